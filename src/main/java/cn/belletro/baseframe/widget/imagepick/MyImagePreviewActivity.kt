/*
 * onCreate reads the image list and the start index from the Intent. A ViewPager adapter creates
 * one PhotoView per page, loads its bigImageUrl with Glide and removes it in destroyItem. A
 * page-change listener keeps the n/total label in step. A missing or wrongly typed list gives an
 * empty pager.
 */
package cn.belletro.baseframe.widget.imagepick

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.ninegrid.ImageInfo
import uk.co.senab.photoview.PhotoView

/**
 * Full-screen, zoomable preview of the images in extra IMAGE_INFO (ArrayList<ImageInfo>), starting
 * at CURRENT_ITEM. A tap closes it.
 */
class MyImagePreviewActivity : Activity() {
    private lateinit var images: List<ImageInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_image_preview)
        @Suppress("UNCHECKED_CAST")
        images = intent.getSerializableExtra(IMAGE_INFO) as? List<ImageInfo> ?: emptyList()
        // Defaults to 0, the first image.
        val current = intent.getIntExtra(CURRENT_ITEM, 0)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        val indexText = findViewById<TextView>(R.id.index_text)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size
            // Each page is keyed by its own PhotoView, which instantiateItem returns.
            override fun isViewFromObject(view: View, obj: Any) = view == obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photoView = PhotoView(this@MyImagePreviewActivity)
                Glide.with(this@MyImagePreviewActivity).load(images[position].bigImageUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder).error(R.drawable.default_placeholder))
                    .into(photoView)
                photoView.setOnClickListener { finishPreview() }
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return photoView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indexText.text = "${position + 1}/${images.size}"
            }
        })
        // The label is set directly on the next line, so it does not depend on onPageSelected
        // firing for the start page.
        viewPager.currentItem = current
        // 1-based: current 2 of 5 images shows 3/5; an empty list shows 1/0.
        indexText.text = "${current + 1}/${images.size}"
    }

    private fun finishPreview() {
        finish()
        // Zero animations make the close instant; the call follows finish() so it applies to this
        // exit.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val IMAGE_INFO = "IMAGE_INFO"
        const val CURRENT_ITEM = "CURRENT_ITEM"
    }
}
