package com.example.jingpinji.view

import android.view.View
import com.blankj.utilcode.util.FragmentUtils
import com.example.jingpinji.R
import com.example.jingpinji.view.fragment.CarFragment
import com.sylaren.baseui.activity.BaseActivity

/**
 * Hosts CarFragment in R.id.fragmCar; the fragment is added unless a restored one is already there.
 */
class CarActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_car
    }

    override fun initView(rootView: View) {
        if (supportFragmentManager.findFragmentById(R.id.fragmCar) == null)
            FragmentUtils.add(supportFragmentManager, CarFragment(), R.id.fragmCar)
    }

    override fun onError() {
    }
}
