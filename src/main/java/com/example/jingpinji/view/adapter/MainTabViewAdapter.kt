/*
 * Feeds a ViewPager from two lists: fragments supply the pages, and titles supply the page count.
 * setFragments swaps in fragments the FragmentManager already holds under the pager's tag, so
 * restored instances are reused. Call it before setTitles, whose notifyDataSetChanged makes the
 * pager read both lists.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.jingpinji.model.bean.MainInfoEntity

class MainTabViewAdapter : FragmentPagerAdapter {

    private var mFragments: List<Fragment> = ArrayList()
    private var mTitles: List<MainInfoEntity.NavItem> = ArrayList()
    private var fm: FragmentManager

    /**
     * By default only the current page's fragment is resumed, and the neighbouring pages stay
     * started.
     */
    constructor(fm: FragmentManager) : this(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        // The count follows the titles, so mFragments must hold at least as many entries as
        // mTitles.
        return mTitles.size
    }


    fun setTitles(mTitles: List<MainInfoEntity.NavItem>) {
        this.mTitles = mTitles
        notifyDataSetChanged()
    }

    /**
     * 传入列表中已被 FragmentManager 添加过的项，替换为已存在的 fragment 实例
     */
    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        val count = fragments.size
        for (i in 0 until count) {
            val fragment = findFragment(container.id, i)
            if (fragment != null) {
                fragments[i] = fragment
            }
        }
        this.mFragments = fragments
    }

    /**
     *  按 tag = android:switcher:容器id:itemId 查找已添加的 fragment
     */
    private fun findFragment(viewId: Int, position: Int): Fragment? {
        // getItemId is not overridden here and returns the position, so container id 100 and
        // position 2 give "android:switcher:100:2".
        val name = makeFragmentName(viewId, this.getItemId(position))
        return fm.findFragmentByTag(name)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:" + viewId + ":" + id
    }

}
