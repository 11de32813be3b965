/*
 * Declares the sign-up flow: an SMS code request for a phone, a registration call with mobile
 * number, code and password, and the token route through reqJGLog.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface RegContract{
    interface RegView:BaseMvpView{
        fun getYzm(entity: EmptyEntry)

        fun getLogInfo(data: LoginEntity)
        fun getJGLogInfo(data: LoginEntity)
    }

    abstract class RegPresenter:KotlinPresenter<RegView>(){
        internal abstract fun reqYzm(phone: String)
        /**
         * Unlike LogContract.reqLog, this also takes a password, yet its result still arrives as a
         * LoginEntity.
         */
        internal abstract fun reqLog(mobile: String, sms_code: String, password: String)
        internal abstract fun reqJGLog(login_token: String)
    }
}
