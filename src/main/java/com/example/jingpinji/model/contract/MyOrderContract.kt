/*
 * Declares an order list with confirm and cancel actions keyed by outOrderId. Both actions report
 * back through callbacks that take an AddressEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.OrderEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyOrderContract{
    interface MyOrderView:BaseMvpView{
        fun getOrderList(data: OrderEntity, isMore: Boolean)
        fun getSureOrderInfo(addressEntity:AddressEntity)
        fun getCancelOrderInfo(addressEntity:AddressEntity)
    }
    abstract class MyOrderPresenter:KotlinPresenter<MyOrderView>(){
        /**
         * Every argument except isMore is nullable, so a caller can pass null for the status
         * filter, the page or the page size.
         */
        internal abstract fun reqOrderList(status:Int?, page:Int?, pagesize:Int?, isMore:Boolean)
        internal abstract fun reqOrderSure(outOrderId:String?)
        internal abstract fun reqOrderCancel(outOrderId:String?)
    }
}
