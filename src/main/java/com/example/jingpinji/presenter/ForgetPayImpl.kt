/*
 * Requests a payment SMS code for a phone number through the shop API and reports the result to
 * the view, which may be null, so each view call is null-safe.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.contract.ForgetPayContract

class ForgetPayImpl: ForgetPayContract.ForgetPayPresenter() {

    override fun reqYzm(phone: String) {
        val params = hashMapOf<String, String>().apply {
            put("mobile", phone)
        }
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.shop.example")?.reqPaySmsAsync(params)?.await()}, {result: EmptyEntry? -> view?.getYzm(result!!)},
            {code, msg -> view?.onError()
                            msg?.let {   view?.showToast(it) }
                            code?.let {  view?.operate(it) }},
            { view?.hideWaitDialog()})
    }

}
