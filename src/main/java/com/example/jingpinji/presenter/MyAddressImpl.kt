/*
 * Presenter that turns address actions into API calls: each method builds a string map of form
 * fields, shows the view's wait dialog, and passes a suspend request to launchRequest with
 * success, error and final callbacks. On success the result goes to a matching view callback.
 * Errors show the message as a toast and pass the code to operate. The last callback hides the
 * dialog. Since view is nullable, UI calls are skipped while it is null.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.contract.MyAddressContract

class MyAddressImpl: MyAddressContract.MyAddressPresenter(){
    override fun reqAddress(orderId: String?) {
        val map = HashMap<String, String>()
        // order_id is added only for a non-empty id, so a null or empty orderId sends an empty
        // map.
        if(!IsNullOrEmpty.isNullOrEmpty(orderId)) {
            map["order_id"] = orderId.toString()
        }
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.store.example")?.reqMyAddresssync(map)?.await()
            },{ info ->
                view?.getAddressInfo(info!!)
            },{code, m->
                m?.let { view?.showToast(it) }
                code?.let { view?.operate(it) }
            },{
                view?.hideWaitDialog()
            })

    }

    override fun reqOrderAddress(addressId: String, orderAddressId: String) {
        val map = HashMap<String, String>()
        Log.e("订单地址修改参数：" , addressId +" ==== " + orderAddressId)
        map["address_id"] = addressId
        // The orderAddressId parameter is sent under the key out_order_id.
        map["out_order_id"] = orderAddressId
        view?.showWaitDialog()
        launchRequest({
            // Changing an order's address uses the sale host, while reqAddress and reqAddressDel
            // use the other host.
            ApiHelper.api("https://sale-api.store.example")?.reqOrderAddress(map)?.await()
        },{
            view?.getOrderAddress(it!!)
        }, {code, m ->
            Log.e("ajflakola" ,m ?: "")
            m?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }

    override fun reqAddressDel(addressId: String) {
        val map = HashMap<String, String>()
        map["address_id"] = addressId
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.store.example")?.reqAddressDelsync(map)?.await()
        },{
            view?.getAddressInfoDel(it!!)
        },{code, m ->
            m?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }

}
