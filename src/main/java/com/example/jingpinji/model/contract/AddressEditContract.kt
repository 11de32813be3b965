/*
 * Declares an address editing screen as five request methods on a presenter and five result
 * callbacks on the view it is bound to through KotlinPresenter's type parameter.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.bean.AddressListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface AddressEditContract{
    interface AddressEditView:BaseMvpView{

        /**
         * Delete, edit and add results all arrive as AddressEntity; only the detail and area
         * lookups deliver other types.
         */
        fun getAddressInfoDel(addressEntity: AddressEntity)
        fun getAddressDetailsInfo(addressInfoEntity:AddressInfoEntity)
        fun getAddressEditInfo(addressEditEntity: AddressEntity)
        fun getAddressAddInfo(addressEditEntity: AddressEntity)
        fun getAddressArea(addressListEntity: AddressListEntity)

    }
    /**
     * The abstract methods are internal, so only code in this module can override or call them.
     */
    abstract class AddressEditPresenter:KotlinPresenter<AddressEditView>(){
        internal abstract fun reqAddressDel(addressId:String)
        internal abstract fun reqAddressDet(addressId:String)
        /**
         * Edit and add both take a full AddressInfoEntity, the same type getAddressDetailsInfo
         * receives, while delete and detail need only the address id.
         */
        internal abstract fun reqAddressEdit(addressInfoEntity:AddressInfoEntity)
        internal abstract fun reqAddressAdd(addressInfoEntity:AddressInfoEntity)
        internal abstract fun reqAddressArea()

    }
}
