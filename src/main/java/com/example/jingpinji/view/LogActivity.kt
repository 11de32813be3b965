/*
 * Drives the phone-number login screen, where users log in with a phone number and SMS code or
 * hand off to a one-key login flow built on OneLogUi and the JVerification SDK. initView wires
 * focus listeners and text watchers that share the phoneFocus and yzmFocus flags to show each
 * field's clear icon, and routes clicks to onClick. onClick checks the input and calls the
 * presenter, which answers through the LogView callbacks. getYzm starts the resend countdown, and
 * the login callbacks store the session with SPStaticUtils and open MainActivity. Leaving by the
 * close icon or the back key reopens MainActivity with a STATE extra taken from the saved
 * STATEFLAG.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.OneLogUi
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.contract.LogContract
import com.example.jingpinji.presenter.LogPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToolsUtil

class LogActivity: BaseMvpActivity<LogContract.LogView, LogPstImpl>(),LogContract.LogView,OneLogUi.OnOneLogListener,
    OneLogUi.OnLogClickListener {

    /**
     * Copied from the STATEFLAG preference in initView. Only 0, 1 and 2 are forwarded as the STATE
     * extra when leaving, so any other value, such as 3, opens MainActivity with no STATE extra at
     * all.
     */
    private  var stateFlag=0
    /**
     * Created once in initView, reused for every code request and cancelled in onDestroy.
     */
    private var myCountDownTimer: MyCountDownTimer?=null
    /**
     * Set by the phone field's focus listener and read by its text watcher, so the clear icon
     * shows only while the field is both focused and non-empty. yzmFocus does the same for the
     * code field.
     */
    private  var phoneFocus=false
    private var yzmFocus=false

    override fun getLayoutId(): Int {
        return R.layout.activity_log
    }

    override fun initView(rootView: View) {
        val relative=findViewById<RelativeLayout>(R.id.relative)
        setAppBarView(relative)
        stateFlag=SPStaticUtils.getInt("STATEFLAG",0)
        val tvGetYzm=findViewById<TextView>(R.id.tvGetYzm)
        // Counts down 60 seconds in 1-second steps and drives the label of the same tvGetYzm view
        // that is passed in.
        myCountDownTimer= MyCountDownTimer(60000,1000,tvGetYzm)

        var etPhone=findViewById<EditText>(R.id.etPhone)
        // The flag is stored before the check so that the text watcher sees the current focus
        // state on the next edit.
        etPhone.onFocusChangeListener= View.OnFocusChangeListener { _, hasFocus ->
            phoneFocus=hasFocus
            if (hasFocus&&etPhone.text.toString().length>0){
                findViewById<ImageView>(R.id.imgClosePhone).visibility=View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.imgClosePhone).visibility=View.GONE
            }
        }
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Emptying the field, for example through the clear icon's setText(""), makes the
            // length zero, so this branch hides the icon again.
            override fun afterTextChanged(s: Editable) {
                if (phoneFocus&&s.toString().length>0){
                    findViewById<ImageView>(R.id.imgClosePhone).visibility=View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.imgClosePhone).visibility=View.GONE
                }
            }
        })

        var etYzm=findViewById<EditText>(R.id.etYzm)
        etYzm.onFocusChangeListener= View.OnFocusChangeListener { _, hasFocus ->
            yzmFocus=hasFocus
            if (hasFocus&&etYzm.text.toString().length>0){
                findViewById<ImageView>(R.id.imgCloseYzm).visibility=View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.imgCloseYzm).visibility=View.GONE
            }
        }
        findViewById<EditText>(R.id.etYzm).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (yzmFocus&&s.toString().length>0){
                    findViewById<ImageView>(R.id.imgCloseYzm).visibility=View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.imgCloseYzm).visibility=View.GONE
                }
            }
        })

        // The activity handles all of these clicks itself, so each id here is matched by a branch
        // in onClick.
        findViewById<ImageView>(R.id.imgClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgCloseYzm).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvReg).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvZhLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOneLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGetYzm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){

            // Only an empty check happens here. The number goes to the presenter as typed, and the
            // button is locked and the countdown started only later in getYzm.
            R.id.tvGetYzm->{
                val phone=findViewById<EditText>(R.id.etPhone).text.toString()
                if (phone.isEmpty()){
                    showToast("手机号不能为空")
                }else{
                    presenter!!.reqYzm(phone)
                }
            }
            R.id.imgClosePhone->{
                findViewById<EditText>(R.id.etPhone).setText("")
            }
            R.id.imgCloseYzm->{
                findViewById<EditText>(R.id.etYzm).setText("")
            }
            // Returns to MainActivity instead of just finishing, carrying the state saved under
            // STATEFLAG. The back key in onKeyDown does the same.
            R.id.imgClose->{
                val intent= Intent(this,MainActivity::class.java)
                when(stateFlag){
                    0->{
                        intent.putExtra("STATE",0)
                    }
                    1->{
                        intent.putExtra("STATE",1)
                    }
                    2->{
                        intent.putExtra("STATE",2)
                    }
                }
                startActivity(intent)
                finish()
            }
            R.id.tvReg->{
                startActivity(Intent(this,RegActivity::class.java))
            }
            // The phone number is checked before the code, so when both are empty only the phone
            // toast appears.
            R.id.tvLog->{
                val phone=findViewById<EditText>(R.id.etPhone).text.toString()
                val yzm=findViewById<EditText>(R.id.etYzm).text.toString()
                if (phone.isEmpty()){
                    showToast("手机号不能为空")
                }else{
                    if (yzm.isEmpty()){
                        showToast("验证码不能为空")
                    }else{
                        presenter!!.reqLog(phone,yzm)
                    }
                }
            }
            R.id.tvZhLog->{
                startActivity(Intent(this,ZhLogActivity::class.java))
            }
            // The one-key flow is built only when ToolsUtil.isFastDoubleClick returns true.
            // Otherwise a toast is shown and nothing else happens.
            R.id.tvOneLog->{
                if (!ToolsUtil.isFastDoubleClick()){
                    showToast("请不要重复点击")
                }else{
                    // The presenter is handed to OneLogUi before onekeyRegistConfig runs. onLog
                    // later receives a login token together with a LogPstImpl and calls reqJGLog
                    // on it.
                    OneLogUi.getInstance(this, this, 0).apply {
                        setLogP(presenter)
                        onekeyRegistConfig(this@LogActivity)
                    }
                }

            }

        }
    }

    /**
     * While running, it shows the whole seconds left and blocks clicks. onFinish then restores a
     * clickable resend label in the accent colour.
     */
    private class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view:TextView) : CountDownTimer(millisInFuture, countDownInterval)
    {

        override fun onTick(millisUntilFinished: Long) {
            view.setClickable(false)
            // Integer division truncates, so 59,500 ms left shows "59s" and 999 ms shows "0s".
            view.setText((millisUntilFinished / 1000).toString() + "s")
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        override fun onFinish() {
            view.setText("重新获取")
            view.setClickable(true)
            view.setTextColor(Color.parseColor("#FA2E22"))
        }
    }

    fun changeListener(etView:EditText,focus:Boolean,closeView:View){
        etView.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (focus&&s.toString().length>0){
                    closeView.visibility=View.VISIBLE
                }else{
                    closeView.visibility=View.GONE
                }
            }

        })
    }

    /**
     * Locks the button at once instead of waiting for the first onTick, then starts the 60-second
     * countdown.
     */
    override fun getYzm(entity: EmptyEntry) {

        findViewById<TextView>(R.id.tvGetYzm).isClickable=false
        myCountDownTimer!!.start()
    }

    /**
     * Stores the user id, both tokens, the mobile number and the token expiry under fixed
     * preference keys. It then opens MainActivity with STATE 0 and closes this screen.
     * getJGLogInfo writes the same keys.
     */
    override fun getLogInfo(data: LoginEntity) {
        SPStaticUtils.put("USERID",data.info.user_id)
        SPStaticUtils.put("TOKEN",data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN",data.refrush_token)
        SPStaticUtils.put("MOBILE",data.info.mobile)
        // token_end_ts is stored as a Long value under TOKENTIMES.
        SPStaticUtils.put("TOKENTIMES",data.token_end_ts.toLong())
        val intent= Intent(this,MainActivity::class.java)
        intent.putExtra("STATE",0)
        startActivity(intent)
        finish()
    }

    override fun getJGLogInfo(data: LoginEntity) {
        // The SDK's one-key authorization page is dismissed first, before the session is saved and
        // MainActivity is opened.
        JVerificationInterface.dismissLoginAuthActivity()
        SPStaticUtils.put("USERID",data.info.user_id)
        SPStaticUtils.put("TOKEN",data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN",data.refrush_token)
        SPStaticUtils.put("MOBILE",data.info.mobile)
        SPStaticUtils.put("TOKENTIMES",data.token_end_ts.toLong())
        val intent= Intent(this,MainActivity::class.java)
        intent.putExtra("STATE",0)
        startActivity(intent)
        finish()
    }

    override fun onError(){

    }

    /**
     * Cancelling stops further ticks from writing to tvGetYzm after the activity is destroyed.
     */
    override fun onDestroy() {
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Uses the same ToolsUtil.isFastDoubleClick check as the tvOneLog click, and passes the token
     * to reqJGLog only when the check returns true.
     */
    override fun onLog(login_token: String, logPst: LogPstImpl) {
        if (!ToolsUtil.isFastDoubleClick()){
            showToast("请不要重复点击")
        }else{
            logPst.reqJGLog(login_token)
        }
    }

    override fun onSucCallBack(flag: Int) {
        LogUtils.e("llllll")
    }

    /**
     * Handles the back key here: it starts MainActivity with the stored state and finishes this
     * activity. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent= Intent(this,MainActivity::class.java)
            when(stateFlag){
                0->{
                    intent.putExtra("STATE",0)
                }
                1->{
                    intent.putExtra("STATE",1)
                }
                2->{
                    intent.putExtra("STATE",2)
                }
            }
            startActivity(intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
