package com.example.jingpinji.api.widget

import android.content.Context
import android.util.AttributeSet
import com.sylaren.baseui.widget.PrettyImageView

/**
 * 圆形头像 of the profile screen: the base library's round image.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PrettyImageView(context, attrs)
