/*
 * Video list MVP pair: the presenter requests a page for a type and video_type, and the view
 * receives a VideoEntity together with isMore.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.VideoEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XRKTContract {
    interface XRKTView:BaseMvpView{
        fun getXRKTList(entity: VideoEntity,isMore:Boolean)
    }
    abstract class XRKTPresenter : KotlinPresenter<XRKTView>(){
        /**
         * Unlike the other list requests, count has no default here.
         */
        internal abstract fun reqXRKTList(page:Int,count:Int,type:Int,video_type:Int,isMore:Boolean)
    }
}
