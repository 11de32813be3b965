/*
 * Shows the post-payment screen, filling the amount, order number and a payment-method label from
 * Intent extras. Every way out opens MainActivity with an integer STATE extra and then finishes
 * this activity. The back image and the back key both send STATE 1, and the view-order link sends
 * STATE 2.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

class PayResActivity : BaseActivity() {

    var orderId = ""
    var payMoney = ""
    var orderNum = ""
    var payType = ""

    override fun getLayoutId(): Int {
        return R.layout.pay_sucess
    }

    override fun onError() {}

    override fun initView(rootView: View) {

        val title = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(title)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = ""

        // Each extra falls back to an empty string when it is missing, so the matching TextView
        // shows blank and payType matches none of the branches below.
        orderId = intent.getStringExtra("orderId") ?: ""
        payMoney = intent.getStringExtra("payMoney") ?: ""
        orderNum = intent.getStringExtra("orderNum") ?: ""
        payType = intent.getStringExtra("payType") ?: ""


        val img_back = findViewById<ImageView>(R.id.img_back)
        img_back.setOnClickListener {
            // Calling finish after startActivity takes this screen off the back stack, so going
            // back from MainActivity does not return here.
            val intent = Intent(this@PayResActivity, MainActivity::class.java)
            intent.putExtra("STATE", 1)
            startActivity(intent)
            finish()
        }

        val tv_look_ord = findViewById<TextView>(R.id.tv_look_ord)
        tv_look_ord.setOnClickListener {
            val intent = Intent(this@PayResActivity, MainActivity::class.java)
            intent.putExtra("STATE", 2)
            startActivity(intent)
            finish()
        }

        val tv_pay_money = findViewById<TextView>(R.id.tv_pay_money)
        tv_pay_money.text = payMoney
        val tv_dd_num = findViewById<TextView>(R.id.tv_dd_num)
        tv_dd_num.text = orderNum
        // payType picks the label: "6" gives 余额支付, "8" or "2" give 微信支付, and "9" gives 微信+余额. Any
        // other value leaves tv_zf_type with its layout text.
        if (payType == "6") {
            val tv_zf_type = findViewById<TextView>(R.id.tv_zf_type)
            tv_zf_type.text = "余额支付"
        } else if (payType == "8" || payType == "2") {
            val tv_zf_type = findViewById<TextView>(R.id.tv_zf_type)
            tv_zf_type.text = "微信支付"
        } else if (payType == "9") {
            val tv_zf_type = findViewById<TextView>(R.id.tv_zf_type)
            tv_zf_type.text = "微信+余额"
        }
    }

    /**
     * The back key does the same as the back image, sending STATE 1 and finishing, then returns
     * false. Every other key goes to the superclass handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("STATE", 1)
            startActivity(intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
