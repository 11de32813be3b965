/*
 * Presenter that fetches update info and sends a refresh token through ApiHelper, passing results
 * to the view. Each request first shows a wait dialog, then hands launchRequest four lambdas: the
 * network call, a result handler, an error handler taking a code and message, and a step that
 * hides the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MainContract

class MainPstImpl:MainContract.MainPresenter() {

    override fun reqLocation() {

    }

    override fun reqUpdateInfo() {
        // Sent empty, so the update request carries no parameters.
        val map = HashMap<String,String>()
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.service.example")
                    ?.reqUpdateInfoAsync(map)?.await()
            },
            {view?.getUpdateInfo(it)},
            {code, msg ->
                msg?.let { view?.showToast(it) }
                // The toast and operate are independent, and each runs only when its value is
                // non-null.
                code?.run { view?.operate(code) }

            },
            { view?.hideWaitDialog() }
        )

    }

    override fun reqPushToken(refrush_token: String) {
        val map = HashMap<String,String>()
        map["refrush_token"] = refrush_token
        view?.showWaitDialog()
            launchRequest(
                {
                    ApiHelper.api("https://api.service.example")
                        ?.reqUpdateTokenAsync(map)?.await()
                },
                {view?.getPushToken(it!!)},
                { responseCode, _ ->
                    if (responseCode != null) {
                        // Unlike the update request, the message is ignored and only a non-null
                        // code reaches the view.
                        view?.operate(responseCode)
                    }
                },
                {view?.hideWaitDialog()}
            )
    }
}
