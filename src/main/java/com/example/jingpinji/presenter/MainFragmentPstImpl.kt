/*
 * Presenter for the main fragment, where each method fetches one kind of data from the same API
 * host through launchRequest. Each call passes four lambdas: the suspending request, a success
 * handler that hands the result to the view, an error handler that gives the code to view.operate,
 * and one that hides the wait dialog. Four of the five methods show the wait dialog before
 * launching. Because view is nullable, every callback is a no-op while no view is attached. Only
 * reqShopList sends parameters; the others send an empty map.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.example.jingpinji.model.contract.MainFragmentContract

class MainFragmentPstImpl : MainFragmentContract.MainFragmentPresenter() {

    override fun reqMainInfo() {
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.shop.example")?.reqMainInfoAsync(map)?.await()},
            { view?.getMainInfo(it!!) },
            { code, _ -> code?.let { view?.operate(it) } },
            { view?.hideWaitDialog() })
    }

    override fun reqBannerPics() {
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.shop.example")?.reqBannerPicsAsync(map)?.await()},
            { view?.getBannerPics(0, it!!) },
            { code, _ -> code?.let { view?.operate(it) } },
            { view?.hideWaitDialog() })
    }

    override fun reqTJNum() {
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.shop.example")?.reqTJNumAsync(map)?.await()},
            { view?.getTJNum(it!!) },
            { code, _ -> view?.operate(code!!) },
            { view?.hideWaitDialog() })
    }

    override fun reqShopList(
        lng: Long,
        lat: Long,
        type: Int,
        range: String,
        city: String,
        search: String,
        page: Int,
        count: Int,
        isMore: Boolean
    ) {
        val map = HashMap<String, String>()
        // SPStaticUtils.getString returns an empty string when no "TOKEN" is stored, so the
        // request then carries token="".
        map["token"] = SPStaticUtils.getString("TOKEN")
        // Numbers go out as decimal strings, so lng 116 is sent as "116". The isMore flag is not
        // sent; it is only handed back to getShopList.
        map["lng"] = lng.toString()
        map["lat"] = lat.toString()
        map["type"] = type.toString()
        map["range"] = range
        map["city"] = city
        map["search"] = search
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.shop.example")?.reqShopListAsync(map)?.await()},
            { view?.getShopList(it!!, isMore) },
            { code, _ -> view?.operate(code!!) },
            { view?.hideWaitDialog() })
    }

    override fun reqMsgTip() {
        // This call shows no wait dialog before it launches, but its last lambda still calls
        // hideWaitDialog.
        val map = HashMap<String, String>()
        launchRequest({ApiHelper.api("https://api.shop.example")?.reqMsgTipssync(map)?.await()},
            { view?.getTipsInfo(it) },
            { code, _ -> code?.let { view?.operate(it) } },
            { view?.hideWaitDialog() })
    }
}
