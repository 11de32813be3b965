/*
 * Lets the user request a verification code for a phone number and, once a code is entered, opens
 * ChangeOnePwdActivity with the extras PWDFLAG "3" and CODEFORGETPAY carrying that code. initView
 * wires focus and text listeners on the phone and code fields, so that each field's clear icon
 * shows only while that field has focus and holds text, and it sends taps on the icons and buttons
 * to onClick. Tapping the get-code button disables it and asks the presenter for a code. getYzm
 * then starts a 60-second countdown on that button, while onError re-enables it. The timer is
 * cancelled in onDestroy.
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
import com.example.jingpinji.model.contract.ForgetPayContract
import com.example.jingpinji.presenter.ForgetPayImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class ForgetPayPayActivity : BaseMvpActivity<ForgetPayContract.ForgetPayView, ForgetPayImpl>(), ForgetPayContract.ForgetPayView {

    /**
     * These track whether each field has focus, so the text watchers can decide whether to show
     * the clear icon; only the focus listeners below write them.
     */
    private var phoneForgetPayFocus = false
    private var yzmForgetPayFocus = false
    /**
     * This is created once in initView and started on each getYzm call; getYzm's !! relies on
     * initView having run first.
     */
    private var myCountDownTimer: MyCountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_forget_pay

    override fun initView(rootView: View) {

        val llTitleTop = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(llTitleTop)
        findViewById<TextView>(R.id.tv_title).setText("")
        findViewById<ImageView>(R.id.img_back).setOnClickListener({finish()})

        // The timer counts down 60,000 ms in 1,000 ms steps and writes the remaining seconds into
        // the get-code button.
        myCountDownTimer = MyCountDownTimer(60000,1000, findViewById(R.id.tvForgetPayGetYzm))

        var etForgetPayPhone = findViewById<EditText>(R.id.etForgetPayPhone)
        etForgetPayPhone.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                phoneForgetPayFocus = hasFocus
                // Focus alone does not show the clear icon; an empty field keeps it hidden even
                // while focused.
                if (hasFocus && etForgetPayPhone.text.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility = View.GONE
                }
            }
        })
        etForgetPayPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // This mirrors the focus listener: typing while the field has focus shows the
                // icon, and deleting back to empty hides it.
                if (phoneForgetPayFocus && s.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetPayClosePhone).visibility = View.GONE
                }
            }
        })
        var etForgetPayYzm = findViewById<EditText>(R.id.etForgetPayYzm)
        etForgetPayYzm.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                yzmForgetPayFocus = hasFocus
                if (hasFocus && etForgetPayYzm.text.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility = View.GONE
                }
            }
        })
        // One Intent is built and reused, so each later complete code overwrites the same extras
        // before startActivity.
        var intents = Intent(this, ChangeOnePwdActivity::class.java)
        findViewById<EditText>(R.id.etForgetPayYzm).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A complete six-character code moves on to the next step right away
                var yzm = s.trim()
                // The trimmed length is checked, so six characters with surrounding spaces also
                // trigger this, while the code passed on is the untrimmed field text.
                if (yzm.length == 6) {
                    var phone = findViewById<EditText>(R.id.etForgetPayPhone).text.toString()
                    var code = findViewById<EditText>(R.id.etForgetPayYzm).text.toString()
                    // The phone must also be non-empty here; with an empty phone a toast is shown
                    // and nothing is started.
                    if (phone.length == 0) {
                        showToast("手机号不能为空")
                        return
                    } else if (code.length == 0) {
                        showToast("验证码不能为空")
                        return
                    } else {
                        intents.putExtra("PWDFLAG", "3")
                        intents.putExtra("CODEFORGETPAY", code)
                        startActivity(intents)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (yzmForgetPayFocus && s.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgForgetPayCloseYzm).visibility = View.GONE
                }
            }
        })
        // All four views send their taps to onClick, which picks the action by view id.
        findViewById<ImageView>(R.id.imgForgetPayClosePhone).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgForgetPayCloseYzm).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetPaySure).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgetPayGetYzm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvForgetPayGetYzm -> {
                var phone = findViewById<EditText>(R.id.etForgetPayPhone).text.toString()
                if (phone.length == 0) {
                    showToast("手机号不能为空")
                    return
                }
                // The button is disabled before the request so repeated taps send no second
                // request; it is re-enabled by the timer's onFinish, or by onError when the request
                // fails.
                findViewById<TextView>(R.id.tvForgetPayGetYzm).setEnabled(false)
                presenter!!.reqYzm(phone)
            }
            // This runs the same checks and sets the same extras as the auto-advance path in the
            // code watcher, for a user who taps confirm instead.
            R.id.tvForgetPaySure -> {
                var phone = findViewById<EditText>(R.id.etForgetPayPhone).text.toString()
                var code = findViewById<EditText>(R.id.etForgetPayYzm).text.toString()
                if (phone.length == 0) {
                    showToast("手机号不能为空")
                    return
                } else if (code.length == 0) {
                    showToast("验证码不能为空")
                    return
                }
                val intent = Intent(this, ChangeOnePwdActivity::class.java)
                intent.putExtra("PWDFLAG", "3")
                intent.putExtra("CODEFORGETPAY",code)
                startActivity(intent)
            }
            // Setting empty text fires the field's watcher, which then hides this clear icon.
            R.id.imgForgetPayClosePhone -> {
                findViewById<EditText>(R.id.etForgetPayPhone).setText("")
            }
            R.id.imgForgetPayCloseYzm -> {
                findViewById<EditText>(R.id.etForgetPayYzm).setText("")
            }
        }
    }

    /**
     * This re-enables the get-code button so the user can request again; the countdown is not
     * started on this path.
     */
    override fun onError() {
        findViewById<TextView>(R.id.tvForgetPayGetYzm).setEnabled(true)
    }

    override fun onDestroy() {
        // Cancelling here stops onTick and onFinish from writing to the button after the activity
        // is destroyed.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The EmptyEntry payload is ignored; a successful code request only starts the countdown.
     */
    override fun getYzm(entity: EmptyEntry) {
        myCountDownTimer!!.start()
    }

    /**
     * This is a nested class, not an inner one, so it reaches the screen only through the button
     * view it is given.
     */
    private class MyCountDownTimer : CountDownTimer {
        var view: TextView

        constructor(millisInFuture: Long, countDownInterval: Long, view: TextView) : super(millisInFuture, countDownInterval) {
            this.view = view
        }

        override fun onTick(l: Long) {
            view.setClickable(false)
            // Integer division truncates the remaining time, so 59,400 ms shows as "59s".
            view.setText((l / 1000).toString() + "s")
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        /**
         * After the full minute this restores the button's text, clickability, enabled state and
         * colour, undoing both onTick and the disable in onClick.
         */
        override fun onFinish() {
            view.setText("重新获取")
            view.setClickable(true)
            view.setEnabled(true)
            view.setTextColor(Color.parseColor("#FA2E22"))
        }
    }
}
