/*
 * Defines the order confirmation MVP pair keyed by outTradeNo: the presenter requests payment
 * types, submits payment, requests pay-password info and requests the buy-success result, and each
 * request has a matching view callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.bean.PayResEntity
import com.example.jingpinji.model.bean.PayTypeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ShopSureContract {
    interface ShopSureView:BaseMvpView{
        fun getShopPayType(payTypeEntity: PayTypeEntity)
        fun getShopSureRes(payResEntity: PayResEntity)
        fun getPayPwdInfo(payPwdEntity: PayPwdEntity)
        fun getBuySuccess(payResEntity: PayResEntity)
    }
    abstract class ShopSurePresenter : KotlinPresenter<ShopSureView>(){
        internal abstract fun reqShopPayType(outTradeNo: String)
        /**
         * operatePass and code are nullable, so callers may submit a payment without either.
         */
        internal abstract fun reqShopSureRes( outTradeNo: String, type: String, operatePass: String?, code: String?)
        internal abstract fun reqSetPayPwd()
        internal abstract fun reqBuySuccess(outTradeNo: String, type: String)
    }
}
