/*
 * Handles the first step of recovering a login password, in which the user enters a phone number
 * and an SMS verification code. When the trimmed code reaches 6 characters,
 * ChangeOneLoginPwdActivity is launched with the phone number, the code and PWDFLAG "3". Tapping
 * the get-code view disables it and asks the presenter for a code. The presenter's getYzm callback
 * then starts a 60-second countdown on that view, while onError enables it again. Two focus flags,
 * shared by the focus listeners and the text watchers, decide whether each field's clear icon is
 * shown.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.contract.ForgetLoginContract
import com.example.jingpinji.presenter.ForgetLoginImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class ForgetLoginActivity : BaseMvpActivity<ForgetLoginContract.ForgetLoginView, ForgetLoginImpl>(),
    ForgetLoginContract.ForgetLoginView {

    /**
     * Kept current by the phone field's focus listener, so afterTextChanged can show the clear
     * icon only while that field has focus.
     */
    private var phoneForgetFocus = false//手机号是否获取焦点
    private var yzmForgetFocus = false//验证码是否获取焦点

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_login
    }

    override fun initView(rootView: View) {
        val llTitle = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(llTitle)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText("")

        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                finish()
            }
        })


        val tvForgetGetYzm = findViewById<TextView>(R.id.tvForgetGetYzm)
        // Created here with 60 000 ms in total and 1 000 ms ticks, but only started from getYzm
        // once a code request succeeds.
        myCountDownTimer = MyCountDownTimer(1000 * 60, 1000, tvForgetGetYzm)

        val etPhone = findViewById<EditText>(R.id.etForgetPhone)
        // The clear icon shows only while the field is focused and non-empty; losing focus always
        // hides it.
        etPhone.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                phoneForgetFocus = hasFocus
                if (hasFocus) {
                    val etPhone = findViewById<EditText>(R.id.etForgetPhone)
                    if (etPhone.text.toString().length > 0) {
                        findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.GONE
                }
            }
        })
        findViewById<EditText>(R.id.etForgetPhone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Applies the same rule on every edit, so text set while the field is unfocused
                // leaves the icon hidden.
                if (phoneForgetFocus && s.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetClosePhone).visibility = View.GONE
                }
            }
        })

        val etYzm = findViewById<EditText>(R.id.etForgetYzm)
        etYzm.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                yzmForgetFocus = hasFocus
                if (hasFocus) {
                    val etYzm = findViewById<EditText>(R.id.etForgetYzm)
                    if (etYzm.text.toString().length > 0) {
                        findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.GONE
                }
            }
        })
        // Built once and reused for every launch, so each launch overwrites the same three extras
        // with the current phone number and code.
        val intents = Intent(this, ChangeOneLoginPwdActivity::class.java)
        findViewById<EditText>(R.id.etForgetYzm).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A complete 6-digit code moves on to setting the new password
                val yzm = s.trim()
                // The length check uses the trimmed text, so "123456 " also counts as complete,
                // but the extras below take the field's untrimmed text.
                if (yzm.length == 6) {
                    val phone = findViewById<EditText>(R.id.etForgetPhone).text.toString()
                    val code = findViewById<EditText>(R.id.etForgetYzm).text.toString()
                    // The code can be typed before any phone number is entered; in that case a
                    // toast is shown and nothing is launched.
                    if (phone.length == 0) {
                        showToast("手机号不能为空")
                        return
                    }
                    if (code.length == 0) {
                        showToast("验证码不能为空")
                        return
                    }
                    intents.putExtra("PWDFLAG", "3")
                    intents.putExtra("PHONEFORGET", phone)
                    intents.putExtra("CODEFORGET", code)
                    startActivity(intents)
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (yzmForgetFocus && s.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetCloseYzm).visibility = View.GONE
                }
            }
        })

        // These views share this activity as their click listener, and onClick tells them apart by
        // view id.
        findViewById<ImageView>(R.id.imgForgetClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgForgetCloseYzm).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetSure).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetGetYzm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgForgetClosePhone -> {
                // Setting empty text triggers afterTextChanged with a length of 0, which hides the
                // clear icon again.
                findViewById<EditText>(R.id.etForgetPhone).setText("")
            }
            R.id.imgForgetCloseYzm -> {
                findViewById<EditText>(R.id.etForgetYzm).setText("")
            }
            R.id.tvForgetGetYzm -> {
                val phone = findViewById<EditText>(R.id.etForgetPhone).text.toString()
                if (phone.length == 0) {
                    showToast("手机号不能为空")
                    return
                }
                // Disabled before the request so repeat taps cannot send several code requests;
                // the countdown's onFinish, or onError after a failed request, enables it again.
                findViewById<TextView>(R.id.tvForgetGetYzm).isEnabled = false
                // The countdown does not start here; it starts only when the presenter calls back
                // getYzm.
                presenter!!.reqYzm(phone)
            }
        }
    }

    private var myCountDownTimer: MyCountDownTimer? = null

    /**
     * Drives the get-code label while the user waits, holding a reference to the view, which is
     * why onDestroy cancels it.
     */
    private class MyCountDownTimer(
        millisInFuture: Long, countDownInterval: Long,
        var view: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Non-clickable during the countdown; onFinish restores clickability and enables
            // the view that the tap handler disabled.
            view.isClickable = false
            // Integer division gives whole seconds, e.g. 42 300 ms remaining shows "42s".
            view.text = (millisUntilFinished / 1000).toString() + "s"
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        override fun onFinish() {
            view.text = "重新获取"
            view.isClickable = true
            view.isEnabled = true
            view.setTextColor(Color.parseColor("#FA2E22"))
        }
    }

    /**
     * A failed request leaves the timer unstarted, so the view is enabled again at once to allow a
     * retry.
     */
    override fun onError() {
        findViewById<TextView>(R.id.tvForgetGetYzm).isEnabled = true
    }

    override fun getForgetLoginInfo() {
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no further ticks update a view in a destroyed
        // activity.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    override fun getYzm(entity: EmptyEntry) {
        // The non-null assertion depends on initView having created the timer before any request
        // could be made.
        myCountDownTimer!!.start()
    }
}
