package com.sylaren.baseui.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ToastUtils
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.utils.AppManager
import com.sylaren.baseui.widget.WaitProgressDialog

/**
 * Activity基类: sets the layout, registers with AppManager, then hands the inflated layout to
 * initView. It implements the base view calls every screen shares (toast, wait dialog).
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, BaseMvpView {

    lateinit var mActivity: Activity

    private var waitProgressDialog: WaitProgressDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(rootView: View)

    /** Called when a page or request fails and the screen should offer to reload. */
    abstract fun onError()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        val rootView = layoutInflater.inflate(getLayoutId(), null)
        setContentView(rootView)
        AppManager.getAppManager().addActivity(this)
        initView(rootView)
    }

    override fun onDestroy() {
        waitProgressDialog?.dismiss()
        AppManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    override fun onClick(v: View) {
    }

    /**
     * 沉浸式状态栏: the status bar turns transparent over the content and the given title bar is
     * padded by its height.
     */
    fun setAppBarView(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        view.setPadding(view.paddingLeft, view.paddingTop + getBarHeight(), view.paddingRight, view.paddingBottom)
    }

    /** 状态栏高度 in px. */
    fun getBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Switches between portrait and landscape full screen, for a page's video shown full screen.
     */
    fun fullScreen() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showWaitDialog() {
        if (isFinishing) return
        if (waitProgressDialog == null) waitProgressDialog = WaitProgressDialog(this)
        waitProgressDialog!!.show()
    }

    override fun hideWaitDialog() {
        waitProgressDialog?.dismiss()
    }

    override fun operate(status: Int) {
        hideWaitDialog()
    }
}
