/*
 * Implements ImagePicker's ImageLoader so picker grids load thumbnails with Glide, center-cropped,
 * with a placeholder shown while loading and on error.
 */
package cn.belletro.baseframe.widget.imagepick

import android.app.Activity
import android.widget.ImageView
import cn.belletro.baseframe.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.imagepicker.loader.ImageLoader
import java.io.File

/** ImagePicker thumbnails through Glide, from local paths or urls. */
class IImageLoader : ImageLoader {
    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        // Glide.with rejects a destroyed activity, so finishing or destroyed ones are skipped.
        if (activity.isFinishing || activity.isDestroyed) return
        val file = File(path)
        // An existing local file is loaded as a File; any other path, such as a url, goes to Glide
        // as a string.
        Glide.with(activity)
            .load(if (file.exists()) file else path)
            .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder).error(R.drawable.default_placeholder).centerCrop())
            .into(imageView)
    }
}
