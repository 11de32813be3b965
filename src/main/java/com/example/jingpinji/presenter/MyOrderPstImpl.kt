/*
 * Sends order requests for an order screen (listing by status and page, cancelling, and
 * confirming), each through launchRequest against the same sale API host. Each request shows the
 * wait dialog first, passes a success result to its own view callback, and reports failures as a
 * toast plus an operate call with the code. The last lambda hides the dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyOrderContract

class MyOrderPstImpl : MyOrderContract.MyOrderPresenter() {
    override fun reqOrderList(status: Int?, page: Int?, pagesize: Int?, isMore: Boolean) {
        val params = HashMap<String, String>()
        // A null argument becomes the text "null" here, because Kotlin's nullable toString does
        // not throw.
        params["status"] = status.toString()
        params["page"] = page.toString()
        params["pagesize"] = pagesize.toString()
        params["token"] = SPStaticUtils.getString("TOKEN")
        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.shop.example")?.reqOrderListAsync(params)?.await() },
            {
                // The `!!` throws if the success result is null; isMore is passed on to the view
                // unchanged.
                getView()?.getOrderList(it!!, isMore)
            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                // operate is called only when a code is present, separately from the toast.
                code?.let {
                    getView()?.operate(it)
                }
            }, {
                getView()?.hideWaitDialog()
            })

    }

    override fun reqOrderCancel(outOrderId: String?) {
        val params = HashMap<String, String>()
        // Cancel sends the id under out_trade_no, while confirm sends it under out_order_id.
        params["out_trade_no"] = outOrderId.toString()
        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.shop.example")?.reqOrderCancel(params)?.await() },
            {
                getView()?.getCancelOrderInfo(it!!)
            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            }, {
                getView()?.hideWaitDialog()
            })
    }

    override fun reqOrderSure(outOrderId: String?) {
        val params = HashMap<String, String>()
        params["out_order_id"] = outOrderId.toString()
        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.shop.example")?.reqOrderConfirm(params)?.await() },
            {
                getView()?.getSureOrderInfo(it!!)
            }, { code, msg ->
                msg?.let { getView()?.showToast(it) }
                code?.let {
                    getView()?.operate(it)
                }
            }, {
                getView()?.hideWaitDialog()
            })
    }
}
