/*
 * Declares the forgotten login password flow: one request sends a verification code to a phone,
 * another submits the phone, a new password and the code. The view gets a code callback, a
 * completion callback and a parameterless onError.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ForgetLoginContract{
    interface ForgetLoginView:BaseMvpView{
        fun getForgetLoginInfo()
        fun getYzm(entity: EmptyEntry)
        fun onError()

    }
    abstract class ForgetLoginPresenter:KotlinPresenter<ForgetLoginView>(){
        internal abstract fun reqForgetLogin(phone: String, pwd: String, smsCode: String)
        internal abstract fun reqYzm(phone: String)

    }
}
