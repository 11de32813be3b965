/*
 * Declares only the verification code step: reqYzm takes a phone number, and the view gets either
 * getYzm with an EmptyEntry or onError with no details.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntry
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ForgetPayContract{
    interface ForgetPayView:BaseMvpView{
        fun getYzm(entity: EmptyEntry)
        fun onError()
    }

    abstract class ForgetPayPresenter:KotlinPresenter<ForgetPayView>(){
        internal abstract fun reqYzm(phone: String)
    }
}
