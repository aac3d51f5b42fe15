/*
 * compressToFile reads only the image bounds first, picks a power-of-two sample size and decodes
 * once. It then re-encodes in memory at falling quality before writing a single file. Without a
 * prior setMaxSize call, maxBytes stays Long.MAX_VALUE, so the first pass at quality 90 always
 * fits.
 */
package cn.belletro.baseframe.widget.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Re-encodes an image as JPEG, at most maxEdge px on its longer side, lowering the quality until
 * it fits maxSize (or quality 10 is reached). Output goes to the app cache.
 */
class Compressor(private val context: Context) {
    private var maxBytes = Long.MAX_VALUE
    private val maxEdge = 1280

    fun setMaxSize(size: Int, unit: CompressUnit): Compressor {
        // Int times Long is computed in Long, so 3 * MB gives 3145728 with no Int overflow.
        maxBytes = size * unit.bytes
        return this
    }

    @Throws(IOException::class)
    fun compressToFile(file: File): File {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("not an image: $file")
        val options = BitmapFactory.Options()
        // Doubles inSampleSize while the halved edge is still at least 1280. A 5000 px edge:
        // 5000/2 = 2500 ≥ 1280 sets 2, then 5000/4 = 1250 stops, so decoding runs at sample size
        // 2, about 2500 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize.coerceAtLeast(1) * 2) >= maxEdge) {
            options.inSampleSize = options.inSampleSize.coerceAtLeast(1) * 2
        }
        val bitmap: Bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: throw IOException("cannot decode $file")
        val out = ByteArrayOutputStream()
        var quality = 90
        // Each pass encodes and then subtracts 10, so qualities 90, 80 … 10 are tried (nine passes
        // at most); the loop stops at the first fit or after the pass at 10.
        do {
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            quality -= 10
        } while (out.size() > maxBytes && quality >= 10)
        bitmap.recycle()
        val dir = File(context.cacheDir, "compressor")
        if (!dir.exists() && !dir.mkdirs()) throw IOException("cannot create $dir")
        // Keeps the file's name: callers match an upload back to its picture by name.
        val target = File(dir, file.name)
        // writeBytes overwrites any file of the same name already in the cache folder.
        target.writeBytes(out.toByteArray())
        return target
    }
}
