/*
 * Shows a modal wait dialog with a frame-animated spinner and a tip text, its layout id supplied
 * by UiCoreHelper.proxyA. The dialog is built lazily by init on first access through show,
 * waitDialog or isShowing. After that, each show call restarts the spinner animation, then applies
 * its text and cancel flag. dismiss stops the animation before hiding the dialog.
 */
package com.sylaren.baseui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.sylaren.baseui.R
import com.sylaren.baseui.helper.UiCoreHelper

/**
 * Loading dialog with an animated spinner; the layout comes from UiCoreHelper's proxy.
 */
class WaitProgressDialog(private val mContext: Context) {
    /**
     * Set from the spinner's drawable each time its image is reset; dismiss stops it only while
     * the dialog is showing.
     */
    private var refreshingAnim: AnimationDrawable? = null
    private var progressBar: Dialog?=null
    private var tv_tips: TextView? = null
    private var spinnerImageView: ImageView?=null
    val waitDialog:Dialog?
    get() {
        if (progressBar == null) {
            init("Loading", false)
        }
        return progressBar
    }
    val isShowing: Boolean
        get() {
            if (progressBar == null) {
                init("Loading", false)
            }
            return progressBar!!.isShowing
        }

    /**
     * The spinner block here runs again inside show(tips, false), so the animation is restarted
     * twice.
     */
    fun show(tips: String) {
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }
        show(tips, false)
    }

    fun show(isCancle: Boolean) {
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }
        show("Loading", isCancle)
    }

    /**
     * On the first call spinnerImageView is still null, so this block is skipped and init starts
     * the animation.
     */
    fun show(tips: String = "Loading", isCancle: Boolean = false) {
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }
        // Later calls reuse the existing dialog with this call's tip text and cancel flag.
        init(tips,isCancle)
        // An empty tip falls back to the default, so show("") displays "Loading".
        tv_tips!!.text = if (TextUtils.isEmpty(tips)) "Loading" else tips
        progressBar!!.setCancelable(isCancle)
        progressBar!!.show()
    }

    private fun init(tips: String, isCancle: Boolean) {
        if (progressBar == null) {
            progressBar=Dialog(mContext, R.style.DialogStyle)
            val view = LayoutInflater.from(mContext).inflate(UiCoreHelper.proxyA.waitDialogRes(), null)
            progressBar!!.setContentView(view)
            // The layout must tag a TextView "tv_tips" and an ImageView "spinnerImageView"; if
            // either tag is missing, the later !! access throws.
            tv_tips = view.findViewWithTag("tv_tips")
            spinnerImageView = view.findViewWithTag("spinnerImageView")
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            // This cast holds only if R.drawable.spinner inflates to an AnimationDrawable.
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
            var ttips = tips
            if (TextUtils.isEmpty(ttips)) ttips = "Loading"
            tv_tips!!.text = ttips
            progressBar!!.setCancelable(isCancle)
            // Touches outside never close the dialog; only a cancelable dialog can be dismissed by
            // the back key.
            progressBar!!.setCanceledOnTouchOutside(false)
        }
    }



    /**
     * Does nothing before the first build or while the dialog is hidden.
     */
    fun dismiss() {
        if (progressBar != null) {
            if (progressBar!!.isShowing) {
                if (refreshingAnim != null)
                {
                    if (refreshingAnim!!.isRunning)
                    {
                        refreshingAnim!!.stop()
                    }
                }
                progressBar!!.dismiss()
            }
        }
    }

}
