package com.example.jingpinji.api.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 未读数角标: a small text badge; the layout gives it its round background, the adapters its
 * count and visibility.
 */
class DragPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
