package ai.wellara.presentation.view.guide

import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.theme.light
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each lambda is built once and shared, so callers get the same instance on every recomposition
 * instead of a new one; getStartedContent needs a RowScope receiver for its icon and text.
 */
object ComposableSingletonsUserGuideViewKt {
  /**
   * Close icon of the guide.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Close, "Icon",
        Modifier.size(24.dp), tint = dark)
  }

  /**
   * Content of the "Get started" button.
   */
  internal val getStartedContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Rounded.Check, "Icon", tint = light)
    Text("Get started", color = light)
  }
}
