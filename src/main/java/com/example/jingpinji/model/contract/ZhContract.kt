/*
 * Login MVP pair: the presenter submits a mobile number and password, and the view receives the
 * resulting LoginEntity through getLogInfo.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.LoginEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ZhContract {
    interface ZhLogView:BaseMvpView{
        fun getLogInfo(data: LoginEntity)
    }
    abstract class ZhLogPresenter : KotlinPresenter<ZhLogView>(){
        internal abstract fun reqLog(mobile: String, password: String)
    }
}
