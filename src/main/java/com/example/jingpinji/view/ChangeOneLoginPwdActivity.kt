/*
 * Runs the first step of the login-password flow, with its mode read from the "PWDFLAG" extra. In
 * mode "2" the user enters the current password; in mode "3" the user sets a new one, and the
 * "PHONEFORGET" and "CODEFORGET" extras are carried along. An eye toggle switches the field
 * between dotted and plain text. On confirm, the input is checked and passed on as "PWDONE" either
 * to ChangeTwoLoginPwdActivity (mode "2") or, with FLAG "3", to ChangeThreeLoginPwdActivity.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.BiggerDotPasswordTransformationMethod
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_change_login_password.*

class ChangeOneLoginPwdActivity : BaseActivity() {
    // Holds the text taken from the input at the most recent confirm click.
    private var pawOne = ""
    // Mode from the launching intent; it decides the titles, the validation and the next screen.
    private var flag = ""
    // Filled only in mode "3"; in other modes an empty string is forwarded.
    private var phone = ""
    private var code = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_login_password
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<View>(R.id.img_back).setOnClickListener{
            finish()
        }
        initInfo()
    }

    override fun onError() {
    }

    private fun initInfo() {
        flag = intent.getStringExtra("PWDFLAG")
        et_login_edit_input.transformationMethod = BiggerDotPasswordTransformationMethod()
        if (flag == "2") {
            tv_login_edit_title.text = "修改登录密码"
            tv_login_edit_tips.text = "请输入原登录密码"
            tv_login_edit_ok.text = "下一步"
            tv_login_edit_tips.visibility = View.VISIBLE
            et_login_edit_input.hint = ""
        } else if (flag == "3") {
            phone = intent.getStringExtra("PHONEFORGET")
            code = intent.getStringExtra("CODEFORGET")
            tv_login_edit_title.text = "设置登录密码"
            tv_login_edit_tips.text = "请输入新登录密码"
            tv_login_edit_ok.text = "下一步"
        }
        // The icon's selected state doubles as the visibility flag, so selected means the password
        // is shown as plain text.
        img_pwd_sell.setOnClickListener{
            if (img_pwd_sell.isSelected){
                img_pwd_sell.isSelected = false
                et_login_edit_input.transformationMethod = BiggerDotPasswordTransformationMethod()
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text to keep typing there.
                et_login_edit_input.setSelection(et_login_edit_input.text.length)
            }else{
                img_pwd_sell.isSelected = true
                et_login_edit_input.transformationMethod = HideReturnsTransformationMethod.getInstance()
                et_login_edit_input.setSelection(et_login_edit_input.text.length)
            }
        }
        tv_login_edit_ok.setOnClickListener {
            pawOne = et_login_edit_input.text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(pawOne)) {
                showToast("密码不能为空")
                return@setOnClickListener
            }
            // The current password entered in mode "2" skips the length rule; in any other mode a
            // 7-character entry, for example, is rejected and the field cleared.
            if (flag != "2") {
                if (pawOne.length < 8) {
                    ToastUtils.showShort("密码设置过于简单，请重新输入")
                    et_login_edit_input.setText("")
                    return@setOnClickListener
                }
            }
            val intent = Intent()
            intent.putExtra("PWDONE", pawOne)
            // Every mode except "2", including a missing flag, goes to ChangeThreeLoginPwdActivity
            // with FLAG "3" and the phone and code.
            if (flag == "2"){
                intent.setClass(this@ChangeOneLoginPwdActivity, ChangeTwoLoginPwdActivity::class.java)
            }else{
                intent.putExtra("FLAG", "3")
                intent.putExtra("PHONEFORGET", phone)
                intent.putExtra("CODEFORGET", code)
                intent.setClass(this@ChangeOneLoginPwdActivity, ChangeThreeLoginPwdActivity::class.java)
            }
            startActivity(intent)
        }
    }
}
