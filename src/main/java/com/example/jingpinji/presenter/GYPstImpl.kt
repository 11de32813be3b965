/*
 * Fetches app update information from the shop API and passes the possibly null entity to the
 * view, with a wait dialog shown around the request.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.contract.GYContract

class GYPstImpl:GYContract.GYPresenter() {

    override fun reqUpdateInfo() {
        val params = hashMapOf<String, String>().apply {
            put("token", "")
        }
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.shop.example")?.reqUpdateInfoAsync(params)?.await()},{entity: AppEntity? -> view?.getUpdateInfo(entity)},
            {code,msg -> msg?.let {   view?.showToast(it)}
                code?.let {  view?.operate(it) }}, {view?.hideWaitDialog()})
    }

}
