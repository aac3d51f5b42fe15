/*
 * Exercises the custom widgets inside a FrameMainActivity: the verification code view, the
 * caret-keeping edit text, the banner slide helper and three RecyclerView layout managers. show()
 * sets a view as the activity content and measures and lays it out at an exact size, so geometry
 * can be read without a real frame. idle runs posted main-looper work. rows feeds RecyclerViews
 * with fixed-height rows, and settle alternates idling and layout until scrolls and snaps finish.
 */
package cn.belletro.baseframe.widget

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.widget.layoutmanage.PageStateListener
import cn.belletro.baseframe.widget.layoutmanage.PickerLayoutManager
import cn.belletro.baseframe.widget.layoutmanage.ScrollLinearLayoutManager
import cn.belletro.baseframe.widget.layoutmanage.ViewPagerLayoutManager
import cn.belletro.baseframe.widget.pagetrans.ViewPageSlideUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FrameWidgetsTest {
    private val act by lazy { Robolectric.buildActivity(FrameMainActivity::class.java).setup().get() }
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    /**
     * The size defaults to 1000x200.
     */
    private fun show(v: View, w: Int = 1000, h: Int = 200) {
        act.setContentView(FrameLayout(act).apply { addView(v, FrameLayout.LayoutParams(w, h)) })
        // Exact measure specs make the view's width and height equal to w and h.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, w, h)
    }

    /** J43: VerificationView reports the code as typed, complete at four digits; delete on an empty last field steps back; clear resets. */
    @Test
    fun verificationCodeEntry() {
        val v = VerificationView(act)
        val got = ArrayList<Pair<String, Boolean>>()
        // The listener gets the code so far and whether it is complete after every change.
        v.listener = { code, done -> got.add(code to done) }
        show(v)
        // Idling 300 ms lets the posted focus request land on the first field.
        idle(300)
        val fields = (0 until 4).map { v.getChildAt(it) as EditText }
        assertTrue(fields[0].isFocused)
        "1234".forEachIndexed { i, c -> fields[i].setText(c.toString()) }
        assertEquals("1234" to true, got.last())
        assertEquals("123" to false, got[got.size - 2])
        // Once the code is complete, all four fields are disabled.
        assertTrue(fields.none { it.isEnabled })
        // Clicking the child after the four fields enables them again.
        v.getChildAt(4).performClick()
        assertTrue(fields[3].isEnabled)
        fields[3].setText("")
        assertEquals("123" to false, got.last())
        val del = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        fields[3].dispatchKeyEvent(del) // this key up belongs to the delete that emptied the field
        assertEquals("123" to false, got.last())
        // The second key-up on the now empty last field deletes the third digit and moves focus to
        // field 2.
        fields[3].dispatchKeyEvent(del)
        assertEquals("12" to false, got.last())
        assertTrue(fields[2].isFocused)
        v.clear()
        assertEquals("" to false, got.last())
    }

    /** TypeFaceEditText keeps the caret inside its text, also when a filter left it empty. */
    @Test
    fun caretStaysInsideText() {
        val e = TypeFaceEditText(act)
        // A length filter of 3 cuts "门店名称" to three characters, so a selection at 4 is clamped to
        // 3; on empty text it is clamped to 0.
        e.filters = arrayOf(android.text.InputFilter.LengthFilter(3))
        e.setText("门店名称")
        e.setSelection(4)
        assertEquals(3, e.selectionStart)
        e.setText("")
        e.setSelection(4)
        assertEquals(0, e.selectionStart)
    }

    /** VerificationView: with six fields and a width share, the cells split that share and sit side by side. */
    @Test
    fun sixFieldsShareTheWidth() {
        // The attributes ask for six fields that share 0.8 of the width.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(cn.belletro.baseframe.R.attr.vTextCount, "6").addAttribute(cn.belletro.baseframe.R.attr.vWidthPercent, "0.8").build()
        val v = VerificationView(act, attrs)
        show(v)
        val cells = (0 until 6).map { v.getChildAt(it) }
        // 1000 × 0.8 = 800, and 800 / 6 = 133.3, which truncates to 133 px per cell.
        assertEquals(133, cells[0].width)
        (0 until 5).forEach { assertTrue("cell $it overlaps the next", cells[it + 1].left >= cells[it].right) }
        assertTrue(cells[5].right <= 1000)
    }

    /** ViewPageSlideUtil: loop list with one copy at each end; shows 1/n, follows pages with dots and counter, auto-advances every 10 s. */
    @Test
    fun bannerSlideCounterAndDots() {
        /** A banner over [items] (the loop list), shown and started. */
        class Banner(items: ArrayList<String>) {
            val pager = ViewPager(act); val dots = LinearLayout(act); val counter = TextView(act)
            /**
             * The helper builds each page through addView, labelling it with the loop list entry
             * at that position.
             */
            val util = ViewPageSlideUtil(act, pager, items, object : ViewPageSlideUtil.AddViewListener {
                override fun addView(position: Int): View = TextView(act).apply { text = items[position] }
            }, dots, counter)
            init {
                // SlideViewPagerAdapter is an inner class of the helper, so it is created from
                // util.
                pager.adapter = util.SlideViewPagerAdapter()
                show(LinearLayout(act).apply { orientation = LinearLayout.VERTICAL; addView(pager, LinearLayout.LayoutParams(1000, 400)); addView(dots); addView(counter) }, 1000, 600)
                // setPoint builds the dots after the views are in place, and idling lets the first
                // page selection run.
                util.setPoint()
                idle(100)
            }
        }
        // In c, a, b, c, a the real pages a, b and c sit at positions 1 to 3, with copies at 0 and
        // 4, so the banner starts at 1 and shows "1/3".
        Banner(arrayListOf("c", "a", "b", "c", "a")).run {
            assertEquals(1, pager.currentItem)
            assertEquals("1/3", counter.text.toString())
            assertEquals(listOf(true, false, false), (0..2).map { dots.getChildAt(it).isSelected })
            pager.currentItem = 3
            assertEquals("3/3", counter.text.toString())
            assertEquals(listOf(false, false, true), (0..2).map { dots.getChildAt(it).isSelected })
            // Jumping to 2 without animation and then waiting just over 10 s lets one auto-advance
            // move the banner to 3.
            pager.setCurrentItem(2, false)
            idle(10_100)
            assertEquals(3, pager.currentItem)
            assertEquals("3/3", counter.text.toString())
            // Removing the posted callbacks stops the auto-advance timer from running on after the
            // test.
            util.removeAllCallBackOnMainOnDestroy()
        }

        // one real page and its two copies: no dots, and showing the page selects none
        Banner(arrayListOf("a", "a", "a")).run {
            assertEquals(1, pager.currentItem)
            assertEquals("1/1", counter.text.toString())
            assertEquals(0, dots.childCount)
            util.removeAllCallBackOnMainOnDestroy()
        }
    }

    /**
     * An adapter with n rows of the given fixed height, each labelled with its position.
     */
    private fun rows(n: Int, rowHeight: Int) = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(TextView(p.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight) }) {}
        override fun onBindViewHolder(h: RecyclerView.ViewHolder, pos: Int) { (h.itemView as TextView).text = "第${pos}行" }
        override fun getItemCount() = n
    }

    /**
     * Sixty rounds of 50 ms give three seconds of looper time, with a re-measure at 1000x500 each
     * round so smooth scrolls and snaps can finish.
     */
    private fun settle(rv: RecyclerView) { repeat(60) { idle(50); rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY)); rv.layout(0, 0, 1000, 500) } }

    /** Layout managers: the pager one reports the first page and the page a scroll settles on (bottom for the last); the scroll one reaches far targets. */
    @Test
    fun layoutManagersPageAndScroll() {
        val events = ArrayList<String>()
        val rv = RecyclerView(act)
        // Rows of 500 px in a view 500 px high give exactly one page per screen.
        val lm = ViewPagerLayoutManager(act, RecyclerView.VERTICAL)
        lm.setOnPageChangeListener(object : PageStateListener {
            override fun onFirstPageAttached() { events.add("first") }
            override fun onPageSelected(page: Int, bottom: Boolean) { events.add("page $page $bottom") }
            override fun onPageReleased(bottom: Boolean, pos: Int) { events.add("released $pos") }
        })
        rv.layoutManager = lm
        rv.adapter = rows(3, 500)
        show(rv, 1000, 500); settle(rv)
        assertEquals("first", events.first())
        rv.smoothScrollToPosition(2); settle(rv)
        // The last of the three pages is reported with bottom set to true.
        assertEquals("page 2 true", events.last())
        // taken off the window and put back: each page leaving is still reported once
        val parent = rv.parent as ViewGroup
        parent.removeView(rv); parent.addView(rv, FrameLayout.LayoutParams(1000, 500)); settle(rv)
        events.clear()
        rv.smoothScrollToPosition(1); settle(rv)
        // Scrolling from page 2 to page 1 reports the release of page 2 once and only once.
        assertEquals(listOf("released 2"), events.filter { it.startsWith("released") })

        val rv2 = RecyclerView(act)
        rv2.layoutManager = ScrollLinearLayoutManager(act)
        // 200 rows of 100 px make position 150 lie far outside the first screen.
        rv2.adapter = rows(200, 100)
        show(rv2, 1000, 500); settle(rv2)
        rv2.smoothScrollToPosition(150); settle(rv2)
        assertTrue((rv2.layoutManager as ScrollLinearLayoutManager).findLastVisibleItemPosition() >= 150)
    }

    /** PickerLayoutManager: scrollToPosition puts the row in the middle and reports it; rows away from the middle shrink. */
    @Test
    fun pickerReportsMiddleRow() {
        val rv = RecyclerView(act)
        var selected = -1
        val lm = PickerLayoutManager(act, rv, RecyclerView.VERTICAL, false, 5, 0.6f, true)
        lm.setOnItemSelectedListener(object : PickerLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutManager: View, pos: Int) { selected = pos }
        })
        rv.layoutManager = lm
        rv.adapter = rows(24, 100)
        show(rv, 1000, 500); settle(rv)
        // After settling, the listener reports the row that scrollToPosition placed in the middle.
        lm.scrollToPosition(7); settle(rv)
        assertEquals(7, selected)
        val middle = rv.findViewHolderForAdapterPosition(7)!!.itemView
        val edge = rv.findViewHolderForAdapterPosition(5)!!.itemView
        // Row 7 in the middle is scaled larger than row 5, two rows away, and row 5 is also partly
        // transparent.
        assertTrue(middle.scaleX > edge.scaleX)
        assertFalse(edge.alpha == 1f)
    }
}
