/*
 * Sends the address add, edit, detail, area-list and delete requests and passes the results back
 * to the view. Each method puts its arguments into a map of string fields and shows a wait dialog.
 * It then hands launchRequest four blocks: the call against the fixed base URL, a success block
 * that forwards the result to the matching view callback, an error block, and a block that hides
 * the dialog. The view is nullable, so each view call is skipped when no view is attached.
 */
package com.example.jingpinji.presenter

import android.util.Log

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.contract.AddressEditContract

class AddressEditImpl : AddressEditContract.AddressEditPresenter() {
    /**
     * Edit sends the same fields as add plus address_id, which picks the record to change; every
     * value is passed through as a string without checks.
     */
    override fun reqAddressEdit(addressInfoEntity: AddressInfoEntity) {
        val map = hashMapOf<String, String>()
        map["address_id"] = addressInfoEntity.id
        map["name"] = addressInfoEntity.name
        map["mobile"] = addressInfoEntity.mobile
        map["address"] = addressInfoEntity.address
        map["province_id"] = addressInfoEntity.province_id
        map["city_id"] = addressInfoEntity.city_id
        map["area_id"] = addressInfoEntity.area_id
        map["is_set"] = addressInfoEntity.is_set
        Log.e("传递参数opop:",  addressInfoEntity.id+","+addressInfoEntity.name+","+ addressInfoEntity.mobile+","+ addressInfoEntity.address+","+
                addressInfoEntity.province_id+","+ addressInfoEntity.city_id+","+ addressInfoEntity.area_id+","+addressInfoEntity.is_set)

        // The dialog is shown before the request starts, and only the fourth block passed to
        // launchRequest hides it again.
        view?.showWaitDialog()
        // A null from the API helper or the await turns the request result into null through the
        // ?. chain, and the !! in the success block then throws.
        launchRequest(
            {ApiHelper.api("https://api.shop.example")?.reqAddressEditsync(map)?.await()},
                {view?.getAddressEditInfo(it!!)},
                { code, errStr ->
                    errStr?.let { view?.showToast(it) }
                    // Both error values are optional: the message is only toasted when it is
                    // non-null, and the code only goes to view.operate when it is non-null.
                    code?.let { view?.operate(it) }
                },
                {view?.hideWaitDialog()}
            )
    }

    /**
     * Unlike edit, add sends no address_id; the other seven fields use the same keys as edit.
     */
    override fun reqAddressAdd(addressInfoEntity: AddressInfoEntity) {
        val map = hashMapOf<String, String>()
        map["name"] = addressInfoEntity.name
        map["mobile"] = addressInfoEntity.mobile
        map["address"] = addressInfoEntity.address
        map["province_id"] = addressInfoEntity.province_id
        map["city_id"] = addressInfoEntity.city_id
        map["area_id"] = addressInfoEntity.area_id
        map["is_set"] = addressInfoEntity.is_set
        view?.showWaitDialog()
        launchRequest(
            {ApiHelper.api("https://api.shop.example")?.reqAddressAddsync(map)?.await()},
            {view?.getAddressAddInfo(it!!)},
            { code, errStr ->
                errStr?.let { view?.showToast(it) }
                code?.let { view?.operate(it) }
            },
            {view?.hideWaitDialog() }
        )
    }

    /**
     * The detail request sends only address_id, under the same key that edit and delete use.
     */
    override fun reqAddressDet(addressId: String) {
        val map = hashMapOf<String, String>()
        map["address_id"] = addressId
        view?.showWaitDialog()
        launchRequest(
            {ApiHelper.api("https://api.shop.example")?.reqAddressDetailssync(map)?.await()},
            {view?.getAddressDetailsInfo(it!!)},
            { code, errStr ->
                errStr?.let { view?.showToast(it) }
                code?.let { view?.operate(it) }
            },
            {view?.hideWaitDialog() }
        )
    }

    /**
     * The area-list request sends an empty map, so the call takes no parameters from the caller.
     */
    override fun reqAddressArea() {
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest(
            {ApiHelper.api("https://api.shop.example")?.reqAddressAreaListsync(map)?.await()},
            {view?.getAddressArea(it!!)},
            { code, errStr ->
                errStr?.let { view?.showToast(it) }
                code?.let { view?.operate(it) }
            },
            {view?.hideWaitDialog() }
        )
    }

    /**
     * Delete sends only the id, and its result goes to getAddressInfoDel.
     */
    override fun reqAddressDel(addressId: String) {
        val params = hashMapOf<String, String>()
        params["address_id"] = addressId
        view?.showWaitDialog()
        launchRequest(
            {ApiHelper.api("https://api.shop.example")?.reqAddressDelsync(params)?.await()},
            {view?.getAddressInfoDel(it!!)},
            { code, errStr ->
                errStr?.let { view?.showToast(it) }
                code?.let { view?.operate(it) }
            },
            {view?.hideWaitDialog() }
        )
    }
}
