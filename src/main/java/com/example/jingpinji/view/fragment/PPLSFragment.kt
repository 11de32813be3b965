/*
 * Inflates the fragment_study layout as a page wired to the shop presenter contract. Its view
 * setup, listeners and both result callbacks are empty, so answers with main info or goods change
 * nothing on screen.
 */
package com.example.jingpinji.view.fragment

import android.view.View
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.sylaren.baseui.fragment.BaseMvpFragment

class PPLSFragment : BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>(), ShopFragmentContract.ShopFragmentView {

    companion object {
        fun newInstance() = PPLSFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_study

    override fun initView(view: View) {
    }

    override fun initListener() {
    }

    override fun getMainInfo(data: MainInfoEntity) {
    }

    override fun getGoods(goods: GoodsEntity, isMore: Boolean) {
    }
}
