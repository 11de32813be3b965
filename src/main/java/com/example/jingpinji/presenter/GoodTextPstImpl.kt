/*
 * Builds parameters for a banner request and a paged share-list request, shows the view's wait
 * dialog, and passes launchRequest a request block, a success block, an error block and a final
 * block; the final block hides the dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.GoodTextContract

class GoodTextPstImpl : GoodTextContract.GoodTextPresenter() {
    override fun reqBanner(version: String?) {
        val params = HashMap<String, String>()
        // A null version throws here, before the dialog appears.
        params["version"] = version!!
        val token = SPStaticUtils.getString("TOKEN", "")
        params["token"] = token
        view?.showWaitDialog()
        launchRequest({
            val api = ApiHelper.api("https://api.shop.example")
            api?.reqStudyBansAsync(params)?.await()
        }, {
            // A null result throws here rather than reaching the view.
            view?.getBanner(it!!)
        }, { status, errMsg ->
            errMsg?.let { it1 -> view?.showToast(it1) }
            // The status goes to operate only when it is non-null, after any error message is
            // toasted.
            status?.let { it1 -> view?.operate(it1) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqGoodShare(page: Int, count: Int, type: Int, loadMore: Boolean) {
        // Unlike reqBanner, no token is sent; the numbers are sent as decimal strings, so page 2
        // is sent as "2".
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["count"] = count.toString()
        params["type"] = type.toString()
        view?.showWaitDialog()
        launchRequest({
            val api = ApiHelper.api("https://api.shop.example")
            api?.reqGoodTextAsync(params)?.await()
        }, {
            view?.getGoodShare(it!!, loadMore)
        }, { status, errMsg ->
            errMsg?.let { it1 -> view?.showToast(it1) }
            status?.let { it1 -> view?.operate(it1) }
        }, {
            view?.hideWaitDialog()
        })
    }

}
