/*
 * Final step of a login-password change or reset: the user re-enters the new password, which must
 * match the PWDONE value passed in the Intent. initView reads the Intent extras, wires the back,
 * show-password and confirm buttons, picks the title texts by FLAG and then opens the keyboard.
 * Confirm hands the request to the presenter, and its success callbacks, getResultInfo or
 * getForgetLoginInfo, show the success text, hide the input block and set backFlag. Once backFlag
 * is set, both the back icon and the hardware back key clear the stored token, post a logout
 * event, close the earlier password and settings screens and return to LogActivity.
 */
package com.example.jingpinji.view

import android.content.Context
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.BiggerDotPasswordTransformationMethod
import com.example.jingpinji.model.contract.ChangePwdContract
import com.example.jingpinji.presenter.ChangePwdImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager

/**
 * Serves as the ChangePwdContract view that ChangePwdImpl reports back to; only the edit-password
 * and forget-login callbacks change the screen, and the pay-related ones do nothing.
 */
class ChangeThreeLoginPwdActivity:BaseMvpActivity<ChangePwdContract.ChangePwdView, ChangePwdImpl>(),ChangePwdContract.ChangePwdView {
    override fun getLayoutId(): Int {
        return R.layout.activity_change_login_password
    }

    private var phone =""
    private var code =""
    private var pwdOne= ""
    private var pwdOld= ""
    /**
     * Selects the mode: "2" edits the password using the old one, "3" resets it with phone and
     * code, and any other value takes the else branches. That includes the text "null", which
     * toString yields when the FLAG extra is absent.
     */
    private var flag= ""

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        // Holds the first entry of the new password from the previous step, compared with this
        // screen's input on confirm; a missing extra becomes the string "null".
        pwdOne = intent.getStringExtra("PWDONE").toString()
        // pwdOld keeps its empty default when PWDONEOLD is absent, and it is sent only in mode
        // "2".
        intent.getStringExtra("PWDONEOLD")?.let { pwdOld = it }
        val editText=findViewById<EditText>(R.id.et_login_edit_input)
        // The field starts masked with enlarged dots, and img_pwd_sell toggles between this and
        // plain text.
        editText.transformationMethod = BiggerDotPasswordTransformationMethod()
        flag = intent.getStringExtra("FLAG").toString()
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override  fun onClick(v: View?) {
                // backFlag becomes true only after a successful request, so back then forces a
                // fresh login instead of returning to the earlier steps.
                if(backFlag){
                    val intents=Intent(this@ChangeThreeLoginPwdActivity,LogActivity::class.java)
                    intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intents)
                    // Clearing TOKEN and posting LOGINOUT ends the session, and the three
                    // finishActivity calls remove the earlier screens of this flow from
                    // AppManager.
                    SPStaticUtils.put("TOKEN","")
                    LiveEventBus.get<String>(Constant.LOGINOUT).post("LOGOUT")
                    AppManager.getAppManager().finishActivity(ChangeOneLoginPwdActivity::class.java)
                    AppManager.getAppManager().finishActivity(ChangeTwoLoginPwdActivity::class.java)
                    AppManager.getAppManager().finishActivity(SetActivity::class.java)
                    finish()
                }else finish()
            }
        })
        findViewById<ImageView>(R.id.img_pwd_sell).setOnClickListener(object : View.OnClickListener {
            override   fun onClick(v: View?) {
                // The icon's selected state records whether the text is shown, and each tap flips
                // it and swaps the transformation.
                if (findViewById<ImageView>(R.id.img_pwd_sell).isSelected) {
                    findViewById<ImageView>(R.id.img_pwd_sell).isSelected = false
                    findViewById<EditText>(R.id.et_login_edit_input).transformationMethod = BiggerDotPasswordTransformationMethod()
                    // Replacing the transformation moves the cursor, so it is put back at the end
                    // of the text.
                    findViewById<EditText>(R.id.et_login_edit_input).setSelection(findViewById<EditText>(R.id.et_login_edit_input).getText().length)
                } else {
                    findViewById<ImageView>(R.id.img_pwd_sell).isSelected = true
                    findViewById<EditText>(R.id.et_login_edit_input).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.et_login_edit_input).setSelection(findViewById<EditText>(R.id.et_login_edit_input).getText().length)
                }
            }
        })
        findViewById<TextView>(R.id.tv_login_edit_ok).setOnClickListener(object : View.OnClickListener {
            override   fun onClick(v: View?) {
                var pwdNew=  findViewById<EditText>(R.id.et_login_edit_input).getText().toString()
                // The checks run in order: empty input first, then a mismatch with pwdOne. For
                // example, "abc" against "abd" stops with a toast before any request is made.
                if(IsNullOrEmpty.isNullOrEmpty(pwdNew)){
                    showToast("密码不能为空")
                    return
                }
                if(pwdOne!=pwdNew){
                    ToastUtils.showShort("新密码输入不一致，请重新输入")
                    return
                }
                when(flag){
                    "2"->{
                        // Edit mode sends the old and new password, and the presenter answers
                        // through getResultInfo.
                        getPresenter()!!.reqEditPwd(pwdOld,pwdNew)
                        return
                    }
                    "3"->{
                        // Reset mode requires the PHONEFORGET and CODEFORGET extras, and !! throws
                        // if either is missing. The result arrives in getForgetLoginInfo.
                        phone = intent.getStringExtra("PHONEFORGET")!!
                        code =  intent.getStringExtra("CODEFORGET")!!
                        getPresenter()!!.reqForgetLogin(phone,pwdOne,code)
                        return
                    }
                    else->{
                        phone = intent.getStringExtra("PHONEFORGET")!!
                        code =  intent.getStringExtra("CODEFORGET")!!
                    }
                }

            }
        })

        // Modes "2" and "3" share the same re-enter tip; the title of mode "2" differs from all
        // the others.
        when(flag){
            "2"->{
                findViewById<TextView>(R.id.tv_login_edit_title).setText("修改登录密码")
                findViewById<TextView>(R.id.tv_login_edit_tips).setText("请再次输入新登录密码")
            }
            "3"->{
                findViewById<TextView>(R.id.tv_login_edit_title).setText("设置登录密码")
                findViewById<TextView>(R.id.tv_login_edit_tips).setText("请再次输入新登录密码")
            }
            else->{
                findViewById<TextView>(R.id.tv_login_edit_title).setText("设置登录密码")
                findViewById<TextView>(R.id.tv_login_edit_tips).setText("请再次输入登录密码")
            }
        }

        // Focus and the soft keyboard are requested 100 ms later, after initView has returned,
        // instead of during setup.
        findViewById<EditText>(R.id.et_login_edit_input).postDelayed({
            findViewById<EditText>(R.id.et_login_edit_input).isFocusable = true
            findViewById<EditText>(R.id.et_login_edit_input).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et_login_edit_input).requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(findViewById<EditText>(R.id.et_login_edit_input), 0)
        }, 100)
    }


    override fun onError() {
    }

    private fun hideInput() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = this.window.peekDecorView()
        if (null != v) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
    var backFlag=false
    /**
     * Success callback for edit mode: it swaps the input block for the success text and sets
     * backFlag, so leaving the screen logs out.
     */
    override fun getResultInfo() {
        findViewById<TextView>(R.id.tv_login_edit_sucess).setText("登录密码修改成功")
        findViewById<TextView>(R.id.tv_login_edit_sucess).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_login_edit).visibility=View.GONE
        backFlag=true

    }

    override fun getPayInfo() {
    }

    override fun getSetPayInfo() {
    }

    /**
     * Makes the same screen change as getResultInfo, but for reset mode.
     */
    override fun getForgetLoginInfo() {
        findViewById<TextView>(R.id.tv_login_edit_sucess).setText("登录密码修改成功")
        findViewById<TextView>(R.id.tv_login_edit_sucess).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_login_edit).visibility=View.GONE
        backFlag=true
    }

    override fun getForgetPayInfo() {

    }

    override fun operate(status: Int) {
        super.operate(status)
    }

    /**
     * 按钮   事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Mirrors the img_back handler, so the hardware back key leads to the same logout or plain
        // finish depending on backFlag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(backFlag){
                    val intents=Intent(this@ChangeThreeLoginPwdActivity,LogActivity::class.java)
                    intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intents)
                    SPStaticUtils.put("TOKEN","")
                    LiveEventBus.get<String>(Constant.LOGINOUT).post("LOGOUT")
                    AppManager.getAppManager().finishActivity(ChangeOneLoginPwdActivity::class.java)
                    AppManager.getAppManager().finishActivity(ChangeTwoLoginPwdActivity::class.java)
                    AppManager.getAppManager().finishActivity(SetActivity::class.java)
                    finish()
                }else finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
