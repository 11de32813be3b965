/*
 * Runs the first step of changing the login password. It receives the old password through the
 * PWDONE extra and collects a new password of at least eight characters, with an eye icon that
 * toggles between bigger dots and plain text. A valid entry is forwarded to
 * ChangeThreeLoginPwdActivity with the old password, the new password and FLAG "2". This screen is
 * not finished, so it stays below the next one.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.BiggerDotPasswordTransformationMethod
import com.sylaren.baseui.activity.BaseActivity

class ChangeTwoLoginPwdActivity: BaseActivity(){
    var pwdOld = ""
    var pwdNew = ""


    override fun getLayoutId(): Int = R.layout.activity_change_login_password

    override fun initView(rootView: View) {
        val llTitleTop = findViewById(R.id.ll_title_top) as LinearLayout
        setAppBarView(llTitleTop)
        (findViewById(R.id.img_back) as ImageView).setOnClickListener { finish() }
        initInfo()

    }

    private fun initInfo() {

        // On this screen PWDONE carries the old password. The next screen receives it again as
        // PWDONEOLD, and PWDONE is reused there for the new password.
        pwdOld = intent.getStringExtra("PWDONE")

        (findViewById(R.id.et_login_edit_input) as EditText).transformationMethod = BiggerDotPasswordTransformationMethod()

        (findViewById(R.id.tv_login_edit_title) as TextView).text = "修改登录密码"
        (findViewById(R.id.tv_login_edit_tips) as TextView).text = "请输入新登录密码"

        (findViewById(R.id.tv_login_edit_ok) as TextView).text = "下一步"
        (findViewById(R.id.tv_login_edit_tips) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.et_login_edit_input) as EditText).transformationMethod = BiggerDotPasswordTransformationMethod()


        (findViewById(R.id.img_pwd_sell) as ImageView).setOnClickListener {
            // isSelected records whether the text is shown. Each tap flips it and swaps the
            // transformation method, then moves the cursor back to the end, because changing the
            // method would otherwise move it.
            if ((findViewById(R.id.img_pwd_sell) as ImageView).isSelected) {
                (findViewById(R.id.img_pwd_sell) as ImageView).isSelected = false
                (findViewById(R.id.et_login_edit_input) as EditText).transformationMethod = BiggerDotPasswordTransformationMethod()
                (findViewById(R.id.et_login_edit_input) as EditText).setSelection((findViewById(R.id.et_login_edit_input) as EditText).text.length)
            } else {
                (findViewById(R.id.img_pwd_sell) as ImageView).isSelected = true
                (findViewById(R.id.et_login_edit_input) as EditText).transformationMethod = HideReturnsTransformationMethod.getInstance()
                (findViewById(R.id.et_login_edit_input) as EditText).setSelection((findViewById(R.id.et_login_edit_input) as EditText).text.length)
            }
        }
        (findViewById(R.id.tv_login_edit_ok) as TextView).setOnClickListener {
            pwdNew =(findViewById(R.id.et_login_edit_input) as EditText).text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(pwdNew)) {
                showToast("密码不能为空")
            }else if(pwdNew.length <8){
                ToastUtils.showShort("密码设置过于简单，请重新输入")
                (findViewById(R.id.et_login_edit_input) as EditText).setText("")
            }else{
                val intent = Intent()
                intent.putExtra("PWDONEOLD", pwdOld)
                intent.putExtra("PWDONE", pwdNew)
                // FLAG "2" tells the next screen this is a change of an existing password.
                intent.putExtra("FLAG", "2")
                intent.setClass(this, ChangeThreeLoginPwdActivity::class.java)
                startActivity(intent) }
        }
    }



    override fun onError() {

    }
}
