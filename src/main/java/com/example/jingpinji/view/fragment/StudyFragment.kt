/*
 * Study screen fragment holding three tab titles, a child fragment for each title matched by
 * position, and a MainViewAdapter on the child fragment manager; its view and listener setup hooks
 * are empty.
 */
package com.example.jingpinji.view.fragment

import android.view.View

import androidx.fragment.app.Fragment

import com.example.jingpinji.R
import com.example.jingpinji.model.contract.StudyFragmentContract
import com.example.jingpinji.presenter.StudyPstImpl
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.study.GoodTextFragment
import com.example.jingpinji.view.fragment.study.KWKDFragment
import com.example.jingpinji.view.fragment.study.XRKTFragment
import com.sylaren.baseui.fragment.BaseMvpFragment

class StudyFragment : BaseMvpFragment<StudyFragmentContract.StudyView, StudyPstImpl>(),
    StudyFragmentContract.StudyView {
    /**
     * Lazy so the child fragment manager is not touched before the fragment is attached; reading
     * it earlier throws IllegalStateException.
     */
    private val mAdapter by lazy { MainViewAdapter(childFragmentManager) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_study;
    }

    override fun initView(view: View) {

    }

    override fun initListener() {
    }

    companion object {
        fun newInstance(): StudyFragment {
            return StudyFragment()
        }
    }

    /**
     * Index i names tabFragments[i], so both lists must keep the same order.
     */
    private val tabNames = arrayOf("好文分享", "新人课堂", "酷问酷答")
    private val tabFragments: List<Fragment> =
        mutableListOf(
            GoodTextFragment.newInstance(),
            XRKTFragment.newInstance(),
            KWKDFragment.newInstances()
        )

}
