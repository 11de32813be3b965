/*
 * Collects a new payment password as one step of a password change. initView wires the back
 * button, relabels a shared one-field layout, focuses the input and opens the keyboard after a
 * short delay, and stores the earlier password passed in under "PWDONE". When the MyEditView
 * reports a finished entry through onDataBack, the earlier and new values are sent on to
 * ChangeThreePwdActivity together with FLAG "2". pwdOld is filled in initView, so it is in place
 * before any entry can arrive.
 */
package com.example.jingpinji.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyEditView
import com.sylaren.baseui.activity.BaseActivity

open class ChangeTwoPwdActivity : BaseActivity(), MyEditView.OnBackData {

    /**
     * Filled from the launching intent in initView, then forwarded unchanged as "PWDONEOLD".
     */
    var pwdOld: String = ""
    var pwdNew: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_one_password
    }

    override fun initView(rootView: View) {
        val llTitle = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(llTitle)

        findViewById<ImageView>(R.id.img_back).setOnClickListener(object :View.OnClickListener {
            override fun onClick(it: View?) {
                finish()
            }
        })

        // Registers this activity as the edit view's OnBackData listener, so a completed entry
        // arrives in onDataBack or a failure arrives in onError.
        findViewById<MyEditView>(R.id.et_input_one).setBackData(this)
        findViewById<TextView>(R.id.tv_change_title).setText("修改支付密码")
        findViewById<TextView>(R.id.tv_one_tips).setText("请输入新支付密码")
        findViewById<TextView>(R.id.tv_one_tips).setVisibility(View.VISIBLE)

        // Focus the input and open the soft keyboard once the view is laid out
        findViewById<MyEditView>(R.id.et_input_one).postDelayed(object : Runnable {

            override fun run() {
                findViewById<MyEditView>(R.id.et_input_one).setFocusable(true)
                findViewById<MyEditView>(R.id.et_input_one).setFocusableInTouchMode(true)
                findViewById<MyEditView>(R.id.et_input_one).requestFocus()
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<MyEditView>(R.id.et_input_one), 0)
            }
        }, 100)

        // The key "PWDONE" means the earlier password on input but the new one on output, so the
        // next screen receives the earlier value under "PWDONEOLD".
        pwdOld = getIntent().getStringExtra("PWDONE")
    }

    override fun onDataBack(pwd: String?) {
        pwdNew = pwd!!
        val intent = Intent()
        intent.putExtra("PWDONEOLD", pwdOld)
        intent.putExtra("PWDONE", pwdNew)
        intent.putExtra("FLAG", "2")
        intent.setClass(this, ChangeThreePwdActivity::class.java)
        startActivity(intent)
    }

    override fun onError() {

    }
}
