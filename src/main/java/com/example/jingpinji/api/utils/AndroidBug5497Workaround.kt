/*
 * Works only after assistActivity attaches it to an activity. It listens to every global layout of
 * the content's first child, and when the bottom of the visible window frame changes it sets that
 * child's height to the visible height while the keyboard is up, or back to the full root height
 * otherwise. The instance is kept alive only by the listener it registers.
 */
package com.example.jingpinji.api.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏模式下 adjustResize 无效 (Android bug 5497): resizes the content to the visible area
 * whenever the soft keyboard shows or hides, so inputs stay above it.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {

    private val childOfContent: View =
        activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private val frameLayoutParams = childOfContent.layoutParams as FrameLayout.LayoutParams
    /**
     * Starts at 0, so the first layout always counts as a change.
     */
    private var usableHeightPrevious = 0

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        childOfContent.getWindowVisibleDisplayFrame(r)
        // The bottom of the visible frame is used, not its height, so a top inset does not shrink
        // the content.
        val usableHeightNow = r.bottom
        if (usableHeightNow != usableHeightPrevious) {
            val fullHeight = childOfContent.rootView.height
            val keyboardHeight = fullHeight - usableHeightNow
            // 键盘高度超过屏幕四分之一时视为弹出
            frameLayoutParams.height = if (keyboardHeight > fullHeight / 4) usableHeightNow else fullHeight
            childOfContent.requestLayout()
            // Remembered because requestLayout triggers another global layout; without it the same
            // height would be reapplied.
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
