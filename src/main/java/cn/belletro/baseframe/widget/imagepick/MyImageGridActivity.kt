/*
 * onCreate lists the folder once, builds the grid and wires up the buttons. GridAdapter passes
 * taps to onPick, which either finishes at once or toggles the file in selected, then redraws that
 * cell and the count. finishWith turns the chosen files into ImageItem objects and returns them.
 * Selection lives only in this activity's fields and is not saved, so it is lost if the activity
 * is recreated.
 */
package cn.belletro.baseframe.widget.imagepick

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.R
import cn.belletro.baseframe.util.MainViewHolder
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import java.io.File

/**
 * Image picker: a grid of the images in this app's external Pictures folder
 * (getExternalFilesDir(DIRECTORY_PICTURES)), newest first. With ImagePicker multi mode up to
 * selectLimit can be ticked and sent with 完成; otherwise a tap picks one. The result is
 * RESULT_CODE_ITEMS with an ArrayList<ImageItem> under EXTRA_RESULT_ITEMS.
 */
class MyImageGridActivity : Activity() {
    /**
     * The shared ImagePicker instance; this activity reads its multi mode, select limit and loader
     * and never changes them.
     */
    private val picker = ImagePicker.getInstance()
    private val images = ArrayList<File>()
    /**
     * Holds File objects taken from images; File equality compares paths, so contains and remove
     * match them.
     */
    private val selected = ArrayList<File>()
    private lateinit var okButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_image_grid)
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Keeps files whose extension, lowercased, is in the list (IMG.JPG matches); a null dir or
        // a failed listing leaves images empty.
        dir?.listFiles { f -> f.isFile && f.extension.lowercase() in IMAGE_EXTENSIONS }
            ?.sortedByDescending { it.lastModified() }?.let { images.addAll(it) }
        okButton = findViewById(R.id.btn_ok)
        // The 完成 button exists only in multi mode; in single mode one tap finishes.
        okButton.visibility = if (picker.isMultiMode) View.VISIBLE else View.GONE
        // Does nothing with no selection, so an empty result is never returned.
        okButton.setOnClickListener { if (selected.isNotEmpty()) finishWith(selected) }
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<View>(R.id.empty_text).visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Three columns, matching the width / 3 cell size in GridAdapter.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = GridAdapter()
        updateOk()
    }

    private fun updateOk() {
        // Shows chosen / limit, e.g. 完成(2/9).
        okButton.text = "完成(${selected.size}/${picker.selectLimit})"
    }

    /**
     * position is used only to redraw the tapped cell.
     */
    private fun onPick(file: File, position: Int, adapter: RecyclerView.Adapter<*>) {
        if (!picker.isMultiMode) {
            finishWith(listOf(file))
            return
        }
        // A second tap deselects; tapping a new file at the limit only shows a toast.
        if (selected.contains(file)) {
            selected.remove(file)
        } else if (selected.size >= picker.selectLimit) {
            Toast.makeText(this, "最多选择${picker.selectLimit}张", Toast.LENGTH_SHORT).show()
            return
        } else {
            selected.add(file)
        }
        adapter.notifyItemChanged(position)
        updateOk()
    }

    private fun finishWith(files: List<File>) {
        val items = ArrayList<ImageItem>()
        // Only name and path are filled; other ImageItem fields keep their defaults.
        files.forEach { f -> items.add(ImageItem().apply { name = f.name; path = f.absolutePath }) }
        // Callers must check for ImagePicker.RESULT_CODE_ITEMS as the result code.
        setResult(ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items))
        finish()
    }

    private inner class GridAdapter : RecyclerView.Adapter<MainViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
            // Square cells a third of the screen width, e.g. 360 px on a 1080 px screen; grid
            // padding is not subtracted.
            val size = parent.resources.displayMetrics.widthPixels / 3
            val cell = FrameLayout(parent.context)
            cell.layoutParams = RecyclerView.LayoutParams(size, size)
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Child 0 is the image and child 1 the check mark; onBindViewHolder finds them by
            // these indices, so the order matters.
            cell.addView(image, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            val check = TextView(parent.context)
            check.setTextColor(Color.WHITE)
            check.setBackgroundColor(Color.parseColor("#80000000"))
            check.text = "✓"
            cell.addView(check, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            return MainViewHolder(cell)
        }

        override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
            val cell = holder.itemView as FrameLayout
            val file = images[position]
            // The cell width is also the size requested from the loader.
            val size = cell.layoutParams.width
            (picker.imageLoader ?: IImageLoader()).displayImage(this@MyImageGridActivity, file.absolutePath, cell.getChildAt(0) as ImageView, size, size)
            // Recomputed on every bind, so a recycled cell does not keep a previous file's check
            // mark.
            cell.getChildAt(1).visibility = if (selected.contains(file)) View.VISIBLE else View.GONE
            // Reads adapterPosition at click time rather than the bound position, which can be
            // stale after changes.
            cell.setOnClickListener { onPick(file, holder.adapterPosition, this) }
        }
    }

    companion object {
        /**
         * Matched against lowercased extensions, so the entries must stay lowercase.
         */
        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    }
}
