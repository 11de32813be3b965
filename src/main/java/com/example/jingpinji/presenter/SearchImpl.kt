/*
 * Builds a parameter map from the search filters and paging values, requests a search list from
 * the sale API and hands the result to the view together with isMore. On error, a message is shown
 * as a toast and a non-null code is passed to operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.SearchListEntity
import com.example.jingpinji.model.contract.SearchContract
import java.util.HashMap

class SearchImpl : SearchContract.SearchPresenter() {
    override fun reqSearchList(
        page: Int,
        size: Int,
        name: String,
        labelId: String,
        categoryId: String,
        level: String,
        isMore: Boolean
    ) {
        val map = HashMap<String, String>()
        map["label_id"] = labelId
        map["name"] = name
        map["category_id"] = categoryId
        // Numbers are sent as decimal strings, so page 2 and size 20 become "2" and "20".
        map["page"] = page.toString()
        map["size"] = size.toString()
        map["level"] = level
        // No wait dialog is shown before this request, yet complete still calls hideWaitDialog.
        launchRequest(
            { ApiHelper.api("https://sale-api.shop.example")?.reqShopSearchsync(map)?.await() },
            success = { entity: SearchListEntity? -> view?.getSearchInfo(entity!!, isMore) },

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
