/*
 * A share popup with four share buttons and a cancel button, each of which passes a fixed integer
 * flag to the listener supplied in the constructor. The XPopupWindow base receives the share_popup
 * layout and its relative parent node id. initViews looks up the buttons, and initData then
 * attaches their click handlers. Because initData dereferences those views with !!, it must run
 * after initViews. The window's background alpha is set to 0.2 while it shows, both animations
 * return null and animStyle returns -1.
 */
package com.example.jingpinji.api.widget

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.jingpinji.R
import com.sylaren.baseui.widget.XPopupWindow

class SharePopWindow(mContext: Context, var listener: OnItemBtnClickListener, w: Int, h: Int):XPopupWindow(mContext,w,h) {

    /**
     * The listener receives 1 from tv_wx, 2 from tv_wxfriend, 3 from tv_qq, 4 from tv_qzone and 5
     * from tv_cancel. Cancel is reported the same way as a share choice.
     */
    interface OnItemBtnClickListener{
        fun onShare(flag:Int)
    }

    private var tvWx:TextView?=null
    private var tvWxfriend:TextView?=null
    private var tvQq:TextView?=null
    private var tvQzone:TextView?=null
    private var relative:RelativeLayout?=null
    private var tv_cancel:TextView?=null

    override fun getLayoutId(): Int {
        return R.layout.share_popup
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.relative
    }

    override fun initViews() {
        tvWx = contentView.findViewById(R.id.tv_wx)
        tvWxfriend = contentView.findViewById(R.id.tv_wxfriend)
        tvQq = contentView.findViewById(R.id.tv_qq)
        tvQzone = contentView.findViewById(R.id.tv_qzone)
        relative = contentView.findViewById(R.id.relative)
        tv_cancel = contentView.findViewById(R.id.tv_cancel)
    }

    /**
     * Every view here was set by initViews, so the !! calls throw NullPointerException if this
     * runs first or if the layout lacks one of the ids.
     */
    override fun initData() {
        tvWx!!.setOnClickListener {
            setOnItemBtnClickListener(listener,1)
        }
        tvWxfriend!!.setOnClickListener{
            setOnItemBtnClickListener(listener,2)
        }
        tvQq!!.setOnClickListener {
            setOnItemBtnClickListener(listener,3)
        }
        tvQzone!!.setOnClickListener {
            setOnItemBtnClickListener(listener,4)
        }
        tv_cancel!!.setOnClickListener {
            setOnItemBtnClickListener(listener,5)
        }
        setShowingBackgroundAlpha(0.2f)
    }

    /**
     * This helper takes a nullable listener and skips the call when it is null, even though the
     * field it receives is non-null.
     */
    private fun setOnItemBtnClickListener(listener: OnItemBtnClickListener?,flag:Int){
        listener?.onShare(flag)
    }
    override fun startAnim(view: View): Animator?=null

    override fun exitAnim(view: View): Animator?=null

    override fun animStyle(): Int {
        return -1
    }
}
