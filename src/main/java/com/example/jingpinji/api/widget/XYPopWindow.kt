/*
 * A popup built from pop_ysxy with two text links that open web pages through
 * X5WebViewActivity.openH5, plus agree and cancel buttons that report 0 or 1 to an
 * OnBtnClickListener. initViews looks up the views and attaches the link handlers. It registers
 * the window itself as the click listener for the two buttons, and onClick dispatches on the view
 * id. The window is made non-focusable and not outside-touchable, and its background alpha is set
 * to 0.2 while showing.
 */
package com.example.jingpinji.api.widget

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.view.X5WebViewActivity
import com.sylaren.baseui.widget.XPopupWindow

class XYPopWindow(var mContext: Context, var listener: OnBtnClickListener, w: Int, h: Int) : XPopupWindow(
    mContext,w,h), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.pop_ysxy
    }

    override fun animStyle(): Int {
        return -1
    }

    //用于添加你的点击事件
    abstract class OnBtnClickListener{
        /**
         * This class sends only two values: 0 from tv_agree and 1 from tv_cancle.
         */
        abstract fun onBtnClick(flag:Int)
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.parent
    }

    override fun exitAnim(view: View): Animator?=null

    private var tvYs:TextView?=null
    private var tvUserXy:TextView?=null
    private var tvAgree:TextView?=null
    private var tvCancle:TextView?=null

    override fun initData() {
        setShowingBackgroundAlpha(0.2f)
    }

    /**
     * Each view is dereferenced with !! right after lookup, so a layout missing any of these ids
     * throws at this point. mContext is declared non-null, so the ?.let blocks always run.
     */
    override fun initViews() {
        tvYs=findViewById(R.id.tvYs)
        tvUserXy=findViewById(R.id.tvUserXy)
        tvYs!!.setOnClickListener{
            mContext?.let { X5WebViewActivity.openH5(it,"https://m.store.example/agreement/privacy") }
        }
        tvUserXy!!.setOnClickListener{
            mContext?.let { X5WebViewActivity.openH5(it,"https://m.store.example/agreement/service") }
        }

        tvAgree=findViewById(R.id.tv_agree)
        tvCancle=findViewById(R.id.tv_cancle)
        tvAgree!!.setOnClickListener(this)
        tvCancle!!.setOnClickListener(this)
        // Focus and outside touch are turned off after the listeners are attached, so the two
        // buttons remain the only path that notifies the listener.
        setFocusable(false)
        isOutsideTouchable=(false)
    }

    override fun startAnim(view: View): Animator?=null

    /**
     * A null view throws at v!!. Ids other than the two buttons match no branch and call nothing.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.tv_agree->{
                setOnBtnClickListener(listener,0)
            }
            R.id.tv_cancle->{
                setOnBtnClickListener(listener,1)
            }
        }
    }

    private fun setOnBtnClickListener(listener:OnBtnClickListener?,flag:Int){
        if (listener != null) {
            listener.onBtnClick(flag)
        }
    }

}
