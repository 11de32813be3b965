/*
 * Presenter that loads the shop's main info and a page of goods from one API host through
 * launchRequest, then passes each result to the attached view. Each call gives launchRequest four
 * blocks: the request, a result handler, a handler for status and message, and a last block. Only
 * the goods request shows a wait dialog.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ShopFragmentContract

class ShopFragmentImpl : ShopFragmentContract.ShopFragmentPresenter() {
    override fun reqMainInfo() {
        var params = HashMap<String, String>()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqMainInfoAsync(params)?.await()
            },
            {
                // If the result handed here is null, `it!!` throws; a null ApiHelper.api makes the
                // whole `?.` chain return null.
                view?.getMainInfo(it!!)
            },
            { status, message ->
                if (status != null) {
                    // Every non-null status goes to view.operate, and message is unused.
                    when (status) {
                        else -> view?.operate(status)
                    }
                }
            },
            {
            }
        )

    }

    override fun reqGoods(page: Int, count: Int, isMore: Boolean) {
        var params = HashMap<String, String>().also {
            it["page"] = "$page"
            it["count"] = "$count"
        }

        // The dialog is shown before the request and hidden only in launchRequest's last block.
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqGoodsListAsync(params)?.await()
            },
            {
                view?.getGoods(it!!, isMore)
            },
            { status, message ->
                if (status != null) {
                    when (status) {
                        else -> view?.operate(status)
                    }
                }
            },
            {
                // 隐藏loading弹框
                view?.hideWaitDialog()
            }
        )

    }


}
