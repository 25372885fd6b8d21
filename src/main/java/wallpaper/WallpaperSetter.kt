/*
 * Decodes a bitmap, crops it, optionally scales it to width by height, and sets it as wallpaper on
 * the screens chosen by flags.
 */
package wallpaper

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

fun interface BitmapSource {
    fun decode(): Bitmap
}

object WallpaperSetter {

    fun set(context: Context, source: BitmapSource, crop: RectF, width: Int, height: Int, flags: Int) {
        val bitmap = source.decode()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        // An empty crop keeps the whole bitmap. Otherwise roundOut widens fractional edges, for
        // example left 0.4 and right 10.2 become 0 and 11.
        if (!crop.isEmpty) crop.roundOut(rect)
        var wallpaper = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
        // Scaling happens only when both sizes are positive; otherwise the cropped size is kept.
        if (width > 0 && height > 0) wallpaper = Bitmap.createScaledBitmap(wallpaper, width, height, true)
        WallpaperManager.getInstance(context).setBitmap(wallpaper, null, true, flags)
    }
}
