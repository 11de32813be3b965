/*
 * Runs a phone-and-password login screen. initView attaches focus listeners and text watchers to
 * the two input fields, so each field's clear icon, plus the visibility toggle for the password,
 * shows only while that field is focused and non-empty. The focus listeners write the two focus
 * flags and the text watchers read them, so a watcher's decision depends on the last focus
 * callback for its field. Every clickable control routes through onClick, which clears fields,
 * toggles password masking, opens other screens, or checks the input and passes it to the
 * presenter's reqLog. When the presenter calls getLogInfo, the returned login data is saved to
 * shared preferences and the main screen replaces this one.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.contract.ZhContract
import com.example.jingpinji.presenter.ZhLogPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class ZhLogActivity : BaseMvpActivity<ZhContract.ZhLogView, ZhLogPstImpl>(), ZhContract.ZhLogView {
    /**
     * Hold the most recent focus state of the phone and password fields. Both start false, so text
     * entered before any focus change leaves the icons hidden.
     */
    private var phoneFocus = false
    private var pwdFocus = false

    override fun getLayoutId(): Int {
        return R.layout.activity_zhlog
    }

    override fun initView(rootView: View) {
        //appbar
        val layout = findViewById<RelativeLayout>(R.id.relative)
        setAppBarView(layout)
        //手机监听
        val etPhone = findViewById<EditText>(R.id.etPhone)
        // If the field gains focus with at least one character, the clear icon is shown and the
        // early return skips the hide below. Losing focus, or gaining it on an empty field, falls
        // through and hides the icon.
        etPhone.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                phoneFocus = hasFocus
                if (hasFocus) {
                    val text = findViewById<EditText>(R.id.etPhone)
                    if (text.text.toString().length > 0) {
                        val view = findViewById<ImageView>(R.id.imgClosePhone)
                        view.visibility = View.VISIBLE
                        return
                    }
                }
                val view = findViewById<ImageView>(R.id.imgClosePhone)
                view.visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including the setText("") from the clear icon, so clearing
            // the field also hides that icon. Example: with the field focused, typing "1" shows
            // the icon and deleting it hides it again.
            override fun afterTextChanged(s: Editable) {
                if (phoneFocus && s.toString().length > 0) {
                    val view = findViewById<ImageView>(R.id.imgClosePhone)
                    view.visibility = View.VISIBLE
                } else {
                    val view = findViewById<ImageView>(R.id.imgClosePhone)
                    view.visibility = View.GONE
                }
            }
        })
        //密码监听
        val etPwd = findViewById<EditText>(R.id.etPwd)
        // Follows the same pattern as the phone field, but img_pwd_sel is shown and hidden
        // together with the clear icon, so the toggle exists only while the password field is
        // focused and non-empty.
        etPwd.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                pwdFocus = hasFocus
                if (pwdFocus) {
                    val text = findViewById<EditText>(R.id.etPwd)
                    if (text.text.toString().length > 0) {
                        val view = findViewById<ImageView>(R.id.imgClosePwd)
                        view.visibility = View.VISIBLE
                        val view1 = findViewById<ImageView>(R.id.img_pwd_sel)
                        view1.visibility = View.VISIBLE
                        return
                    }
                }
                val view = findViewById<ImageView>(R.id.imgClosePwd)
                view.visibility = View.GONE
                val view1 = findViewById<ImageView>(R.id.img_pwd_sel)
                view1.visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.etPwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (pwdFocus && s.toString().length > 0) {
                    val view = findViewById<ImageView>(R.id.imgClosePwd)
                    view.visibility = View.VISIBLE
                    val view1 = findViewById<ImageView>(R.id.img_pwd_sel)
                    view1.visibility = View.VISIBLE
                } else {
                    val view = findViewById<ImageView>(R.id.imgClosePwd)
                    view.visibility = View.GONE
                    val view1 = findViewById<ImageView>(R.id.img_pwd_sel)
                    view1.visibility = View.GONE
                }
            }
        })
        //监听事件
        findViewById<ImageView>(R.id.imgClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClosePwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvReg).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_pwd_sel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The base class handles the click first. Ids not listed below get no extra action here.
        super.onClick(v)
        when (v.id) {
            R.id.imgClose -> finish()
            R.id.imgClosePhone -> findViewById<EditText>(R.id.etPhone).setText("")
            R.id.imgClosePwd -> findViewById<EditText>(R.id.etPwd).setText("")
            R.id.tvReg -> startActivity(Intent(this, RegActivity::class.java))
            // The phone is checked before the password, so if both are empty only the phone
            // message appears. Only emptiness is checked, with no format or length rule. The
            // presenter must be set by now, since !! throws if it is null.
            R.id.tvLog -> {
                val phone = findViewById<EditText>(R.id.etPhone).getText().toString()
                val pwd = findViewById<EditText>(R.id.etPwd).getText().toString()
                if (phone.isEmpty()) {
                    showToast("手机号不能为空")
                } else if (pwd.isEmpty()) {
                    showToast("密码不能为空")
                } else {
                    presenter!!.reqLog(phone, pwd)
                }
            }
            R.id.tvForgetPwd -> startActivity(Intent(this, ForgetLoginActivity::class.java))
            // The icon's selected state records whether the password is shown as plain text:
            // selected uses HideReturnsTransformationMethod, unselected masks it with
            // PasswordTransformationMethod. After each switch, setSelection puts the cursor back
            // at the end of the text.
            R.id.img_pwd_sel -> if (findViewById<ImageView>(R.id.img_pwd_sel).isSelected) {
                findViewById<ImageView>(R.id.img_pwd_sel).isSelected = false
                findViewById<EditText>(R.id.etPwd).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text.length)
            } else {
                findViewById<ImageView>(R.id.img_pwd_sel).isSelected = true
                findViewById<EditText>(R.id.etPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text.length)
            }
        }
    }

    override fun onError() {}

    /**
     * Called with the successful login result. The user id, auth token, mobile, refresh token and
     * token end time are stored under fixed keys, with the end time converted to Long.
     * MainActivity is then started with STATE 0, and finish removes the login screen from the back
     * stack.
     */
    override fun getLogInfo(data: LoginEntity) {
        //登录永久存储
        SPStaticUtils.put("USERID", data.info.user_id)
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("MOBILE", data.info.mobile)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
        startActivity(Intent(this, MainActivity::class.java).putExtra("STATE", 0))
        finish()
    }
}
