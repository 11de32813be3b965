/*
 * Declares two settings actions: fetching pay password info as a PayPwdEntity, and logging out,
 * whose callback carries no data.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.PayPwdEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MySetContract{
    interface MySetView:BaseMvpView{
        fun getPayPwdInfo(payPwdEntity: PayPwdEntity)

        fun getExitLoginInfo()
    }

    abstract class MySetPresenter:KotlinPresenter<MySetView>(){
        internal abstract fun reqPayPwd()
        internal abstract fun reqExitLogin()
    }
}
