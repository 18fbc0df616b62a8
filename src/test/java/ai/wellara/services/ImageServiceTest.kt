/*
 * Checks ImageService's two crops on a 1000 x 2000 bitmap: a selection given in screen pixels is
 * scaled to image pixels, clipped at the picture's edges, and gives null when it lies wholly off
 * the picture. The size helper turns a result into width to height, or null.
 */
package ai.wellara.services

import android.graphics.Bitmap
import androidx.compose.ui.unit.IntOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageServiceTest {
    private val service = ImageService()
    private val image = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888)

    private fun Bitmap?.size() = this?.let { it.width to it.height }

    @Test
    fun galleryCropIsClippedToThePictureOrNullWhenOffIt() {
        // A 500 x 1200 screen shows the picture 500 x 1000, 100 px below the top: 2 image pixels a screen pixel.
        fun crop(x: Int, y: Int) = service.cropGalleryImage(image, IntOffset(x, y), IntOffset(200, 200), 500, 1200, IntOffset.Zero)
        // Selection x 100..300, y 300..500 lies 200..400 below the picture top, so 200 x 200
        // screen px become 400 x 400 image px.
        assertEquals(400 to 400, crop(100, 300).size())
        // y 50..250 is clipped to start at the picture top 100, leaving 150 screen px, 300 image
        // px high.
        assertEquals(400 to 300, crop(100, 50).size())
        assertEquals(200 to 400, crop(-100, 300).size())
        // Both edges are clipped, x to 400..500 and y to 1000..1100, leaving 100 x 100 screen px,
        // 200 x 200 image px.
        assertEquals(200 to 200, crop(400, 1000).size())
        assertNull(crop(100, 1200))
        assertNull(crop(600, 300))
        assertNull(crop(-300, 300))
    }

    @Test
    fun preciseCropIsClippedToThePictureOrNullWhenOffIt() {
        // The 500 x 1000 screen matches the picture's shape, so it fills the screen at 2 image px
        // a screen px with no offset; a 200 x 100 selection at (100, 200) gives 400 x 200.
        fun crop(x: Int, y: Int) = service.cropPreciseSelection(image, IntOffset(x, y), IntOffset(200, 100), 500, 1000, IntOffset.Zero)
        assertEquals(400 to 200, crop(100, 200).size())
        assertEquals(200 to 200, crop(-100, 200).size())
        assertEquals(200 to 200, crop(400, 200).size())
        // y -50..50 is clipped to 0..50, leaving 100 image px high; y 950..1050 below is clipped
        // the same way at 1000.
        assertEquals(400 to 100, crop(100, -50).size())
        assertEquals(400 to 100, crop(100, 950).size())
        assertNull(crop(600, 200))
        assertNull(crop(-300, 200))
        assertNull(crop(100, 1100))
    }
}
