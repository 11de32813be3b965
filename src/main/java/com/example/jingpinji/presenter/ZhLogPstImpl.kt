/*
 * Sends a password login with the mobile number, password and stored push token, showing a wait
 * dialog while launchRequest runs and routing the result or error code and message to the view.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ZhContract

class ZhLogPstImpl : ZhContract.ZhLogPresenter() {
    override fun reqLog(mobile: String, password: String) {
        val paramMap = HashMap<String, String>()
        paramMap["mobile"] = mobile
        paramMap["password"] = password
        // Reads the push token saved under PUSHID; if none was stored, an empty string is sent.
        paramMap["push_token"] = SPStaticUtils.getString("PUSHID", "")
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop.example")?.reqZhPwdLogAsync(paramMap)?.await() },
            {
                getView()?.getLogInfo(it!!)
            },
            { code: Int?, errMsg: String? ->
                if (errMsg != null) getView()?.showToast(errMsg)
                if (code != null) getView()?.operate(code)
            },
            {
                getView()?.hideWaitDialog()
            })
    }
}
