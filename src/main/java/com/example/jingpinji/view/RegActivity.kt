/*
 * Drives a sign-up screen where the user enters a phone number, an SMS code and a password, or
 * starts a one-key flow through OneLogUi. initView wires focus listeners and text watchers that
 * show each field's clear button, and routes every button to onClick, which validates input and
 * calls the presenter. The presenter answers through getYzm, which starts a 60-second resend
 * countdown, or through getLogInfo and getJGLogInfo, which save the session to SPStaticUtils and
 * open MainActivity. The focus flags are shared between each field's focus listener and its text
 * watcher.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyClickableSpan
import com.example.jingpinji.api.widget.OneLogUi
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.contract.RegContract
import com.example.jingpinji.presenter.RegPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToolsUtil

import me.jessyan.autosize.internal.CustomAdapt

class RegActivity : BaseMvpActivity<RegContract.RegView, RegPstImpl>(), RegContract.RegView, CustomAdapt, OneLogUi.OnOneLogListener, OneLogUi.OnRegClickListener {

    /**
     * Built in initView; getYzm dereferences it with !!, so a code response must not arrive before
     * initView has run.
     */
    private var myCountDownTimer: MyCountDownTimer? = null
    /**
     * The focus flags exist because a TextWatcher only sees the text, while the clear button must
     * show only when its field is focused and non-empty.
     */
    private var phoneFocus = false
    private var yzmFocus = false
    private var pwdFocus = false
    override fun getLayoutId(): Int {
        return R.layout.activityreg
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relative))
        initTip()
        // Counts down 60000 ms in 1000 ms steps on the get-code button.
        myCountDownTimer = MyCountDownTimer(60000, 1000, findViewById<TextView>(R.id.tvGetYzm))
        findViewById<EditText>(R.id.etPhone).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                phoneFocus = hasFocus
                // Re-checked on every focus change, so leaving the field hides the clear button
                // even if it still holds text.
                if(phoneFocus && findViewById<EditText>(R.id.etPhone).text.toString().isNotEmpty()){
                    findViewById<ImageView>(R.id.imgClosePhone).isVisible = true
                }else{
                    findViewById<ImageView>(R.id.imgClosePhone).isVisible = false
                }
            }
        }
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if(phoneFocus && s.toString().isNotEmpty()){
                    findViewById<ImageView>(R.id.imgClosePhone).isVisible = true
                }else{
                    findViewById<ImageView>(R.id.imgClosePhone).isVisible = false
                }
            }
        })
        findViewById<EditText>(R.id.etYzm).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                yzmFocus = hasFocus
                if(yzmFocus && findViewById<EditText>(R.id.etYzm).text.toString().isNotEmpty()){
                    findViewById<ImageView>(R.id.imgCloseYzm).isVisible = true
                }else{
                    findViewById<ImageView>(R.id.imgCloseYzm).isVisible = false
                }
            }
        }
        findViewById<EditText>(R.id.etYzm).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Besides its own clear button, the code field also sets the password toggle, which
            // follows whether the password field holds text.
            override fun afterTextChanged(s: Editable) {
                if(yzmFocus && s.toString().isNotEmpty()){
                    findViewById<ImageView>(R.id.imgCloseYzm).isVisible = true
                }else{
                    findViewById<ImageView>(R.id.imgCloseYzm).isVisible = false
                }
                // Checks only whether the password is empty, not whether the password field has
                // focus, unlike the password field's own watcher.
                findViewById<ImageView>(R.id.img_pwd_sel).isVisible = findViewById<EditText>(R.id.etPwd).text.isNotEmpty()
            }
        })
        findViewById<EditText>(R.id.etPwd).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                pwdFocus = hasFocus
                if(pwdFocus && findViewById<EditText>(R.id.etPwd).text.toString().isNotEmpty()){
                    findViewById<ImageView>(R.id.imgClosePwd).isVisible = true
                }else{
                    findViewById<ImageView>(R.id.imgClosePwd).isVisible = false
                }
            }
        }
        findViewById<EditText>(R.id.etPwd).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The toggle is hidden when the password is cleared or is edited while unfocused,
                // so it cannot be tapped with nothing to reveal.
                if(pwdFocus && s.toString().isNotEmpty()){
                    findViewById<ImageView>(R.id.imgClosePwd).isVisible = true
                    findViewById<ImageView>(R.id.img_pwd_sel).isVisible = true
                }else{
                    findViewById<ImageView>(R.id.imgClosePwd).isVisible = false
                    findViewById<ImageView>(R.id.img_pwd_sel).isVisible = false
                }
            }
        })
        findViewById<ImageView>(R.id.imgClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgCloseYzm).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClosePwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgChoice).setOnClickListener(this)
        findViewById<TextView>(R.id.tvReg).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOneLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGetYzm).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_pwd_sel).setOnClickListener(this)
    }

    /**
     * Builds the agreement line from five separately appended pieces, three of which carry a
     * MyClickableSpan built from their own text.
     */
    private fun initTip() {
        //设置显示内容及不同点击内容
        val content1 = "我已认真阅读并同意"
        val tips1 = "《鲸品集隐私政策》"
        val content2 = "及"
        val tips2 = "《鲸品集用户服务协议》"
        val tips3 = "《注册协议》"
        //SpannableString对象
        val contentSpan1 = SpannableString(content1)
        val tipsSpan1 = SpannableString(tips1)
        val contentSpan2 = SpannableString(content2)
        val tipsSpan2 = SpannableString(tips2)
        val tipsSpan3 = SpannableString(tips3)
        val clickableSpan1: ClickableSpan = MyClickableSpan(this, tips1)
        val clickableSpan2: ClickableSpan = MyClickableSpan(this, tips2)
        val clickableSpan3: ClickableSpan = MyClickableSpan(this, tips3)
        // Each span runs from 0 to the full length of its piece, so the whole bracketed title is
        // clickable, and the plain pieces stay unclickable.
        tipsSpan1.setSpan(
            clickableSpan1,
            0,
            tips1.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tipsSpan2.setSpan(
            clickableSpan2,
            0,
            tips2.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tipsSpan3.setSpan(
            clickableSpan3,
            0,
            tips3.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tvXy).append(contentSpan1)
        findViewById<TextView>(R.id.tvXy).append(tipsSpan1)
        findViewById<TextView>(R.id.tvXy).append(contentSpan2)
        findViewById<TextView>(R.id.tvXy).append(tipsSpan2)
        // Appended directly after tipsSpan2 with no joining text, so the last two titles sit side
        // by side.
        findViewById<TextView>(R.id.tvXy).append(tipsSpan3)
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans and
        // none of the titles would react.
        findViewById<TextView>(R.id.tvXy).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View) {
        // The base class handles the click first, then this activity handles the ids it knows.
        super.onClick(v)
        when(v.id){
            R.id.imgClose ->{
                finish()
            }
            R.id.imgClosePhone ->{
                // Setting empty text fires the field's watcher, which then hides this same clear
                // button.
                findViewById<EditText>(R.id.etPhone).setText("")
            }
            R.id.imgCloseYzm ->{
                findViewById<EditText>(R.id.etYzm).setText("")
            }
            R.id.imgClosePwd ->{
                findViewById<EditText>(R.id.etPwd).setText("")
            }
            R.id.img_pwd_sel ->{
                // Toggle between hidden and plain password, keeping the cursor at the end
                if(findViewById<ImageView>(R.id.img_pwd_sel).isSelected){
                    findViewById<ImageView>(R.id.img_pwd_sel).isSelected = false
                    // Both branches move the cursor to the end, because swapping the
                    // transformation method otherwise leaves it at the start of the text.
                    findViewById<EditText>(R.id.etPwd).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text.length)
                }else{
                    findViewById<ImageView>(R.id.img_pwd_sel).isSelected = true
                    findViewById<EditText>(R.id.etPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text.length)
                }
            }
            R.id.imgChoice ->{
                // The agreement checkbox is kept only as the ImageView's selected state, which
                // tvReg reads before sending.
                findViewById<ImageView>(R.id.imgChoice).isSelected = !findViewById<ImageView>(R.id.imgChoice).isSelected
            }
            R.id.tvReg ->{
                // Validation order is phone, password, code, then agreement; the first failing
                // check shows its toast and stops, so only one message appears.
                var phone = findViewById<EditText>(R.id.etPhone).text.toString()
                var pwd = findViewById<EditText>(R.id.etPwd).text.toString()
                var yzm = findViewById<EditText>(R.id.etYzm).text.toString()
                if(phone.isEmpty()){
                    showToast("手机号不能为空")
                    return
                }
                if(pwd.isEmpty()){
                    showToast("密码不能为空")
                    return
                }
                if(yzm.isEmpty()){
                    showToast("验证码不能为空")
                    return
                }
                if(!findViewById<ImageView>(R.id.imgChoice).isSelected){
                    showToast("请确认协议")
                    return
                }
                // The presenter takes the code before the password, which is not the order the
                // fields are read here.
                presenter!!.reqLog(phone,yzm,pwd)
            }
            R.id.tvOneLog ->{
                // The flow goes on only when ToolsUtil.isFastDoubleClick() returns true; a false
                // result shows the repeated-click toast and returns.
                if(!ToolsUtil.isFastDoubleClick()){
                    showToast("请不要重复点击")
                    return
                }
                var oneLogUi = OneLogUi.getInstance(this,this,1)
                // Hands this activity's presenter to OneLogUi; onReg below receives a RegPstImpl
                // as a parameter and sends the token through that object.
                oneLogUi.setRegP(presenter)
                oneLogUi.onekeyRegistConfig(this)

            }
            R.id.tvGetYzm ->{
                var phone = findViewById<EditText>(R.id.etPhone).text.toString()
                if(phone.isEmpty()){
                    showToast("手机号不能为空")
                    return
                }
                // Only emptiness is checked here; any other check on the phone number happens
                // outside this method.
                presenter!!.reqYzm(phone)
            }
        }
    }

    /**
     * With AutoSize's CustomAdapt, returning false scales the layout by screen height, against the
     * 780 design size given by getSizeInDp.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
        return 780f
    }

    override fun getYzm(entity: EmptyEntry) {
        showToast("验证码已发送，可能会有延后请耐心等待")
        // Disabled before start() so a second tap cannot ask for another code before the first
        // tick also disables it.
        findViewById<TextView>(R.id.tvGetYzm).setClickable(false)
        myCountDownTimer!!.start()
    }

    override fun getLogInfo(data: LoginEntity) {
        data.run {
            // The same five keys are written in getJGLogInfo, so code that reads the session works
            // the same after either sign-in path.
            SPStaticUtils.put("USERID",info.user_id)
            SPStaticUtils.put("TOKEN", auth_token)
            SPStaticUtils.put("MOBILE",info.mobile)
            SPStaticUtils.put("FRUSHTOKEN", refrush_token)
            // Stored as a Long, so whatever reads TOKENTIMES back must read it as a Long.
            SPStaticUtils.put("TOKENTIMES", token_end_ts.toLong())
        }
        var intent = Intent(this, MainActivity::class.java)
        intent.putExtra("STATE",0)
        startActivity(intent)
        // Finishing after the launch takes this screen off the back stack, so Back from
        // MainActivity does not return to sign-up.
        finish()
    }

    override fun getJGLogInfo(data: LoginEntity) {
        // Closes the JVerification authorization page before the session is saved, since that page
        // sits above this activity.
        JVerificationInterface.dismissLoginAuthActivity();
        data.run {
            SPStaticUtils.put("USERID",info.user_id)
            SPStaticUtils.put("TOKEN", auth_token)
            SPStaticUtils.put("MOBILE",info.mobile)
            SPStaticUtils.put("FRUSHTOKEN", refrush_token)
            SPStaticUtils.put("TOKENTIMES", token_end_ts.toLong())
        }
        var intent = Intent(this, MainActivity::class.java)
        intent.putExtra("STATE",0)
        startActivity(intent)
        finish()
    }

    override fun onSucCallBack(flag: Int) {
    }

    override fun onError() {
    }

    override fun onDestroy() {
        // Cancelling stops any further ticks from writing to the button once the activity is
        // destroyed.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onReg(login_token: String?, regPst: RegPstImpl) {
        if(!ToolsUtil.isFastDoubleClick()){
            showToast("请不要重复点击")
            return
        }
        // The !! throws if the token is null, so a null token never reaches reqJGLog.
        regPst.reqJGLog(login_token!!)
    }

    /**
     * Holds the button it updates as a constructor property, so the same instance is restarted by
     * each call to start().
     */
    private class MyCountDownTimer internal constructor(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(l: Long) {
            view.isClickable = false
            // Integer division rounds the remaining time down; for example, 59999 ms left shows
            // "59s" and 999 ms shows "0s".
            view.text = (l / 1000).toString() + "s"
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        /**
         * Restores the label, clickability and colour that onTick changed, so a new code can be
         * requested.
         */
        override fun onFinish() {
            view.text = "重新获取"
            view.isClickable = true
            view.setTextColor(Color.parseColor("#FA2E22"))
        }

    }
}
