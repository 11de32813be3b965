/*
 * Runs the first step of the payment-password flow. MyEditView reports the finished input through
 * the OnBackData callback, and onDataBack forwards it as "PWDONE" to the next screen chosen by
 * "PWDFLAG". The keyboard opens shortly after start, and the "CODEFORGETPAY" extra is passed on
 * only in mode "3".
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyEditView
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_change_one_password.*

class ChangeOnePwdActivity : BaseActivity() , MyEditView.OnBackData {
    private var pawOne = ""
    private var payCode = ""
    private var flag = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_change_one_password
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<View>(R.id.img_back).setOnClickListener {
            finish()
        }
        // Registers this activity as the receiver of the finished input; without it, onDataBack is
        // never called.
        et_input_one.setBackData(this)
        // The 100 ms delay lets the view attach and take focus before the keyboard is requested.
        et_input_one.postDelayed(Runnable {
            et_input_one.isFocusable = true
            et_input_one.isFocusableInTouchMode = true
            et_input_one.requestFocus()
            val mm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            mm?.showSoftInput(et_input_one, 0)
        }, 100)
        flag = intent.getStringExtra("PWDFLAG")
        // Falls back to an empty string, so a missing extra forwards "" rather than null.
        payCode = intent.getStringExtra("CODEFORGETPAY") ?: ""
        if (flag == "2") {
            tv_change_title.text = "修改支付密码"
            tv_one_tips.text = "请输入原支付密码"
            tv_one_tips.visibility = View.VISIBLE
        } else if (flag == "3") {
            tv_one_tips.text = "请输入新支付密码"
            tv_one_tips.visibility = View.VISIBLE
        }
    }

    override fun onError() {
    }

    override fun onDataBack(pwd: String?) {
        // The !! throws if MyEditView reports null.
        pawOne = pwd!!
        val intent = Intent()
        intent.putExtra("PWDONE", pawOne)
        // "2" goes to ChangeTwoPwdActivity; "3", "4" and any other value go to
        // ChangeThreePwdActivity with FLAG "3", "4" or "1" respectively.
        if (flag == "2") {
            intent.putExtra("FLAG", "2")
            intent.setClass(this@ChangeOnePwdActivity, ChangeTwoPwdActivity::class.java)
        } else if (flag == "3") {
            intent.putExtra("FLAG", "3")
            intent.putExtra("CODEFORGETPAY", payCode)
            intent.setClass(this@ChangeOnePwdActivity, ChangeThreePwdActivity::class.java)
        } else if (flag == "4") {
            intent.putExtra("FLAG", "4")
            intent.setClass(this@ChangeOnePwdActivity, ChangeThreePwdActivity::class.java)
        } else {
            intent.putExtra("FLAG", "1")
            intent.setClass(this@ChangeOnePwdActivity, ChangeThreePwdActivity::class.java)
        }
        startActivity(intent)
    }
}
