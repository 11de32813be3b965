/*
 * Runs the last step of a pay-password flow. The user re-enters the new password in a custom input
 * view, and the entry is checked against the first entry passed in the starting Intent. If they
 * match, a presenter request is sent, and which request depends on the FLAG extra. A success
 * callback then replaces the input area with a success message and sets backFlag. Both the back
 * arrow and the hardware back key read backFlag to decide where the user goes next.
 */
package com.example.jingpinji.view

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.MyEditView
import com.example.jingpinji.model.contract.ChangePwdContract
import com.example.jingpinji.presenter.ChangePwdImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager

open class ChangeThreePwdActivity : BaseMvpActivity<ChangePwdContract.ChangePwdView, ChangePwdImpl>(), ChangePwdContract.ChangePwdView,
    MyEditView.OnBackData {

    /**
     * Holds the confirmation entry delivered by onDataBack. It stays empty until the input view
     * reports a value.
     */
    private var pwdTwo = ""
    /**
     * pwdOne is the first new-password entry, compared against pwdTwo. pwdOld is the current
     * password and is only sent when flag is "2".
     */
    private var pwdOne = ""
    private var pwdOld = ""

    private var pwdNew = ""
    /**
     * Chooses both the request and the header text. "2" changes the password using the old one,
     * "3" resets it using payCode, and "4" or any other value sets a new pay password.
     */
    private var flag = ""
    private var payCode = ""

    /**
     * Starts at "0" and is changed only by the success callbacks, so before any success both back
     * paths simply finish this screen.
     */
    var backFlag = "0"  // 0 表示直接退出  2 表示返回设置界面  4 表示同时关闭第一个密码输入界面

    override fun getLayoutId(): Int = R.layout.activity_change_three_password

    override fun initView(rootView: View) {
        val llTitleTop = findViewById(R.id.ll_title_top) as LinearLayout
        setAppBarView(llTitleTop)

        pwdOne = intent.getStringExtra("PWDONE")
        pwdOld = intent.getStringExtra("PWDONEOLD") ?: ""
        flag = intent.getStringExtra("FLAG")
        payCode = intent.getStringExtra("CODEFORGETPAY") ?: ""
        (findViewById(R.id.img_back) as ImageView).setOnClickListener {
            // For "2", CLEAR_TOP brings back the existing SetActivity and removes the activities
            // above it. For "4", ChangeOnePwdActivity is also closed through AppManager, so the
            // earlier entry screen does not reappear.
            when (backFlag) {
                "2" -> {
                    val intent = Intent(this, SetActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
                "4" -> {
                    AppManager.getAppManager().finishActivity(ChangeOnePwdActivity::class.java)
                    finish()
                }
                else -> finish()
            }
        }

        (findViewById(R.id.tv_ok) as TextView).setOnClickListener {
            // 判断二次输入密码是否一致，若不一致，则需要重新输入，
            // 如果一致的情况下，需要进行调取接口校验，如果校验通过，则跳到修改成功界面
            if (IsNullOrEmpty.isNullOrEmpty(pwdTwo)) {
                // The empty check runs before the match check, so a missing confirmation reports
                // an empty password instead of a mismatch.
                showToast("密码不能为空")
            } else {
                if (pwdOne != pwdTwo)
                    ToastUtils.showShort("新密码输入不一致，请重新输入")
                else {
                    // Example: with flag "3", entries "123456" and "123456" call
                    // reqForgetPay("123456", payCode). With flag "7", the else branch calls
                    // reqSetPayPwd.
                    when (flag) {
                        "2" -> {
                            presenter!!.reqPayPwd(pwdOld, pwdTwo)
                        }
                        "4" -> {
                            presenter!!.reqSetPayPwd(pwdTwo)
                        }
                        "3" -> {
                            presenter!!.reqForgetPay(pwdTwo, payCode)
                        }
                        else -> {
                            presenter!!.reqSetPayPwd(pwdTwo)
                        }
                    }
                }
            }

        }

        // Uses the same flag values as the request switch, so the title and prompt match the
        // operation that will be sent.
        if (flag == "2") {

            (findViewById(R.id.tv_change_title_t) as TextView).text = "修改支付密码"   //标题
            (findViewById(R.id.tv_three) as TextView).text = "请输入新支付密码"            //提示
        } else if (flag == "3") {

            (findViewById(R.id.tv_change_title_t) as TextView).text = "设置支付密码"   //标题
            (findViewById(R.id.tv_three) as TextView).text = "请再次输入新支付密码"            //提示
        } else {


            (findViewById(R.id.tv_change_title_t) as TextView).text = "设置支付密码"   //标题
            (findViewById(R.id.tv_three) as TextView).text = "请再次输入确认"            //提示
        }

        (findViewById(R.id.et_input_three) as MyEditView).setBackData(this)

        (findViewById(R.id.et_input_three) as MyEditView).postDelayed(
            Runnable {
                (findViewById(R.id.et_input_three) as MyEditView).run {
                    // Runs 100 ms after posting, so the view is focusable and focused before the
                    // soft keyboard is requested for it.
                    isFocusable = true
                    isFocusableInTouchMode = true

                    requestFocus()
                }
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager?.showSoftInput((findViewById(R.id.et_input_three)) as MyEditView, 0)
            }, 100

        )
    }

    override fun onError() {

    }

    /**
     * Only stores the entry and hides the keyboard; nothing is sent until tv_ok is tapped. The !!
     * throws if the view passes null.
     */
    override fun onDataBack(pwd: String?) {
        pwdTwo = pwd!!
        hideInput()

        if (flag == "2") {
        }
    }

    private fun hideInput() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView can return null before the window has a decor view; in that case there is
        // no token and hiding is skipped.
        val v = this.window.peekDecorView()
        if (null != v) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun getResultInfo() {

    }

    /**
     * Hides the ll_one input area and shows the success text. Setting backFlag "2" makes back
     * return to SetActivity.
     */
    override fun getPayInfo() {
        findViewById<View>(R.id.tv_cg_sucess).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_one).visibility = View.GONE
        (findViewById(R.id.tv_cg_sucess)as TextView).text = "支付密码修改成功"            //成功文字
        backFlag = "2"
    }

    override fun getSetPayInfo() {
        findViewById<View>(R.id.tv_cg_sucess).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_one).visibility = View.GONE
        (findViewById(R.id.tv_cg_sucess)as TextView).text = "支付密码设置成功"            //成功文字
        // Only flag "4" sets backFlag "4". Any other flag that reaches this callback leaves
        // backFlag unchanged, so back just finishes this screen.
        if (flag == "4") { // 表示设置支付密码
            backFlag = "4"
        }
    }

    override fun getForgetLoginInfo() {

    }

    override fun getForgetPayInfo() {
        findViewById<View>(R.id.tv_cg_sucess).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_one).visibility = View.GONE
        (findViewById(R.id.tv_cg_sucess)as TextView).text = "支付密码设置成功"            //成功文字
        backFlag = "2"
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            when (backFlag) {
                "2" -> {
                    val intent = Intent(this, SetActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
                "4" -> {
                    AppManager.getAppManager().finishActivity(ChangeOnePwdActivity::class.java)
                    finish()
                }
                else -> finish()
            }
            // super is not called for the back key, so navigation follows backFlag alone. All
            // other keys go to the default handling.
            return false
        }
        return super.onKeyDown(keyCode, event)

    }

}
