/*
 * Runs the order payment screen: it loads the order's payment options, counts down the time left
 * to pay, and sends the payment the user confirms. initView asks the presenter for the options;
 * getShopPayType stores them, initState enables and preselects methods, and initValue shows the
 * amount and starts the timer. Two fields hold the choice: type for the method shown on screen and
 * payType for the code sent to the server. Balance payment first checks password status, then
 * collects digits on a custom keyboard. Every method ends in toPay, whose response either launches
 * WeChat or opens the result screen, and leaving goes through a confirm pop-up.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.AuthResult
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.PayResult
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.utils.dialog.CommonDialog
import com.example.jingpinji.api.utils.dialog.CustomerKeyboard
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.MyEditView
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.bean.PayResEntity
import com.example.jingpinji.model.bean.PayTypeEntity
import com.example.jingpinji.model.bean.PayTypeItem
import com.example.jingpinji.model.contract.ShopSureContract
import com.example.jingpinji.presenter.ShopSureImpl
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_ptsureorder.*
import java.util.Calendar

/**
 * Acts as the presenter's view and as the listener for clicks, the number keyboard and the
 * password field, so all of those callbacks land on this one instance and share its fields.
 */
class ShopSureOrderActivity : BaseMvpActivity<ShopSureContract.ShopSureView, ShopSureImpl>(), ShopSureContract.ShopSureView, View.OnClickListener, CustomerKeyboard.CustomerKeyboardClickListener, MyEditView.OnBackData {


    override fun getLayoutId(): Int = R.layout.activity_ptsureorder

    private var ptState = 0

    /**
     * Confirm-before-leaving pop-up; the timer and the back handling both check whether it is
     * showing.
     */
    private var mSurePopupWindow: PopupWindow? = null

    /**
     * Pop-up offering to set a payment password, shown when the server reports that none is set.
     */
    private var mPopupWindow: PopupWindow? = null

    private var mTSPopupWindow: PopupWindow? = null

    /**
     * Bottom dialog holding the password field and keyboard; it is rebuilt on each pwdDialog call
     * and dismissed once a password comes back.
     */
    private var builder: CommonDialog.Builder? = null

    private var mCustomerKeyboard: CustomerKeyboard? = null

    var payTypeList: PayTypeEntity? = null

    //支付方式: 1余额 2微信 3支付宝
    private var type = 1

    /**
     * Password field inside the dialog; it is null until pwdDialog runs, and click and delete need
     * it set.
     */
    private var et_pwd: MyEditView? = null

    /**
     * Order total from the server, shown on screen and passed to the result screen by reqSucess.
     */
    private var totalMoney: String? = null
    /**
     * Holds list item 2 of the options, the one that drives the rela_hhpay row; onClick reads its
     * status when WeChat is chosen.
     */
    var payTypeEntity: PayTypeItem? = null
    private var tv_ts: TextView? = null
    private var userMoney: String? = null

    lateinit var dialog: CustomDialog

    /**
     * Amount shown as a deduction while the kaiguan switch is on, taken from item 2's
     * surplus_money.
     */
    private var hhMoney: String? = null

    /**
     * Code sent to the server as the payment type: 6 for balance, 2 for WeChat, 9 for WeChat with
     * the switch on, 10 for Alipay. It is kept apart from type and is updated by onClick for
     * balance and WeChat, by the switch listener and by initValue.
     */
    private var payType = 2

    companion object {
        var shopSureOrderActivity: ShopSureOrderActivity? = null

        /**
         * Static entry point for code that has no reference to the activity. It needs setActivity
         * to have run first and the screen not yet destroyed, because the !! throws while the
         * field is null.
         */
        fun onPaySuccess() {
            shopSureOrderActivity!!.reqSucess()

        }

        /**
         * Kept in a static field so that onPaySuccess() can reach the live screen. It is set once per
         * initView and cleared when that screen is destroyed.
         */
        fun setActivity(shopSureOrderActivityO: ShopSureOrderActivity) {
            shopSureOrderActivity = shopSureOrderActivityO
        }
    }


    /**
     * Password from the keyboard dialog, sent by toPay; it stays null on paths that never open the
     * dialog.
     */
    private var pwd: String? = null

    /**
     * Countdown line inside the confirm pop-up; the timer writes to it only while that pop-up
     * shows.
     */
    var tv_tstime: android.widget.TextView? = null

    /**
     * Started in initValue and cancelled in onDestroy, so ticks stop writing to the views of a
     * closed screen.
     */
    var myCountDownTimer: MyCountDownTimer? = null

    /**
     * Cleared by the timer's onFinish; every payment path checks it and shows the timeout message
     * once it is false.
     */
    var isTimeIn = true


    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.lineara))
        initListener()
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)


        // Only sends the request; the screen fills in later, when the presenter calls
        // getShopPayType.
        initViewInfo()


        // Registered last, after the request is sent, so onPaySuccess() only ever reaches a screen whose
        // views are already set up.
        setActivity(this)

    }

    private var payMoney = ""


    /**
     * Reads the launch extras; the GOODID value becomes orderId, which keys every later request to
     * the presenter.
     */
    fun initViewInfo() {

        if (intent.hasExtra("PTSTATE")) {
            ptState = intent.getIntExtra("PTSTATE", 0)

        }
        if (intent.hasExtra("PROJECTID")) {
            project_id = intent.getStringExtra("PROJECTID")
        }

        if (intent.hasExtra("GOODID")) {
            orderId = intent.getStringExtra("GOODID")

            Log.e("diingaodali", orderId)

        }


        presenter!!.reqShopPayType(orderId.toString())


    }

    private var orderId: String? = null
    /**
     * Order number for display, from out_order_id; it is empty until getShopPayType has run and is
     * passed to the result screen as orderNum.
     */
    private var orderIdShow: String = ""
    private var project_id: String? = null
    /**
     * Seconds left to pay, from expire_ts; initValue multiplies it by 1000 for the timer.
     */
    private var time: Long = 0L


    /**
     * Fills the screen once the options are known. It needs totalMoney, time and the selections
     * that initState made, so it runs after initState.
     */
    fun initValue() {
        rela_ye.visibility = View.VISIBLE

        tv_money.text = totalMoney

        // Counts down in milliseconds with one tick per second; for example, expire_ts 900 gives
        // 900000 ms, fifteen minutes of ticks before onFinish.
        myCountDownTimer = MyCountDownTimer(time * 1000, 1000, tv_sure)
        myCountDownTimer?.start()//开启



        // The listener is attached after initState has already set the switch, so that first
        // setting does not run it; the step at the end of this method covers that case instead.
        // Later toggles show or hide the deduction and switch payType between 9 and 2.
        kaiguan.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tv_useyy.visibility = View.VISIBLE

                tv_useyy.text = "-￥$hhMoney"

                payType = 9

            } else {
                tv_useyy.visibility = View.GONE

                payType = 2

            }
        }


        // Gives payType its starting value from the selection that initState left, 9 for WeChat
        // when initState turned the switch on. Only this step ever picks 10 for Alipay.
        if (img_ye.isSelected) {
            payType = 6
        } else if (img_wx.isSelected) {
            payType = if (kaiguan.isChecked) 9 else 2
        } else if (img_zfb.isSelected) {
            payType = 10
        }

    }


    /**
     * Inner so that each tick can update isTimeIn and reach this activity's confirm pop-up; go is
     * the confirm button, whose text shows the time left.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, go: TextView) : CountDownTimer(millisInFuture, countDownInterval) {


        var go: TextView


        init {
            this.go = go
        }

        override fun onTick(l: Long) {
            isTimeIn = true
            go.text = "确认支付（" + Tools.millisToMinSec(l) + "）"

            // The pop-up's countdown text is refreshed only while the pop-up is open;
            // showSureDialog starts it at zero until the next tick.
            if (mSurePopupWindow?.isShowing == true) {

                tv_tstime?.text = Html.fromHtml("您的订单将在<font color=\"#EF552B\">" + Tools.millisToMinSecCn(l) + "</font>后自动取消，请尽快完成支付。")

            }
        }

        /**
         * After this runs, every payment path refuses with the timeout message because isTimeIn is
         * false.
         */
        override fun onFinish() {
            //不可点击，显示0秒
            isTimeIn = false

            go.text = "确认支付（00:00）"

            if (mSurePopupWindow?.isShowing == true) {

                tv_tstime?.text = Html.fromHtml("您的订单将在<font color=\"#EF552B\">00分00秒</font>后自动取消，请尽快完成支付。")

            }
            // The button gets the pink background only when some method is usable; with isEnable
            // false its background is left unchanged.
            if (isEnable) {
                go.setBackgroundResource(R.drawable.pinkback_shaper)


            }
            go.setTextColor(Color.parseColor("#FFFFFF"))


        }
    }


    /**
     * Intercepts back: instead of passing the key to the superclass, it shows the confirm pop-up,
     * and it does nothing while that pop-up is already open. The pop-up is not focusable, so back
     * presses still arrive here while it shows.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSurePopupWindow != null) {
                if (mSurePopupWindow!!.isShowing) {
                    return false
                }
            }
            showSureDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result
     * map is posted to mHandler, which was created on the main thread.
     */
    fun payV2(orderInfo: String) {
        val payRunnable1 = Runnable {
            val alipay = PayTask(this@ShopSureOrderActivity)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 在子线程中调起支付宝支付
        val payThread = Thread(payRunnable1)
        payThread.start()
    }

    /**
     * Clears all three method icons so the caller can then mark a single one as selected.
     */
    private fun initDefaultIcon() {
        img_ye.isSelected = false
        img_wx.isSelected = false
        img_zfb.isSelected = false
    }


    /**
     * Builds the bottom password dialog and wires its parts: the close button, the forget-password
     * link, the number keyboard to click and delete, and the field's callback to onDataBack.
     */
    private fun pwdDialog() {
        builder = CommonDialog.Builder(this)
        builder?.setView(R.layout.dialog_customer_keyboard)!!
                .fromBottom()
                .fullWidth()
                .create()
                .show()
        et_pwd = builder?.getView<View>(R.id.et_pwd) as MyEditView?

        disableShowSoftInput()

        tv_ts = builder!!.getView<View>(R.id.tv_ts) as TextView?

        val deleteDialog = builder!!.getView<View>(R.id.delete_dialog) as ImageView

        // The field hands its value back through onDataBack, which closes this dialog and pays.
        et_pwd!!.setBackData(this)
        deleteDialog.setOnClickListener{ builder!!.dismiss() }

        //忘记交易密码
        (builder!!.getView<View>(R.id.tv_forget_pwd) as TextView).setOnClickListener {
            // Clears the entered digits before leaving for the reset screen.
            et_pwd!!.setText("")
            val foIntent = Intent(this@ShopSureOrderActivity, ForgetPayPayActivity::class.java)
            startActivity(foIntent)
        }

        mCustomerKeyboard = builder!!.getView<View>(R.id.custom_key_board) as CustomerKeyboard?
        mCustomerKeyboard!!.setOnCustomerKeyboardClickListener(this)
    }


    /**
     * Keeps the system keyboard from opening on the password field, so only the custom keyboard
     * enters digits. On SDK 10 or lower it sets TYPE_NULL; above that it calls
     * setShowSoftInputOnFocus(false) through reflection, and any failure is ignored, leaving the
     * default behavior.
     */
    fun disableShowSoftInput() {
        //disable show input keyboard
        if (Build.VERSION.SDK_INT <= 10) {
            et_pwd!!.inputType = InputType.TYPE_NULL
        } else {
            val cls = EditText::class.java
            try {
                val method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType!!)
                method.isAccessible = true
                method.invoke(et_pwd, false)
            } catch (e: Exception) {
            }

        }
    }


    /**
     * Pop-up shown when getPayPwdInfo reports status 0; its update button opens
     * ChangeOnePwdActivity with PWDFLAG 4 and request code 256.
     */
    private fun showPopSetPwd() {
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.popup_nor_pwd, null, false)
        mPopupWindow = PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

        var tvCancel = popupLayout.findViewById<TextView>(R.id.tv_cancel)
        var tvUpdate = popupLayout.findViewById<TextView>(R.id.tv_update)


        tvCancel.setOnClickListener {
            mPopupWindow!!.dismiss()
        }

        tvUpdate.setOnClickListener {

            val zfIntent = Intent(this@ShopSureOrderActivity, ChangeOnePwdActivity::class.java)
                    .putExtra("PWDFLAG", "4")

            startActivityForResult(zfIntent, 256)
            mPopupWindow!!.dismiss()
        }


        // While the pop-up shows, the window alpha drops to 0.5, and the dismiss listener puts it
        // back to 1.0.
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())

        mPopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        mPopupWindow!!.showAtLocation(popupLayout, Gravity.CENTER, 0, 0)
        mPopupWindow!!.update()
    }


    /**
     * Confirm pop-up shown on back or the back arrow: agree retries the payment for the current
     * type, while cancel returns to MainActivity and closes this screen.
     */
    fun showSureDialog() {
        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.pop_orderpay_sure, null, false)


        tv_tstime = popupLayout.findViewById<View>(R.id.tv_tstime) as android.widget.TextView?

        if (tv_tstime != null) {

            // Starts at zero; the running timer replaces this text on its next tick while the
            // pop-up shows.
            tv_tstime!!.text = Html.fromHtml("您的订单将在<font color=\"#EF552B\">00分00秒</font>后自动取消，请尽快完成支付。")
        }

        val tv_cancel = popupLayout.findViewById<TextView>(R.id.tv_cancle)
        val tvSure = popupLayout.findViewById<TextView>(R.id.tv_agree)

        tvSure.setOnClickListener {

            // Repeats the pay button's logic for each type, except that the Alipay branch here
            // checks only the timer.
            when (type) {

                1 -> run {

                    if (isTimeIn) {
                        val curClickTime = Calendar.getInstance().timeInMillis
                        // A click counts only if more than 1000 ms have passed since
                        // lastClickTime; for instance, a click at 5400 after one at 4800 differs
                        // by 600 and is ignored.
                        if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            // 超过点击间隔后再将lastClickTime重置为当前点击时间
                            lastClickTime = curClickTime
                            presenter!!.reqSetPayPwd()
                        }
                    } else {
                        showToast("您的订单已超时关闭，请重新下单")
                    }

                }

                2 -> run {

                    if (Tools.isWeChatAppInstalled(this)) {
                        if (isTimeIn) {
                            val curClickTime = Calendar.getInstance().timeInMillis
                            if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {

                                toPay(1)

                            }
                        } else {
                            showToast("您的订单已超时关闭，请重新下单")
                        }
                    } else {
                        showToast("您未安装此应用")
                    }

                }

                3 -> run {

                    if (isTimeIn) {
                        val curClickTime = Calendar.getInstance().timeInMillis
                        if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            toPay(3)
                        }
                    } else {
                        showToast("您的订单已超时关闭，请重新下单")
                    }


                }
            }


        }



        tv_cancel.setOnClickListener {
            mSurePopupWindow?.dismiss()


            // STATEFLAG from shared preferences decides which STATE MainActivity gets: 0, 1 and 2
            // pass through, and any other value adds no extra.
            val onBackType = SPStaticUtils.getInt("STATEFLAG", 0)

            val intent = Intent(this@ShopSureOrderActivity, MainActivity::class.java)


            when (onBackType) {
                0 -> {
                    intent.putExtra("STATE", 0)
                }
                1 -> {
                    intent.putExtra("STATE", 1)
                }

                2 -> {
                    intent.putExtra("STATE", 2)

                }

            }


            startActivity(intent)
            finish()


        }



        // Not focusable, so key events keep reaching onKeyDown; it fills the screen, so the user
        // closes it through its buttons.
        mSurePopupWindow = PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        mSurePopupWindow!!.isFocusable = false
        mSurePopupWindow!!.isOutsideTouchable = false


        mSurePopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        mSurePopupWindow!!.showAtLocation(popupLayout, Gravity.CENTER, 0, 0)
        mSurePopupWindow!!.update()
    }


    private fun showPopBtn() {

        val inflater = LayoutInflater.from(this)
        val popupLayout = inflater.inflate(R.layout.order_ts_layout, null, false)
        mTSPopupWindow = PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

        var tvJx = popupLayout.findViewById<TextView>(R.id.tv_jx)
        var tvTsTwo = popupLayout.findViewById<TextView>(R.id.text2)
        var tvCancle = popupLayout.findViewById<TextView>(R.id.tv_cancle)
        var tv = popupLayout.findViewById<TextView>(R.id.tv)


        tvCancle.setOnClickListener {

            mTSPopupWindow!!.dismiss()

            finish()

        }

        tvJx.setOnClickListener {

            mTSPopupWindow!!.dismiss()

            when (type) {

                1 -> run {

                    if (isTimeIn) {
                        val curClickTime = Calendar.getInstance().timeInMillis
                        if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            // 超过点击间隔后再将lastClickTime重置为当前点击时间
                            lastClickTime = curClickTime
                        }
                    } else {
                        showToast("您的订单已超时关闭，请重新下单")
                    }

                }

                2 -> run {

                    if (Tools.isWeChatAppInstalled(this)) {
                        if (isTimeIn) {
                            val curClickTime = Calendar.getInstance().timeInMillis
                            if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {

                                toPay(1)

                            }
                        } else {
                            showToast("您的订单已超时关闭，请重新下单")
                        }
                    } else {
                        showToast("您未安装此应用")
                    }

                }
            }


        }

        mTSPopupWindow!!.isFocusable = false

        mTSPopupWindow!!.isOutsideTouchable = false

        mTSPopupWindow!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        mTSPopupWindow!!.showAtLocation(popupLayout, Gravity.CENTER, 0, 0)
        mTSPopupWindow!!.update()
    }


    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 274) {
                findViewById<TextView>(R.id.tv_cache).text = "0.0KB"
                dialog.dismiss()
                ToastUtils.showShort("清除成功")
            }
        }
    }

    /**
     * Receives the Alipay results that payV2 posts, on the main thread; both branches only log the
     * outcome.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Log.e("aaaa", "success$payResult")

                    } else {
                        Log.e("aaaa", "fail$payResult")
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        Log.e("bbbb", "success$authResult")

                    } else {
                        // 其他状态值则为授权失败
                        Log.e("bbbb", "fail$authResult")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Routes the back arrow, the three method icons and the pay button to onClick.
     */
    private fun initListener() {
        img_back.setOnClickListener(this)
        img_ye.setOnClickListener(this)
        img_wx.setOnClickListener(this)
        img_zfb.setOnClickListener(this)

        tv_sure.setOnClickListener(this)
    }


    override fun onError() {
    }

    /**
     * Method icons set type and payType and move the selection, the back arrow opens the confirm
     * pop-up, and the pay button runs the chosen method's flow.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_ye -> run {
                type = 1

                payType = 6


                initDefaultIcon()

                img_ye.isSelected = true

                rela_hhpay.visibility = View.GONE

            }
            R.id.img_wx -> run {
                type = 2

                // The switch's state decides between 9 and 2, matching the listener in initValue.
                payType = if (kaiguan.isChecked) 9 else 2

                initDefaultIcon()

                img_wx.isSelected = true

                // payTypeEntity is list item 2 from initState; the rela_hhpay row appears only
                // when that item's status is 1, and the !! needs initState to have run.
                if (payTypeEntity!!.status == 1){
                    rela_hhpay.visibility = View.VISIBLE
                }

            }
            R.id.img_zfb -> run {
                type = 3

                rela_hhpay.visibility = View.GONE

                initDefaultIcon()

                img_zfb.isSelected = true

            }
            R.id.img_back -> {

                if (mSurePopupWindow != null) {
                    if (mSurePopupWindow!!.isShowing) {
                        return
                    }
                }

                showSureDialog()

            }

            R.id.tv_sure -> {

                // isEnable is false only when all four methods reported status 0.
                if (!isEnable) {
                    showToast("当前支付不可用")
                    return
                }

                when (type) {

                    1 -> run {

                        if (isTimeIn) {
                            val curClickTime = Calendar.getInstance().timeInMillis
                            if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                                lastClickTime = curClickTime
                                // Balance payment first asks for the password status; the answer
                                // comes back in getPayPwdInfo.
                                presenter!!.reqSetPayPwd()
                            }
                        } else {
                            showToast("您的订单已超时关闭，请重新下单")
                        }

                    }

                    2 -> run {

                        if (Tools.isWeChatAppInstalled(this)) {
                            if (isTimeIn) {
                                val curClickTime = Calendar.getInstance().timeInMillis
                                if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {

                                    // WeChat and Alipay skip the password dialog; toPay sends pwd
                                    // as it stands.
                                    toPay(1)

                                }
                            } else {
                                showToast("您的订单已超时关闭，请重新下单")
                            }
                        } else {
                            showToast("您未安装此应用")
                        }

                    }

                    3 -> run {

                        if (Tools.checkAliPayInstalled(this)) {
                            if (isTimeIn) {
                                val curClickTime = Calendar.getInstance().timeInMillis
                                if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                    toPay(3)
                                }
                            } else {
                                showToast("您的订单已超时关闭，请重新下单")
                            }
                        } else {
                            showToast("您未安装此应用")
                        }

                    }
                }

            }

            else -> {
            }
        }
    }


    /**
     * 点击数字键
     *
     * @param number 数字键返回值
     */
    override fun click(number: String) {
        // Caps the entry at six characters: with 123456 in the field, the next digit is dropped.
        // trim removes spaces and control characters before counting.
        var password = et_pwd!!.text.toString().trim { it <= ' ' }
        if (password.length >= 6) {
            return
        }
        password += number
        et_pwd!!.setText(password)
    }

    /**
     * 点击删除键
     */
    override fun delete() {
        var password = et_pwd!!.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(password)) {
            return
        }
        // Drops the last character, so 1234 becomes 123; an empty field is left alone.
        password = password.substring(0, password.length - 1)
        et_pwd!!.setText(password)
    }


    private var api: IWXAPI? = null
    private val PERMISSIONS_REQUEST_CODE = 1002

    /**
     * Presenter callback with the order's options. Order matters: time and totalMoney are stored
     * before initValue reads them, and initState runs before initValue so that initValue sees the
     * selection.
     */
    override fun getShopPayType(payTypeEntity: PayTypeEntity) {

        payTypeList = payTypeEntity

        time = payTypeList!!.expire_ts.toLong()

        totalMoney = payTypeList!!.total_money

        initState(payTypeEntity)

        initValue()


        // Set last, so it is still empty while initValue runs; it is read only later, when the
        // result screen opens.
        orderIdShow = payTypeEntity.out_order_id
    }

    /**
     * Cleared by initState when no method is usable; the pay button then only shows a toast.
     */
    private var isEnable = true

    /**
     * Enables, greys out and preselects methods from list items 0 to 3, read by position once the
     * list is non-empty: 0 balance, 1 WeChat, 2 the rela_hhpay option with the kaiguan switch, 3
     * Alipay. Blocks run in the order 3, 1, 2, 0, then a last WeChat check, and later ones win;
     * with every status 1 and is_use 0, balance ends up selected with type 1.
     */
    fun initState(payTypeEntity: PayTypeEntity) {

        payTypeEntity.list.let {

            if (it.size > 0) {
                val payTypeItem0 = payTypeEntity.list[0]
                val payTypeItem1 = payTypeEntity.list[1]
                val payTypeItem2 = payTypeEntity.list[2]
                val payTypeItem3 = payTypeEntity.list[3]

                // Item 2 is kept for onClick, which reads its status when WeChat is picked.
                this.payTypeEntity = payTypeEntity.list[2]


                //余额支付
                tv_ye.text = "余额支付（可用￥" + payTypeItem0?.data!!.surplus_money.toString() + "）"

                userMoney = payTypeItem0?.data!!.surplus_money


                // Status 0 greys out Alipay and disables its icon, 1 selects it unless a later
                // block overrides that, and 2 and 9 change nothing.
                when (payTypeItem3.status) {
                    0 -> {

                        //支付宝不可用
                        rela_zfb.visibility = View.GONE

                        var drawableLeft = this@ShopSureOrderActivity.resources.getDrawable(R.mipmap.zhi_ash)

                        img_zfb.setBackgroundResource(R.mipmap.quan_nor)

                        tv_zfb.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)

                        tv_zfb.setTextColor(resources.getColor(R.color.color_DDDDDD))

                        img_zfb.setEnabled(false)

                    }

                    1 -> {
                        rela_zfb.visibility = View.VISIBLE

                        type = 3

                        initDefaultIcon()

                        img_zfb.isSelected = true
                    }
                    2 -> {
                    }
                    9 -> {
                    }
                }


                when (payTypeItem1.status) {
                    0 -> {
                        //微信不可用
                        var drawableLeft = this@ShopSureOrderActivity.resources.getDrawable(R.mipmap.no_wei)

                        img_wx.setBackgroundResource(R.mipmap.quan_nor)

                        tv_wx.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)

                        tv_wx.setTextColor(resources.getColor(R.color.color_DDDDDD))

                        img_wx.setEnabled(false)
                    }

                    1 -> {
                        type = 2

                        initDefaultIcon()

                        img_wx.isSelected = true
                    }
                    2 -> {
                    }
                    9 -> {
                    }
                }


                when (payTypeItem2.status) {
                    0 -> {
                        rela_hhpay.visibility = View.GONE
                    }

                    1 -> {
                        rela_hhpay.visibility = View.VISIBLE

                        type = 2



                        hhMoney = payTypeItem2?.data!!.surplus_money



                        // is_use 1 turns the switch on and locks it; 0 leaves it off and
                        // changeable.
                        when (payTypeItem2.is_use) {
                            0 -> {
                                //未使用过
                                kaiguan.isChecked = false

                                kaiguan.isEnabled = true
                            }

                            1 -> {

                                //使用过
                                kaiguan.isChecked = true

                                kaiguan.isEnabled = false
                            }

                            9 -> {
                            }
                        }



                        tv_hh.text = "余额（可用￥" + payTypeItem0?.data!!.surplus_money.toString() + "）"


                    }
                    2 -> {
                    }
                    9 -> {
                    }
                }


                when (payTypeItem0.status) {
                    0 -> {

                        //余额不可用
                        var drawableLeft = this@ShopSureOrderActivity.resources.getDrawable(R.mipmap.no_yue)

                        img_ye.setBackgroundResource(R.mipmap.quan_nor)

                        tv_ye.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)

                        tv_ye.setTextColor(resources.getColor(R.color.color_DDDDDD));

                        img_ye.setEnabled(false)
                    }

                    1 -> {
                        type = 1

                        initDefaultIcon()

                        img_ye.isSelected = true
                    }
                    2 -> {
                    }
                    9 -> {
                    }
                }


                // Applied after the balance block, so an option already used (is_use 1) moves the
                // selection back to WeChat even when balance is available.
                if (payTypeItem2.status == 1) {
                    if (payTypeItem2.is_use == 1) {


                        type = 2

                        initDefaultIcon()

                        img_wx.isSelected = true
                    }
                }


                //所有支付方式均不可用
                if (payTypeItem1.status == 0 && payTypeItem2.status == 0 && payTypeItem0.status == 0 && payTypeItem3.status == 0) {

                    isEnable = false
                }

            }
        }
    }

    /**
     * 支付成功之后  到支付成功页面
     */
    fun reqSucess() {


        // Opens the result screen with this screen's orderId and totalMoney, then tells the
        // presenter the purchase succeeded with the current payType; onPaySuccess reaches this
        // method through the static field.
        val intent = Intent()
        intent.setClass(this, PayResActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("payMoney", totalMoney)
        intent.putExtra("orderNum", orderIdShow)
        intent.putExtra("payType", payType.toString())

        startActivity(intent)
        presenter!!.reqBuySuccess(orderId.toString(), payType.toString())
    }


    /**
     * Response to toPay. A non-empty appid means WeChat must be launched with the signed request
     * fields. Otherwise no external app is needed and the result screen opens at once, using the
     * response's order_id and total_amount.
     */
    override fun getShopSureRes(payResEntity: PayResEntity) {

        if (!IsNullOrEmpty.isNullOrEmpty(payResEntity.appid)) {//微信支付

            payMoney = payResEntity.total_amount

            val request = PayReq()
            request.appId = payResEntity.appid
            request.partnerId = payResEntity.partnerid
            request.prepayId = payResEntity.prepayid
            request.packageValue = payResEntity.pack
            request.nonceStr = payResEntity.noncestr
            request.timeStamp = payResEntity.timestamp
            request.sign = payResEntity.sign
            // Only hands the request to WeChat; no result screen opens from this branch.
            api!!.sendReq(request)
        } else {//无需调起微信，直接进入支付结果页


            val intent = Intent()
            intent.setClass(this, PayResActivity::class.java)
            intent.putExtra("orderId", payResEntity.order_id)
            intent.putExtra("payMoney", payResEntity.total_amount)
            intent.putExtra("orderNum", orderIdShow)
            intent.putExtra("payType", payType.toString())
            startActivity(intent)

            presenter!!.reqBuySuccess(orderId.toString(), payType.toString())

        }


    }

    /**
     * @param flag 1：微信 2：余额（密码） 3：支付宝
     */
    private fun toPay(flag: Int) {
        // All three flags send the same request: payType carries the method and pwd the password,
        // so flag only gates the call. orderId!! throws if GOODID was missing.
        if (flag == 1 || flag == 2 || flag == 3) {
            presenter!!.reqShopSureRes(orderId!!, payType.toString(), pwd, "")
        }
    }

    override fun getBuySuccess(payResEntity: PayResEntity) {
    }

    private var lastClickTime: Long = 0
    val MIN_CLICK_DELAY_TIME = 1000

    /**
     * Status 0 opens the set-password pop-up; any other status opens the keyboard dialog.
     */
    override fun getPayPwdInfo(payPwdEntity: PayPwdEntity) {

        when (payPwdEntity.status) {
            0 -> {
                showPopSetPwd()
            }
            else -> {
                pwdDialog()
            }
        }

    }

    /**
     * Stores the password before closing the dialog and paying, since toPay reads it from this
     * field.
     */
    override fun onDataBack(pwd: String) {
        this.pwd = pwd

        builder!!.dismiss()

        toPay(2)

    }

    /**
     * Cancels the timer so ticks stop writing to the views of a destroyed screen. It clears the
     * static reference only if it still points here, so a newer instance that has registered since
     * keeps its entry.
     */
    override fun onDestroy() {
        myCountDownTimer?.cancel()
        if (shopSureOrderActivity == this) shopSureOrderActivity = null
        super.onDestroy()
    }
}
