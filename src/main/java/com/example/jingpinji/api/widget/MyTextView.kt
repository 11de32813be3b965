package com.example.jingpinji.api.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 公告滚动文字: a one-line notice that runs as a marquee without needing focus.
 */
class MyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** 2: scrolls without end; any other value: the text stands still, cut with "…". */
    fun setScrollMode(mode: Int) {
        // The marquee runs only on a single line.
        setSingleLine()
        if (mode == 2) {
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // -1 repeats without end.
            marqueeRepeatLimit = -1
            // Being selected is what starts the marquee.
            isSelected = true
        } else {
            ellipsize = TextUtils.TruncateAt.END
            isSelected = false
        }
    }

    // 跑马灯只在获得焦点时滚动
    override fun isFocused(): Boolean = true
}
