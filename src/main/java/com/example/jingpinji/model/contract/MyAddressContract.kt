/*
 * Declares the address list screen: loading the list, deleting one address, and assigning an
 * address to an order.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.MyAddressEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyAddressContract{
    interface MyAddressView:BaseMvpView{
        fun getAddressInfo(addressEntity: MyAddressEntity)

        fun getAddressInfoDel(addressEntity: AddressEntity)

        fun getOrderAddress(addressEntity: AddressEntity)
    }
    abstract class MyAddressPresenter:KotlinPresenter<MyAddressView>(){
        /**
         * orderId is nullable, so the list can be loaded with or without an order.
         */
        internal abstract fun reqAddress(orderId:String?)

        internal abstract fun reqAddressDel(addressId:String)

        /**
         * Takes the chosen address id and the order's address id; the result arrives as an
         * AddressEntity, the same type the delete result uses.
         */
        internal abstract fun reqOrderAddress(addressId:String,orderAddressId:String)
    }
}
