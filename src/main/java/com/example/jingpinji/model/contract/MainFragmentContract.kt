/*
 * Declares the home tab's five loads: banners, a count, a shop list, message tips and general
 * info. Each request method has one matching view callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainFragmentContract{
    interface MainFragmentView:BaseMvpView{
        /**
         * Banner results carry an Int flag alongside the BannerBean, but reqBannerPics takes no
         * argument, so the flag does not come from the caller.
         */
        fun getBannerPics(flag:Int,bans:BannerBean)

        fun getTJNum(entity:TJNumEntity)

        fun getShopList(entity:ShopEntity, isMore: Boolean)

        /**
         * tipsEntity is nullable, so the view must cope with receiving no tips.
         */
        fun getTipsInfo(tipsEntity: TipsEntity?)
        fun getMainInfo(data: MainInfoEntity)
    }

    abstract class MainFragmentPresenter:KotlinPresenter<MainFragmentView>(){

        internal abstract fun reqBannerPics()

        internal abstract fun reqTJNum()

        /**
         * Filters shops by coordinates, type, range, city and search text, paging by page and
         * count; isMore accompanies the result to getShopList.
         */
        internal abstract fun reqShopList(lng:Long, lat:Long, type:Int, range:String, city:String, search:String, page:Int,
                                          count:Int,isMore:Boolean)
        internal abstract fun reqMsgTip()
        internal abstract fun reqMainInfo()
    }
}
