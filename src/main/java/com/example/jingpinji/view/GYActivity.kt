/*
 * Shows an About screen with a version label, two rows that open web pages in X5WebViewActivity,
 * and an update row. initView asks the presenter for update info. getUpdateInfo stores the
 * returned AppEntity and compares its version with the installed version name through
 * Tools.compareVersion; when the result is positive, it shows a dot marker. Tapping the update row
 * then either shows a toast saying the app is current, or calls UpdateVersion().downLoad with the
 * stored entity's force flag, intro, download URL and version.
 */
package com.example.jingpinji.view

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.UpdateVersion
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.contract.GYContract
import com.example.jingpinji.presenter.GYPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class GYActivity : BaseMvpActivity<GYContract.GYView, GYPstImpl>(), GYContract.GYView {
    override fun getLayoutId(): Int = R.layout.activity_gy

    /**
     * serVer is above locVer only while the server's version is newer than the installed one (see
     * getUpdateInfo); both stay 0 until update info arrives, so a tap before that reports the latest
     * version.
     */
    private var serVer: Long = 0
    private var locVer: Long = 0
    /**
     * This stays null until getUpdateInfo runs; onClick's !! uses of it are reached only when
     * serVer > locVer, which only getUpdateInfo can make true.
     */
    private var appEntity: AppEntity?=null

    override fun initView(rootView: View) {
        val llTitleSec = findViewById<RelativeLayout>(R.id.ll_title_sec)
        setAppBarView(llTitleSec)
        findViewById<TextView>(R.id.tv_title).setText("关于我们")
        // The version label is fixed text, not read from the installed package.
        findViewById<TextView>(R.id.tvVersion).setText("版本号 1.0")
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_ptxy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relativeUpdate).setOnClickListener(this)

        // The result arrives through getUpdateInfo, or through onError if the request fails.
        presenter!!.reqUpdateInfo()

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back -> {
                finish()
            }
            R.id.rl_ptxy -> {
                X5WebViewActivity.openH5(this, "https://m.appsite.example/agreement")
            }
            R.id.rl_about -> {
                X5WebViewActivity.openH5(this, "https://m.appsite.example/aboutUS")
            }
            R.id.relativeUpdate -> {
                if (serVer <= locVer) {
                    ToastUtils.showShort("当前是最新版本")
                } else {
                    // isforce is passed as its string form, and intro, down_url and version must
                    // all be non-null or the !! throws.
                    UpdateVersion().downLoad(
                        this,
                        appEntity!!.isforce.toString(),
                        appEntity!!.intro!!,
                        appEntity!!.down_url!!,
                        appEntity!!.version!!
                    )
                }
            }
        }
    }

    /**
     * A failed update request leaves serVer and locVer at 0, so the update row keeps reporting the
     * latest version.
     */
    override fun onError() {
    }

    override fun getUpdateInfo(appEntity: AppEntity?) {
        this.appEntity = appEntity
        // The versions are compared part by part, so "2.0" outranks "1.10" and "1.0.0" equals "1.0".
        var serVersion = appEntity!!.version!!
        var locVersion = AppUtils.getAppVersionName()
        Log.i("http----locVersion", "：本地版本--"+locVersion+">>最新版本--"+serVersion)
        // The comparison result is stored, not a version number; locVer is reset to 0, so both the
        // check below and onClick come down to whether that result is positive.
        serVer = Tools.compareVersion(serVersion, locVersion).toLong()
        locVer = 0
        if (serVer > locVer) {
            // Only this line changes the dot, and nothing in this class hides it again.
            findViewById<TextView>(R.id.tvDot).visibility = View.VISIBLE
        }
    }

}
