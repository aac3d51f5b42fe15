/*
 * Robolectric tests that run the frame's RecyclerView and ViewPager adapters inside a
 * FrameMainActivity. Each test gives an adapter a stub view holder, lays the list out at a fixed
 * size, then reads row texts, clicks rows or asks for view types. lay() produces the rows and
 * row() fetches one, so every row check follows a lay() call made after the last data change. Each
 * test builds its own list and adapter, and the activity is created lazily on first use.
 */
package cn.belletro.baseframe.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.R
import cn.belletro.baseframe.bean.CircleInfoBean
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.flyappbusiness.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameAdaptersTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private val act by lazy { Robolectric.buildActivity(FrameMainActivity::class.java).setup().get() }
    /**
     * Measures and lays out at a fixed 1080 by 3000 size, tall enough for every row here to be
     * bound.
     */
    private fun <T : RecyclerView> T.lay(): T = apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 3000) }
    /**
     * Throws when the position has no laid-out holder, failing the test.
     */
    private fun RecyclerView.row(pos: Int) = findViewHolderForAdapterPosition(pos)!!.itemView

    /** J43: BaseRecyclerAdapter binds rows under a header, reports list indexes on click (header ignored), appends and clears. */
    @Test
    fun baseRecyclerAdapterBindsAndReportsClicks() {
        // The adapter is given this list, and initView reads from it by position.
        val list = mutableListOf("甲", "乙", "丙")
        val clicks = ArrayList<Int>()
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.item_dialog_pick_less, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.pick_less_text).text = list[position]
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) { clicks.add(position) }
        })
        val rv = HeaderRecyclerView(act)
        rv.layoutManager = LinearLayoutManager(act)
        rv.adapter = adapter
        // The header is added after the adapter is attached, and the expected texts still show it
        // first.
        rv.addHeaderView(TextView(act).apply { text = "头部" })
        rv.lay()
        assertEquals(listOf("头部", "甲", "乙", "丙"), Screen.texts(rv))
        rv.row(0).performClick(); rv.row(3).performClick(); rv.row(1).performClick()
        // Row 0 is the header and reports nothing; row 3 is list index 2 and row 1 is list index
        // 0, giving [2, 0].
        assertEquals(listOf(2, 0), clicks)
        // The new item appears only after another lay().
        adapter.addDatas(listOf("丁"))
        rv.lay()
        assertEquals(listOf("头部", "甲", "乙", "丙", "丁"), Screen.texts(rv))
        adapter.clear()
        rv.lay()
        // Clearing leaves the header in place.
        assertEquals(listOf("头部"), Screen.texts(rv))
    }

    /** DouYin adapter: first row uses the info layout, later rows the play layout; clicks report the row. */
    @Test
    fun douYinAdapterTwoLayouts() {
        var clicked = -1
        // The first layout id is used for position 0 and the second for the rest.
        val adapter = object : DouYinItemRecyclerAdapter<String>(R.layout.item_dialog_pick_less, R.layout.item_share, mutableListOf("a", "b", "c")) {
            override fun getViewHolder(view: View) = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        adapter.setOnItemClickListener(object : DouYinItemRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) { clicked = position }
        })
        val rv = RecyclerView(act).apply { layoutManager = LinearLayoutManager(act); this.adapter = adapter }.lay()
        // Only rows inflated from the first layout contain pick_less_text, so the expected result
        // is true for row 0 only.
        assertEquals(listOf(true, false, false), (0..2).map { rv.row(it).findViewById<View>(R.id.pick_less_text) != null })
        rv.row(2).performClick()
        assertEquals(2, clicked)
    }

    /** Circle adapter: the row layout follows the post's type, url, photos and forwarded post. */
    @Test
    fun circleAdapterPicksLayoutByPost() {
        // Builds one post; photo is a comma-separated list, and vodList gets vods placeholder
        // entries.
        fun post(type: Int, url: String? = null, photo: String? = null, original: CircleInfoBean.ListBean? = null, vods: Int = 0) =
            CircleInfoBean.ListBean().apply {
                this.type = type; this.url = url; this.photo = photo
                if (original != null) originalList = listOf(original)
                if (vods > 0) vodList = MutableList<Any>(vods) { it }
            }
        val list = mutableListOf(post(0), post(0, url = "v.mp4"), post(0, original = post(0)), post(20, original = post(3)),
            post(5), post(5, vods = 2), post(9), post(12), post(3, photo = "1,2,3,4,5"), post(3, photo = "1,2,3,4,5", url = "u"))
        // Passing 1 to 10 makes each view type equal its argument's slot. A plain type-0 post
        // gives 1, one with a url gives 10, and type 3 with five photos gives 4, or 5 once a url
        // is added.
        val a = object : CircleRecyclerAdapter(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, false, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        assertEquals(listOf(1, 10, 2, 3, 9, 6, 7, 8, 4, 5), list.indices.map { a.getItemViewType(it) })
    }

    /** Emoji pages: nine-column grid per page; a tap hands the emoji over, the last cell is the back key. */
    @Test
    fun emojiPagerReportsEmojiAndBack() {
        // Each page ends with the back key.
        val pages = listOf(listOf("😀", "😁", "⌫"), listOf("😂", "⌫"))
        val got = ArrayList<String>()
        val pagerAdapter = ViewPagerAdapter(act, pages)
        pagerAdapter.setEmojiClickListener(object : BaseRecyclerAdapter.OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) { got.add(emoji) }
            override fun onEmojiBack() { got.add("back") }
        })
        val pager = ViewPager(act).apply { adapter = pagerAdapter }
        // instantiateItem returns the page view itself, which the test searches for the grid.
        val page = pagerAdapter.instantiateItem(pager, 0) as View
        val rv = page.findViewById<RecyclerView>(R.id.recycler_view).lay()
        // The back cell shows no text, so only the two emojis are listed.
        assertEquals(listOf("😀", "😁"), Screen.texts(rv))
        rv.row(1).findViewById<View>(R.id.emoji_layout).performClick()
        // Row 1 hands over its emoji, and row 2, the last cell, sends back instead.
        rv.row(2).findViewById<View>(R.id.emoji_layout).performClick()
        assertEquals(listOf("😁", "back"), got)
        // a page the pager lets go leaves it, so coming back does not stack copies
        pagerAdapter.destroyItem(pager, 0, page)
        pagerAdapter.instantiateItem(pager, 0)
        // A count of 1 shows the destroyed page was removed before the new one was added.
        assertEquals(1, pager.childCount)
    }
}
