/*
 * Loads message data for the view: each request method puts its arguments into a string map, shows
 * a wait dialog, then hands launchRequest a call to one ApiHelper endpoint with success, error and
 * completion callbacks. On success the result goes to the matching view method; on error any
 * message becomes a toast and any status goes to operate. The completion callback hides the
 * dialog. Every view call uses a null-safe call, so nothing reaches a view that is absent.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MessageContract

/**
 * @ Description: 消息
 */

class MessageImpl : MessageContract.MessagePresenter() {
    override fun reqMsgHome() {
        // Left empty, so the home request sends no parameters.
        val map = HashMap<String,String>()
        // The wait dialog opens before launchRequest; the completion callback passed last closes
        // it.
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://service.example")?.reqMsgIndexsync(map)?.await() },
            { data ->
                view?.getMsgHome(data!!)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                // Message and status are checked separately, so either one may be null without
                // skipping the other.
                status?.let { view?.operate(it) }
            },
            complete =
            {
                view?.hideWaitDialog() }
        )
    }

    /**
     * Numbers are sent as decimal strings, e.g. type 2, page 1, count 20 become "2", "1", "20".
     */
    override fun reqMsgList(type: Int, page: Int, count: Int) {
        val map = HashMap<String,String>()
        map["type"] = type.toString()
        map["page"] = page.toString()
        map["count"] = count.toString()
        Log.i("opopo",type.toString())
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://service.example")?.reqMsgListsync(map)?.await() },
            { data ->
                view?.getMsgList(data!!)
            },
            { status, errMsg ->
                Log.e("错误消息",errMsg+"")
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }

            },
            {
                view?.hideWaitDialog() }
        )
    }

    /**
     * Only the given id is sent, under the key "id".
     */
    override fun reqReadMsg(id: String) {
        val map = HashMap<String, String>()
        map["id"] = id
        getView()?.showWaitDialog()
        //请求对象不为空
        launchRequest(
            { ApiHelper.api("https://service.example")?.reqMsgReadsync(map)?.await() },
            { data ->
                view?.getReadMsg(data!!)
            },
            { status, errMsg ->
                Log.e("错误提示",errMsg+"")
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * The type string is sent unchanged under the key "type".
     */
    override fun reqReadAllMsg(type: String) {
        val map = HashMap<String, String>()
        map["type"] = type
        getView()?.showWaitDialog()
        //请求对象不为空
        launchRequest(
            { ApiHelper.api("https://service.example")?.reqMsgReadAllsync(map)?.await() },
            { data ->
                view?.getReadAllMsg(data!!)
            },
            { status, errMsg ->
                Log.e("错误提示",errMsg+"")
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }
}
