/*
 * Requests one page of a list, using the shared page size Constant.COUNT and the stored token, and
 * passes the result and the load-more flag to the view; the final block hides the wait dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.KWKDContract

class KWKDPstImpl : KWKDContract.KWKDPresenter() {

    override fun reqList(page: Int, isLoadMore: Boolean) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["count"] = Constant.COUNT.toString()
        // A missing token is sent as an empty string rather than left out.
        val token = SPStaticUtils.getString("TOKEN", "")
        params["token"] = token
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqKWKDLISTAsync(params)?.await()
        }, {
            view?.getList(it!!, isLoadMore)
        }, { status, errMsg ->
            errMsg?.let { it1 -> view?.showToast(it1) }
            status?.let { it1 -> view?.operate(it1) }
        }, {
            view?.hideWaitDialog()
        })
    }
}
