/*
 * Turns goods filter and paging arguments into a query map, fetches goods and passes the result or
 * error details to the view.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.GoodContract

class GoodPstImpl : GoodContract.GoodPresenter() {
    override fun reqGoodInfo(label_id: String, name: String, category_id: String, page: Int, size: Int, level: String, isMore: Boolean) {
        // Every value is a string, so page and size are converted, and empty filters are still
        // sent.
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["label_id"] = label_id
        map["name"] = name
        map["category_id"] = category_id
        map["size"] = size.toString()
        map["level"] = level
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.shop.example")?.reqGoodsInfoAsync(map)
                    ?.await()
        }, {
            // isMore is never sent to the server; it only goes to the view with the result.
            getView()?.getGoodInfo(it, isMore)
        }, { operate, msg ->
            msg?.let { getView()?.showToast(it) }
            // Message and operate code are each used only when non-null, so either can arrive
            // alone.
            operate?.let { getView()?.operate(it) }
        }, { getView()?.hideWaitDialog() })
    }

}
