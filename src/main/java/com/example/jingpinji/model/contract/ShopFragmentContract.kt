/*
 * Defines the shop fragment's MVP pair: the presenter issues two independent requests, paged goods
 * and main info, each matched by its own view callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.Constant
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopFragmentContract {
    interface ShopFragmentView:BaseMvpView{
        fun getGoods(goods: GoodsEntity,isMore: Boolean)
        fun getMainInfo(data: MainInfoEntity)
    }
    abstract class ShopFragmentPresenter : KotlinPresenter<ShopFragmentView>(){
        /**
         * count defaults to Constant.COUNT; isMore is also a parameter of getGoods.
         */
        internal abstract fun reqGoods(page: Int,count: Int=Constant.COUNT,isMore: Boolean)
        internal abstract fun reqMainInfo()
    }
}
