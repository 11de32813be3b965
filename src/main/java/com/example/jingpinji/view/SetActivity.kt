/*
 * Account settings screen that shows a masked mobile number and the cache size, then sends each
 * tap to password changes, cache clearing, the about page or logout. Pay-password and logout taps
 * go to the presenter, which answers through getPayPwdInfo and getExitLoginInfo. Cache clearing
 * runs in the dialog's OK callback and posts a Message to handler, which updates the label and
 * closes the dialog. The dialog field is shared state: it must be assigned before handler reads
 * it. operate reacts to status 2021 by dropping the token and returning to the login screen.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.DataCleanManager
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.contract.MySetContract
import com.example.jingpinji.presenter.MySetImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager

import java.io.File

/**
 * 设置界面
 */
class SetActivity : BaseMvpActivity<MySetContract.MySetView, MySetImpl>(),
    MySetContract.MySetView, View.OnClickListener {

    /**
     * Reassigned on every cache-clear tap. Both the cancel callback and handler dismiss whichever
     * dialog was stored last.
     */
    lateinit var dialog: CustomDialog
    /**
     * Chooses the PWDFLAG extra for the login-password screen: "1" when true, "2" when false.
     */
    var loginPwdFlag = false
    var pendingFlag = false

    @SuppressLint("SetTextI18n")
    override fun initView(rootView: View) {
        //沉浸式布局
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).setText("账户设置")
        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(this.resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(this.resources.getColor(R.color.color_f1f2f4))
        initListener()
        //获取缓存
        val cacheDir = this.cacheDir
        val path = cacheDir.path
        val fileMain = File(path)
        // The number is shown as its first 3 characters, four stars, then characters at index 7 to
        // 10. For example, "12345678901" becomes "123****8901". The stored string needs at least
        // 11 characters.
        val mobile = SPStaticUtils.getString("MOBILE")
        if (!IsNullOrEmpty.isNullOrEmpty(mobile)) {
            mobile.substring(7, 10)
            findViewById<TextView>(R.id.tv_number).text = mobile.substring(0, 3) + "****" + mobile.substring(7, 11)
        }
        // If getCacheSize throws, the error is only printed, and tv_cache keeps the text from the
        // layout.
        try {
            findViewById<TextView>(R.id.tv_cache).text = DataCleanManager.getCacheSize(fileMain)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_number).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_edit_pay_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_edit_login_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_del_cache).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_about).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_exit_login).setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_set

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                this.finish()
            }
            //用户id
            R.id.ll_user_number -> {
            }
            //修改支付密码
            R.id.ll_edit_pay_password -> {
                // Nothing opens here. The next screen is chosen later in getPayPwdInfo, once the
                // presenter replies.
                presenter!!.reqPayPwd()
            }
            //修改登录密码
            R.id.ll_edit_login_password -> {
                if (loginPwdFlag) {
                    startActivity(Intent(this, ChangeOneLoginPwdActivity::class.java).putExtra("PWDFLAG", "1"))
                } else {
                    startActivity(Intent(this, ChangeOneLoginPwdActivity::class.java).putExtra("PWDFLAG", "2"))
                }
            }
            //清除缓存
            R.id.ll_del_cache -> {
                // A new dialog is built on each tap and replaces the field, so handler dismisses
                // this one.
                dialog = CustomDialog(this,
                    R.style.MyDialog,
                    R.layout.customdialog,
                    this.getString(R.string.clearcache_notify_Str))
                dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        // The what code records the outcome for handler: 0x112 after a clear that
                        // did not throw, 0x113 after an exception.
                        val message = Message()
                        try {
                            DataCleanManager.clearAllCache(applicationContext)
                            message.what = 0x112
                        } catch (e: Exception) {
                            e.printStackTrace()
                            message.what = 0x113
                        }
                        // The dialog is not closed here on OK. Closing happens only when handler
                        // processes this message.
                        handler.sendMessage(message)
                    }

                    override fun onCancelClick() {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
            //关于
            R.id.ll_about -> {
                val intent = Intent(this, GYActivity::class.java)
                startActivity(intent)
            }
            //退出登录
            R.id.tv_exit_login -> {
                presenter!!.reqExitLogin()
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Messages posted from onOkClick are therefore handled on that thread.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0x112 -> {
                    val text_cache: TextView? = findViewById(R.id.tv_cache)
                    // The label is set to a fixed zero value rather than measured again after
                    // clearing.
                    text_cache!!.text = "0.0KB"
                    dialog.dismiss()
                    ToastUtils.showShort("清除成功")
                }
                // On failure the dialog just closes, with no toast and no label change.
                0x113 -> dialog.dismiss()
            }
        }
    }

    /**
     * Clears TOKEN and USERID to empty strings and closes SetActivity through AppManager. It then
     * opens the login screen with CLEAR_TOP and posts "LOGOUT" on the LOGINOUT channel for any
     * observers. finish runs last, after the broadcast.
     */
    override fun getExitLoginInfo() {
        SPStaticUtils.put("TOKEN", "")
        SPStaticUtils.put("USERID", "")
        val intent = Intent(this, LogActivity::class.java)
        AppManager.getAppManager().finishActivity(SetActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        LiveEventBus
            .get<String>(Constant.LOGINOUT)
            .post("LOGOUT")
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun getPayPwdInfo(payPwdEntity: PayPwdEntity) {
        LogUtils.e("=====" + payPwdEntity.status, "=====" + payPwdEntity.status)
        // Status 0 opens the pay-password screen with PWDFLAG "1". Any other status uses "2".
        if (payPwdEntity.status == 0) {
            this.startActivity(Intent(this, ChangeOnePwdActivity::class.java).putExtra("PWDFLAG", "1"))
        } else {
            this.startActivity(Intent(this, ChangeOnePwdActivity::class.java).putExtra("PWDFLAG", "2"))
        }
    }

    override fun onError() {

    }

    override fun operate(status: Int) {
        super.operate(status)
        // For status 2021 only TOKEN is cleared, not USERID, and the login screen opens without
        // CLEAR_TOP.
        if (status == 2021) {
            SPStaticUtils.put("TOKEN", "")
            startActivity(Intent(this, LogActivity::class.java))
            this.finish()
        }
    }
}
