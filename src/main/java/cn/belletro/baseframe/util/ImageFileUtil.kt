package cn.belletro.baseframe.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import com.bumptech.glide.Glide

object ImageFileUtil {

    /** Downloads the image at url off the main thread and adds it to the gallery; a toast tells the result. */
    @JvmStatic
    fun saveImageToGallery(context: Context, url: String) {
        val app = context.applicationContext
        Thread {
            val saved = try {
                val bitmap = Glide.with(app).asBitmap().load(url).submit().get()
                MediaStore.Images.Media.insertImage(app.contentResolver, bitmap, "img_${System.currentTimeMillis()}", null) != null
            } catch (e: Exception) {
                false
            }
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(app, if (saved) "图片已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }
}
