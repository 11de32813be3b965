/*
 * Issues the shopping-cart screen's server requests and routes each result back to the view. Every
 * method copies its arguments into a string map, shows a wait dialog, then hands launchRequest
 * four lambdas: the API call, a success handler that passes the response to a view callback, an
 * error handler, and a completion handler that hides the dialog. Errors show msg as a toast and
 * pass type to operate, each only when it is non-null. View calls go through getView()?, so they
 * are skipped when no view is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.contract.DJFragmentContract
import com.example.jingpinji.view.adapter.CarAdapter

/**
 *  DJ的P层
 */
class DJPstImpl : DJFragmentContract.DJFragmentPresenter() {
    /**
     * isMore is not sent to the server; it is handed back unchanged to getCarList along with the
     * response.
     */
    override fun reqCarList(
        last_sku_id: Int,
        isMore: Boolean
    ) {
        val map = hashMapOf<String, String>()
        // The token is read from SharedPreferences under the key TOKEN via SPStaticUtils, and a
        // null read is sent as an empty string.
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["last_sku_id"] = last_sku_id.toString()

        getView()?.showWaitDialog()
        launchRequest(
            {
                // If ApiHelper.api returns null, the safe calls make this lambda yield null
                // without calling the endpoint.
                ApiHelper.api("https://sale-api.example")?.reqCarGoodsListAsync(map)?.await()
            },
            success = {
                getView()?.getCarList(it!!, isMore)
            },
            error = { type, msg ->
                msg?.let { getView()?.showToast(it) }
                type?.let { getView()?.operate(it) }
            },
            complete = {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqTjGoodList(page: Int, size: Int, isMore: Boolean) {
        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        map["size"] = size.toString()
        getView()?.showWaitDialog()

        // The arguments here are positional, in the same order as the named ones in reqCarList:
        // request, success, error, complete.
        launchRequest(
            { ApiHelper.api("https://sale-api.example")?.reqCarGoodsTjListAsync(map)?.await() },
            { getView()?.getCarTjList(it!!, isMore) },
            { type, msg ->
                msg?.let { getView()?.showToast(it) }
                type?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() })
    }

    /**
     * Only sku_ids, type and status are sent; position, lx and holder are passed straight through
     * to getDelGoodInfo with the response.
     */
    override fun reqDelCarGood(
        sku_ids: String,
        type: Int,
        status: Int,
        position: Int,
        lx: Int,
        holder: CarAdapter.ViewHolder?
    ) {
        val map = hashMapOf<String, String>()
        map["sku_ids"] = sku_ids
        map["type"] = type.toString()
        map["status"] = status.toString()
        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.example")?.reqCarGoodsDelListAsync(map)?.await() },
            { getView()?.getDelGoodInfo(it!!,position, lx, holder) },
            { type, msg ->
                msg?.let { getView()?.showToast(it) }
                // Inside this lambda, type is the error's own parameter and shadows the method's
                // type argument.
                type?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() })
    }

    /**
     * item, holder and position are not sent; type is both sent and passed back to getAddNumInfo
     * along with them.
     */
    override fun reqAddNum(
        into: String,
        num: String,
        sku_id: String,
        type: String,
        item: CarEntity.CarItem,
        holder: CarAdapter.ViewHolder,
        position: Int
    ) {
        val map = hashMapOf<String, String>()
        map["sku_id"] = sku_id
        map["num"] = num
        map["into"] = into
        map["type"] = type
        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.example")?.reqCarGoodsAddListAsync(map)?.await() },
            { getView()?.getAddNumInfo(it!!,item, holder,type,position) },
            { type, msg ->
                msg?.let { getView()?.showToast(it) }
                // Here too, type names the error parameter, not the request's type string.
                type?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() })
    }

    override fun reqSkuList(goods_id: String, sku_id: String) {
        val map = hashMapOf<String, String>()
        map["goods_id"] = goods_id
        map["sku_id"] = sku_id

        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.example")?.reqSkuListAsync(map)?.await() },
            { getView()?.getSkuList(it!!) },
            { type, msg ->
                msg?.let { getView()?.showToast(it) }
                type?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() })
    }

    override fun reqChangeSku(before_sku_id: String, after_sku_id: String) {
        val map = hashMapOf<String, String>()
        map["before_sku_id"] = before_sku_id
        map["after_sku_id"] = after_sku_id

        getView()?.showWaitDialog()

        launchRequest(
            { ApiHelper.api("https://sale-api.example")?.reqChangeSkuAsync(map)?.await() },
            { getView()?.getChangeSkuRes(it!!) },
            { type, msg ->
                msg?.let { getView()?.showToast(it) }
                type?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() })
    }


}
