/*
 * Sends password-reset and SMS-code requests for a phone number and reports results to the view.
 * Each method builds a form map, shows a wait dialog, runs the call through launchRequest, and
 * routes success or error to the view; the complete callback hides the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ForgetLoginContract

/**
 *   @name  ForgetLoginImpl
 *  @description  忘记密码P
 */
class ForgetLoginImpl: ForgetLoginContract.ForgetLoginPresenter() {
    /**
     * Success ignores the response body and only notifies the view; errors show the message as a
     * toast and pass the code to operate.
     */
    override fun reqForgetLogin(phone: String, pwd: String, smsCode: String) {
        val map = HashMap<String,String>()
        map["mobile"] = phone
        map["password"] = pwd
        map["sms_code"] = smsCode
        // Shown before launching, so it must stay paired with hideWaitDialog in complete.
        view?.showWaitDialog()
        launchRequest(block = {
            val api = ApiHelper.api("https://api.shop.example")
            api?.reqForgetLoginsync(map)?.await()
        },success = {
            view?.getForgetLoginInfo()
        },error = { code,msg->
            msg.notNull { view?.showToast(it) }
            code.notNull { view?.operate(it) }
        },complete = {
            view?.hideWaitDialog()
        })
    }

    /**
     * Unlike reqForgetLogin, errors also call onError, and success forces the response non-null
     * with !!, so a null body throws instead of reaching getYzm.
     */
    override fun reqYzm(phone: String) {
        val map = HashMap<String,String>()
        map["mobile"] = phone
        view?.showWaitDialog()
        // The wait dialog is hidden only in the complete callback, not in success or error, so
        // showWaitDialog above must stay paired with it.
        launchRequest(block = {
            val api = ApiHelper.api("https://api.shop.example")
            api?.reqForgetSmsAsync(map)?.await()
        },success = {img->
            view?.getYzm(img!!)
        },error = { code,msg->
            view?.onError()
            msg.notNull { view?.showToast(it) }
            code.notNull { view?.operate(it) }
        },complete = {
            view?.hideWaitDialog()
        })
    }
}
