/*
 * Builds the pages of an emoji pager, one page per inner list of strings, each page a nine-column
 * grid RecyclerView. instantiateItem inflates a page, fills its grid and adds it to the container.
 * destroyItem removes it, and isViewFromObject matches it because the page view itself is the key.
 * On every page the last entry is drawn as a back image instead of text. Taps on any page go to
 * the one listener set through setEmojiClickListener.
 */
package cn.belletro.baseframe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import cn.belletro.baseframe.R

class ViewPagerAdapter(val context: Context, val list: List<List<String>>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view as its key, so a plain equality check pairs a page
        // with its view.
        return view == obj
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated without a parent; container.addView below attaches it.
        val pageView = LayoutInflater.from(context).inflate(R.layout.view_emoji, null)
        pageView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            initRecycler(this, list[position])
        }
        container.addView(pageView)
        return pageView
    }

    private fun initRecycler(recyclerView: RecyclerView, mList: List<String>) {
        // Nine spans per row in a vertical grid, so a page of 20 entries lays out as rows of 9, 9
        // and 2.
        val manager = GridLayoutManager(context, 9)
        manager.orientation = LinearLayoutManager.VERTICAL
        val adapter = object : BaseRecyclerAdapter<String>(
            R.layout.item_emoji,
            mList.toMutableList()
        ) {
            override fun getViewHolder(view: View) = MyViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val data = mList[position]
                    // The last position is the back key, so a page of 21 entries shows its back
                    // image at position 20.
                    if (position == mList.size - 1) {
                        //最后一个显示后退
                        holder.emoji_back_img.visibility = View.VISIBLE
                        holder.emoji_text.visibility = View.GONE
                    } else {
                        holder.emoji_text.visibility = View.VISIBLE
                        holder.emoji_back_img.visibility = View.GONE
                    }
                    holder.emoji_text.text = data
                    // The listener field is read at tap time, so one set after pages exist still
                    // applies, and while it is null taps do nothing.
                    holder.emoji_layout.setOnClickListener {
                        if (position == mList.size - 1) emojiClickListener?.onEmojiBack() else emojiClickListener?.onEmojiClick(
                            mList[position]
                        )
                    }
                }
            }
        }
        recyclerView.layoutManager = manager
        // Change animations are made instant, so changed items redraw without a crossfade.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.adapter = adapter
    }

    fun setEmojiClickListener(emojiClickListener: BaseRecyclerAdapter.OnEmojiClickListener) {
        this.emojiClickListener = emojiClickListener
    }

    // A destroyed page leaves the container; instantiateItem builds a new one when it comes back.
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var emoji_text: TextView = view.findViewById(R.id.emoji_text)
        var emoji_back_img: ImageView = view.findViewById(R.id.emoji_back_img)
        var emoji_layout: LinearLayout = view.findViewById(R.id.emoji_layout)
    }

    /**
     * One listener is shared by every page this adapter builds.
     */
    private var emojiClickListener: BaseRecyclerAdapter.OnEmojiClickListener? = null
}
