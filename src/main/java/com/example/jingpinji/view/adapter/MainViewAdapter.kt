/*
 * Works like MainTabViewAdapter but has no titles: the page count is the fragment list's size. The
 * default behaviour uses setUserVisibleHint callbacks instead of capping the lifecycle of
 * off-screen pages.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainViewAdapter : FragmentPagerAdapter {

    private var mFragments: List<Fragment> = ArrayList()
    private var fm: FragmentManager

    constructor(fm: FragmentManager) : this(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * 传入列表中已被 FragmentManager 添加过的项，替换为已存在的 fragment 实例
     */
    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        val count = fragments.size
        for (i in 0 until count) {
            val fragment = findFragment(container.id, i)
            if (fragment != null) {
                // A fragment already added under the pager's tag, as after state restore, replaces
                // the new instance, since the pager would show the tagged one anyway.
                fragments[i] = fragment
            }
        }
        // Nothing is notified here, so set the list before the pager first reads the adapter, or
        // call notifyDataSetChanged afterwards.
        this.mFragments = fragments
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        val name = makeFragmentName(viewId, this.getItemId(position))
        return fm.findFragmentByTag(name)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }

}
