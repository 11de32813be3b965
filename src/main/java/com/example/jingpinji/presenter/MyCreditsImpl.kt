/*
 * Presenter that requests a paged credits list and a credits total from the shop API and hands
 * each result to the view. Each request shows a wait dialog, then passes launchRequest callbacks
 * for the result, for an error, and for hiding the dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyCreditsContract

class MyCreditsImpl : MyCreditsContract.MyCreditsPresenter() {

    /**
     * Page and count go into the map as strings, so page 2, count 10 become "2" and "10".
     */
    override fun reqCredits(page: Int, count: Int) {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop.example")?.reqCreditsAsync(map)?.await() },
            { view?.getCreditsInfo(it!!) },
            { status, msg ->
                msg?.let { view?.showToast(it) }
                // Message and status are each forwarded to the view only when non-null.
                status?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog() }
        )
    }

    /**
     * The map stays empty, so this request sends no parameters.
     */
    override fun reqCreditys() {
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest(
                { ApiHelper.api("https://api.shop.example")?.reqCreditsTotalAsync(map)?.await() },
                { view?.getCreditys(it!!) },
                { status, msg ->
                    msg?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) }
                },
                { view?.hideWaitDialog() }
        )
    }
}
