/*
 * Shows the activity_good_type layout and does no setup of its own, since initView and onError are
 * empty.
 */
package com.example.jingpinji.view

import android.view.View

import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

class GoodTypeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_good_type
    }


    override fun initView(rootView: View) {
    }

    override fun onError() {
    }


}
