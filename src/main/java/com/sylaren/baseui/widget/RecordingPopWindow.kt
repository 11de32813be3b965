/*
 * A full-screen popup that inflates the given layout and dims the activity window to 0.2 alpha
 * when it is constructed, not when it is shown. Its dismiss listener restores alpha to 1, so the
 * dim is undone only once the popup is dismissed. The show methods place it at the bottom or the
 * center.
 */
package com.sylaren.baseui.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.blankj.utilcode.util.LogUtils

class RecordingPopWindow(ctx:Context,layoutId:Int,activity: Activity):PopupWindow(ctx) {
    private var recordingView:View? = null
    init{
        init(ctx,layoutId,activity)
    }

    private fun init(context: Context,layoutId:Int,activity:Activity){
        val inflater = LayoutInflater.from(context)
        recordingView = inflater.inflate(layoutId,null, false)
        contentView = recordingView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable plus outside-touchable lets outside touches or back dismiss it, which runs the
        // alpha restore.
        isFocusable = true
        isOutsideTouchable = true
        // Colour 0 gives a fully transparent background.
        val dw = ColorDrawable(0)
        setBackgroundDrawable(dw)
        val lp = activity.window.attributes
        lp.alpha = 0.2f
        activity.window.attributes = lp
        setOnDismissListener (object:OnDismissListener {
            override fun onDismiss() {
                LogUtils.e("执行了吗")
                val lp = activity.window.attributes
                lp.alpha = 1f
                activity.window.attributes = lp
            }
        })
    }

    fun getLayView():View?
    {
        return recordingView
    }

    fun showBottom(parent:View){
        // Guard so that a call while it is already showing does nothing.
        if (!isShowing) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        }
    }

    fun showCenter(parent:View){
        if (!isShowing) {
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }
}
