/*
 * Declares a password screen whose presenter takes raw password, phone and SMS code strings, while
 * every view callback takes no parameters. Success is therefore shown only by which callback
 * fires, with no result data; reqSetPayPwd takes a single password, and reqForgetPay pairs a
 * password with an SMS code.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ChangePwdContract{
    interface ChangePwdView:BaseMvpView{
        fun getPayInfo()

        fun getResultInfo()
        fun getForgetLoginInfo()
        fun getSetPayInfo()
        fun getForgetPayInfo()
    }
    abstract class ChangePwdPresenter:KotlinPresenter<ChangePwdView>(){
        internal abstract fun reqPayPwd(pwdOne:String, pwdTwo:String)

        internal abstract fun reqEditPwd(pwdOne:String, pwdTwo:String)
        internal abstract fun reqForgetLogin(phone: String, pwd: String, smsCode:String)
        internal abstract fun reqSetPayPwd(pwdOne: String)
        internal abstract fun reqForgetPay(pwd:String, smsCode:String)
    }
}
