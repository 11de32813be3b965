/*
 * A SmartRefreshLayout header holding a single centred 60dp TextView. The layout calls
 * onStateChanged as the pull moves between states and onFinish when refreshing ends, and each call
 * only rewrites that text. setLlBackgColor tints the whole header from a colour resource.
 */
package com.example.jingpinji.api.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * 下拉刷新头: a line of text that follows the pull (下拉刷新, 释放刷新, 正在刷新, 刷新完成).
 */
class CustomRefreshHeader(context: Context) : SimpleComponent(context, null, 0), RefreshHeader {

    private val tvState = TextView(context)

    init {
        tvState.gravity = Gravity.CENTER
        tvState.setTextColor(Color.parseColor("#999999"))
        tvState.text = "下拉刷新"
        addView(tvState, LayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(60f)))
    }

    fun setLlBackgColor(@ColorRes color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> tvState.text = "下拉刷新"
            RefreshState.ReleaseToRefresh -> tvState.text = "释放刷新"
            // Refreshing and the release just before it show the same text; every other state
            // keeps the last text.
            RefreshState.Refreshing, RefreshState.RefreshReleased -> tvState.text = "正在刷新"
            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        tvState.text = if (success) "刷新完成" else "刷新失败"
        // Keeps the base class's return value, which the layout uses as how long to hold the
        // finished header.
        return super.onFinish(refreshLayout, success)
    }
}
