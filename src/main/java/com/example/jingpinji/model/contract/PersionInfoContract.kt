/*
 * Declares a single profile load: reqPersionInfo takes no arguments, and getPersionInfo receives a
 * non-null MyInfoEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MyInfoEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface PersionInfoContract{
    interface PersionInfoView:BaseMvpView{
        fun getPersionInfo(myInfo: MyInfoEntity)
    }
    abstract class PersionInfoPresenter:KotlinPresenter<PersionInfoView>(){
        internal abstract fun reqPersionInfo()
    }
}
