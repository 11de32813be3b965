/*
 * Launch screen that waits 500 ms, then shows an agreement popup until AGREEXY has been stored.
 * After that it checks five runtime permissions and opens the guide page on the first run or the
 * main screen later. Control runs from the message posted in initView, through handler, to
 * showXyPop or checkAndRequestPermission, and ends in sucToActivity. sucToActivity is reached
 * either directly or from onRequestPermissionsResult. Back and home key events are swallowed
 * meanwhile, and onDestroy drops the pending message.
 */
package com.example.jingpinji.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.XYPopWindow
import com.example.jingpinji.model.contract.SplashContract
import com.example.jingpinji.presenter.SplashPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 开屏页
 */
class SplashActivity : BaseMvpActivity<SplashContract.SplashView, SplashPstImpl>(), SplashContract.SplashView {

    /**
     * Assigned in showXyPop before the popup is shown, so the button callback can rely on it with
     * !!.
     */
    private var xyPopWindow: XYPopWindow? = null

    private val cache: CacheDiskUtils
        get() = CacheDiskUtils.getInstance()

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(rootView: View) {
        // The what value 0 is not inspected. Any message sent to handler starts the
        // agreement-or-permission step.
        handler.sendEmptyMessageDelayed(0, 500)
    }

    override fun onError() {

    }

    override fun onDestroy() {
        // Removes the delayed message so handler does not show a popup or navigate after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // getInt returns 0 when AGREEXY was never stored, so the popup shows until the user
            // accepts once.
            if (SPStaticUtils.getInt("AGREEXY", 0) <= 0) {
                showXyPop()
            } else {
                checkAndRequestPermission()
            }
        }
    }

    fun showXyPop() {
        xyPopWindow = XYPopWindow(this, object : XYPopWindow.OnBtnClickListener() {
            override fun onBtnClick(flag: Int) {
                // Flag 0 (accept) stores AGREEXY as 1 and moves on to permissions. Flag 1 closes
                // the popup and finishes the activity without opening any other screen.
                when (flag) {
                    0 -> {
                        SPStaticUtils.put("AGREEXY", 1)
                        xyPopWindow!!.dismiss()
                        checkAndRequestPermission()
                    }
                    1 -> {
                        xyPopWindow!!.dismiss()
                        finish()
                    }
                }
            }
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        xyPopWindow!!.showPopupFromScreenCenter(R.layout.activity_splash)
    }

    private fun sucToActivity() {
        // ISFIRSTGO is written before the guide opens. The guide therefore shows only on the first
        // pass, and later launches go to MainActivity.
        if (SPStaticUtils.getInt("ISFIRSTGO", 0) <= 0) {
            SPStaticUtils.put("ISFIRSTGO", 1)
            val intent = Intent(this, GuidePageActivity::class.java)
            startActivity(intent)
        } else {
            val    intent = Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)
        }
        // Finishing here removes the splash from the back stack, so going back from the next
        // screen does not return to it.
        this@SplashActivity.finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes these keys so they cannot leave the splash screen.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * 检查并申请权限
     */
    private fun checkAndRequestPermission() {
        // Collects only the permissions not yet granted. For example, if just the two location
        // permissions are missing, both are requested together under code 1024.
        val lackedPermission = ArrayList<String>()
        //有权限没有通过，需要申请
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        LogUtils.e(lackedPermission.toString())
        //权限都已经有了
        if (lackedPermission.size == 0) {
            // Nothing is missing, so navigation proceeds without a permission dialog.
            sucToActivity()
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            val requestPermissions = lackedPermission.toTypedArray()
            requestPermissions(requestPermissions, 1024)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtils.e("====" + hasAllPermissionsGranted(grantResults) + requestCode)
        // Both branches end in sucToActivity, so a denial only adds the toast. An empty
        // grantResults counts as fully granted.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            sucToActivity()
        } else {
            Toast.makeText(this,
                "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                Toast.LENGTH_LONG).show()
            sucToActivity()
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        // Returns false at the first denied entry and true when no entry is denied, including when
        // the array is empty.
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }
}
