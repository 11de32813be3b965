/*
 * Requests the current user's information from the shop API and forwards it to the view. A wait
 * dialog is shown first and hidden in the complete callback, after either success or error.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.MyInfoEntity
import com.example.jingpinji.model.contract.PersionInfoContract
import java.util.HashMap

/**
 *功能：我的信息
 */
class PersionInfoImpl : PersionInfoContract.PersionInfoPresenter() {
    override fun reqPersionInfo() {
        // No query parameters are added, so the request is sent with an empty map.
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop.example")?.reqMyInfoAsync(map)?.await() },
            success = { entity: MyInfoEntity? -> view?.getPersionInfo(entity!!) },
            error = { code, msg ->
                if (msg != null) view?.showToast(msg)
                if (code != null) {
                    view?.operate(code)
                }
            },
            complete = { view?.hideWaitDialog() }
        )
    }
}
