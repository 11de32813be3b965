/*
 * Declares two independent loads: a banner fetch that takes a nullable version, and a paged share
 * list selected by page, count and type.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.BannerItem
import com.example.jingpinji.model.bean.GoodTextEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GoodTextContract{
    interface GoodTextView:BaseMvpView{
        fun getBanner(bans: List<BannerItem>)
        fun getGoodShare(goodTextEntity: GoodTextEntity, loadMore: Boolean)
    }
    abstract class GoodTextPresenter:KotlinPresenter<GoodTextView>(){
        internal abstract fun reqBanner(version:String?)

        /**
         * loadMore appears here and again on getGoodShare, so the view can tell whether the result
         * extends the current list.
         */
        internal abstract fun reqGoodShare(page:Int, count:Int, type:Int, loadMore: Boolean)

    }
}
