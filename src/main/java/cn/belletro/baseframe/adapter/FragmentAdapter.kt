/*
 * Maps a ViewPager's positions straight onto a fixed fragment list, so the page count is always
 * the list size.
 */
package cn.belletro.baseframe.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager pages from a fixed fragment list, with optional tab titles (same order).
 * Pages get setUserVisibleHint calls, which the BaseFragment pages use to load on show.
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>? = null) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A null or short title list gives null for a missing position instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
