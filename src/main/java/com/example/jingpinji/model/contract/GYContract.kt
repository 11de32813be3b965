/*
 * Declares a single update check: reqUpdateInfo takes no arguments, and getUpdateInfo accepts a
 * nullable AppEntity, so the view must handle null.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AppEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GYContract{
    interface GYView:BaseMvpView{
        fun getUpdateInfo(appEntity:AppEntity?)
    }

    abstract class GYPresenter:KotlinPresenter<GYView>(){
        internal abstract fun reqUpdateInfo()
    }


}
