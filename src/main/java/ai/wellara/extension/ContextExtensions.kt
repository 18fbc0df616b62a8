package ai.wellara.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri

/**
 * The activity this context belongs to, unwrapping context wrappers such as Compose's.
 */
fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("No activity for this context")
}

/**
 * An android.resource:// address of one of this package's resources, e.g. a raw video.
 */
fun Context.resourceUri(resourceId: Int): Uri =
    Uri.parse("android.resource://$packageName/$resourceId")
