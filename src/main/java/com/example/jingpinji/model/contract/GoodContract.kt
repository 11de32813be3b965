/*
 * Declares a goods list query filtered by label, name, category and level and paged by page and
 * size. The view's callback takes a nullable GoodsEntity plus the isMore flag.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GoodContract{
    interface GoodView:BaseMvpView{
        fun getGoodInfo(goodEntity: GoodsEntity?, isMore: Boolean)

    }
    abstract class GoodPresenter:KotlinPresenter<GoodView>(){
        internal abstract fun reqGoodInfo(label_id:String, name:String, category_id:String, page:Int, size:Int,
                                              level: String, isMore: Boolean)

    }
}
