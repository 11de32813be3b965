/*
 * Puts the paging and filter arguments into a map of string request parameters and shows a wait
 * dialog. It then passes the list request to launchRequest, whose callbacks send the result,
 * errors and dialog dismissal back to the attached view.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.XRKTContract

class XRKTPstImpl : XRKTContract.XRKTPresenter() {

    override fun reqXRKTList(page: Int, count: Int, type: Int, video_type: Int, isMore: Boolean) {
        val paramMap = HashMap<String, String>()
        paramMap["page"] = page.toString()
        paramMap["count"] = count.toString()
        paramMap["type"] = type.toString()
        paramMap["video_type"] = video_type.toString()

        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.shop.example")?.reqXRKTAsync(paramMap)?.await() },
            {
                // isMore is never sent to the server; it only goes to the view along with the
                // result.
                getView()?.getXRKTList(it!!, isMore)
            },
            { code: Int?, errMsg: String? ->
                if (errMsg != null) getView()?.showToast(errMsg)
                if (code != null) getView()?.operate(code)
            },
            {
                getView()?.hideWaitDialog()
            })
    }
}
