/*
 * Builds request maps for three calls (sending a verification code, logging in with mobile, code
 * and password, and logging in with a token) and passes each to launchRequest against the same
 * base address. On success the response goes to the view. On failure the message and status each
 * reach the view only when non-null. The two login calls also attach a push token read from stored
 * preferences.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.RegContract

/**
 * Presenter for registration and login: each request shows a wait dialog, forwards the result or
 * the error status and message to the view, and always hides the dialog in complete, whether
 * the call succeeds or fails.
 */
class RegPstImpl : RegContract.RegPresenter() {
    override fun reqYzm(phone: String) {
        val requestMap = hashMapOf<String, String>()
        requestMap["mobile"] = phone


        getView()?.showWaitDialog()
        launchRequest( { ApiHelper.api("https://api.app.example")?.reqRegYzmAsync(requestMap)?.await() },{
            getView()?.getYzm(it!!)
        },{ status:Int?, msg:String? ->
            msg?.let {
                getView()?.showToast(msg)
            }
            // Status is checked separately from the message, so the view may get a toast, an
            // operate call, both or neither.
            status?.let {
                getView()?.operate(status)
            }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqLog(mobile: String, sms_code: String, password: String) {
        val requestMap = hashMapOf<String, String>()
        requestMap["mobile"] = mobile
        requestMap["sms_code"] = sms_code
        requestMap["password"] = password
        // When no PUSHID is stored, this falls back to an empty string, so the push_token key is
        // always sent.
        val pushId = SPStaticUtils.getString("PUSHID", "")
        requestMap["push_token"] = pushId

        getView()?.showWaitDialog()
        launchRequest( { ApiHelper.api("https://api.app.example")?.reqRegInfoAsync(requestMap)?.await() },{
            // The same getLogInfo callback is used by reqJGLog, so the view handles both login
            // paths through one method.
            getView()?.getLogInfo(it!!)
        },{ status:Int?, msg:String? ->
            msg?.let {
                getView()?.showToast(msg)
            }
            status?.let {
                getView()?.operate(status)
            }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqJGLog(jg_token: String) {
        //登录请求
        var requestData = hashMapOf<String, String>()
        // Token login sends login_token in place of mobile, code and password.
        requestData["login_token"] = jg_token
        val pushId = SPStaticUtils.getString("PUSHID", "")
        requestData["push_token"] = pushId


        getView()?.showWaitDialog()
        launchRequest( { ApiHelper.api("https://api.app.example")?.reqRegLogInfoAsync(requestData)?.await() },{
            getView()?.getLogInfo(it!!)
        },{ status:Int?, msg:String? ->
            msg?.let {
                getView()?.showToast(msg)
            }
            status?.let {
                getView()?.operate(status)
            }
        }, complete = {
            getView()?.hideWaitDialog()
        })
    }
}
