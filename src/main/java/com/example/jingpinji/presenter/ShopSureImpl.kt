/*
 * Drives the order payment screen by sending requests and passing their results to the view. Each
 * method builds a string form map, shows the wait dialog, and hands launchRequest four lambdas:
 * the network call, a success handler that forwards the entity to the view, a failure handler, and
 * one that hides the dialog. Each call on the view goes through getView()?., so when there is no
 * view the UI step is skipped. The four requests share no state.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.bean.PayResEntity
import com.example.jingpinji.model.bean.PayTypeEntity
import com.example.jingpinji.model.contract.ShopSureContract

class ShopSureImpl : ShopSureContract.ShopSurePresenter() {

    /**
     * Asks for the payment methods available for one order number; the entity goes to
     * getShopPayType.
     */
    override fun reqShopPayType(outTradeNo: String) {
        val map = HashMap<String, String>().apply {
            put("out_trade_no", outTradeNo)
        }
        getView()?.showWaitDialog()
        launchRequest(
            {
                val api = ApiHelper.api("https://api.mall.example")
                api?.reqBuyType(map)?.await()
            },
            { it: PayTypeEntity? ->
                //获取支付方式成功
                getView()?.getShopPayType(it!!)
            },
            { code, msg ->
                //获取支付方式失败
                msg?.let { getView()?.showToast(it) }
                // A failure message is shown as a toast, and any error code is handed to the
                // view's operate.
                code?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqShopSureRes(outTradeNo: String, type: String, operatePass: String?,code:String?) {
        val map = HashMap<String, String>().apply {
            put("out_trade_no", outTradeNo)
            put("type", type)
            // Kotlin's toString on a null gives the text "null", so a missing password or code is
            // still sent under its key.
            put("operate_pass",operatePass.toString())
            put("code",code.toString())
        }
        // Only the order number and type are logged, not the password or code.
        Log.e("支付接口参数：","$outTradeNo  ===  $type")
        getView()?.showWaitDialog()
        launchRequest(
            {
                val api = ApiHelper.api("https://api.mall.example")
                api?.reqBuy(map)?.await()
            },
            { it: PayResEntity? ->
                //获取支付结果成功
                getView()?.getShopSureRes(it!!)
            },
            { code, msg ->
                //获取支付结果失败
                msg?.let { getView()?.showToast(it) }
                code?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    /**
     * Reports a finished purchase for the order and payment type; the response goes to
     * getBuySuccess.
     */
    override fun reqBuySuccess(outTradeNo: String, type: String) {
        val map = HashMap<String, String>().apply {
            put("out_trade_no", outTradeNo)
            put("type", type)
        }
        getView()?.showWaitDialog()
        launchRequest(
            {
                val api = ApiHelper.api("https://api.mall.example")
                api?.reqBuySuccess(map)?.await()
            },
            { it: PayResEntity? ->
                //购买成功接口请求成功
                getView()?.getBuySuccess(it!!)
            },
            { code, msg ->
                //购买成功接口请求失败
                msg?.let { getView()?.showToast(it) }
                code?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() }
        )
    }

    override fun reqSetPayPwd() {
        // This check sends no parameters, so the map stays empty.
        val map = HashMap<String, String>()
        getView()?.showWaitDialog()
        launchRequest(
            {
                val api = ApiHelper.api("https://api.mall.example")
                // A null entity here causes no getPayPwdInfo call, because the success handler
                // forwards only non-null results.
                api?.reqPayYesOrNosync(map)?.await()
            },
            { it: PayPwdEntity? ->
                //判断是否设置支付密码成功
                it?.let { it1 -> getView()?.getPayPwdInfo(it1) }
            },
            { code, msg ->
                //判断是否设置支付密码失败
                msg?.let { getView()?.showToast(it) }
                code?.let { getView()?.operate(it) }
            },
            { getView()?.hideWaitDialog() }
        )
    }
}
