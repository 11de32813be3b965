/*
 * Sends login-related requests for a view: requesting an SMS code, logging in with phone and code,
 * and logging in with a one-time token. Each method builds a string map of form fields, shows a
 * wait dialog, then passes launchRequest four lambdas: the awaited API call, a success handler, a
 * failure handler and a handler that hides the dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.LogContract

class LogPstImpl:LogContract.LogPresenter() {

    override fun reqYzm(phone: String) {
        val map = HashMap<String,String>()
        map["mobile"] = phone
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqYzmAsync(map)?.await()
        },{
            view?.getYzm(it!!)
        },{ status, message ->
            message?.let { view?.showToast(it) }
            // Message and status are handled independently, so a null one is skipped without
            // affecting the other.
            status?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }

    override fun reqLog(mobile: String, sms_code: String) {
        val map = HashMap<String,String>()
        map["mobile"] = mobile
        map["sms_code"] = sms_code
        // If nothing is stored under PUSHID, push_token is sent with the default value given here.
        var pushid = SPStaticUtils.getString("PUSHID","")
        map["push_token"] = pushid
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqLogInfoAsync(map)?.await()
        },{
            // The one-time-token login (reqJGLog) has the same response shape and reports through
            // getJGLogInfo.
            view?.getLogInfo(it!!)
        },{ status, message ->
            message?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }

    override fun reqJGLog(jg_token: String) {
        val map = HashMap<String,String>()
        // The token is sent as login_token with no mobile field.
        map["login_token"] = jg_token
        var pushid = SPStaticUtils.getString("PUSHID","")
        map["push_token"] = pushid
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.mall.example")?.reqRegLogInfoAsync(map)?.await()
        },{
            view?.getJGLogInfo(it!!)
        },{ status, message ->
            message?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }
}
