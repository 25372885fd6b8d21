/*
 * Turns a stored row's uri into a BitmapSource that opens and decodes the stream only when decode
 * is called.
 */
package mapper

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import database.AutoWallpaper
import wallpaper.BitmapSource

fun AutoWallpaper.toBitmapSource(context: Context) = BitmapSource {
    context.contentResolver.openInputStream(Uri.parse(uri))!!.use { BitmapFactory.decodeStream(it) }
}
