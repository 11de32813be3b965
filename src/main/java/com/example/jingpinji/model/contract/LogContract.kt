/*
 * Declares two sign-in routes. In the SMS route, reqYzm sends a code to a phone and reqLog submits
 * the mobile number and code; the other route uses a token through reqJGLog. Each route delivers a
 * LoginEntity to its own callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface LogContract{
    interface LogView:BaseMvpView{
        fun getYzm(entity: EmptyEntry)
        fun getLogInfo(data: LoginEntity)
        fun getJGLogInfo(data: LoginEntity)
    }

    abstract class LogPresenter:KotlinPresenter<LogView>(){
        internal abstract fun reqYzm(phone: String)
        internal abstract fun reqLog(mobile: String, sms_code: String)
        internal abstract fun reqJGLog(login_token: String)
    }
}
