/*
 * A ViewPager whose touch paging can be switched off. Scrolling stays disabled until
 * setScroll(true) is called.
 */
package com.sylaren.baseui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

    private var isScroll = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setScroll(isScroll:Boolean){
        this.isScroll =isScroll
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Short-circuiting skips super while disabled, so the pager neither consumes nor
        // intercepts touches and leaves them to its children.
        return isScroll  && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return isScroll  && super.onInterceptTouchEvent(event)
    }
}
