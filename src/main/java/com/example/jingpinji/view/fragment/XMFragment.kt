/*
 * MVP fragment that inflates fragment_xm and pairs XMFragmentContract.XMView with XMPstImpl; its
 * view and listener setup hooks are empty.
 */
package com.example.jingpinji.view.fragment

import android.view.View

import com.example.jingpinji.R
import com.example.jingpinji.model.contract.XMFragmentContract
import com.example.jingpinji.presenter.XMPstImpl
import com.sylaren.baseui.fragment.BaseMvpFragment

class XMFragment : BaseMvpFragment<XMFragmentContract.XMView, XMPstImpl>(), XMFragmentContract.XMView {

    companion object {
        /**
         * Takes no arguments, so every instance starts out the same.
         */
        fun newInstances(): XMFragment {
            return XMFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_xm

    override fun initView(view: View) {

    }

    override fun initListener() {
    }


}
