/*
 * Clips every draw of the image to a rectangle with 6dp rounded corners over the view's current
 * size; the path is rebuilt on each onDraw, so size changes are followed.
 */
package com.example.jingpinji.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ConvertUtils

/**
 * 圆角图片: draws its image clipped to a rectangle with rounded corners.
 */
class CustomRoundAngleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val radius = ConvertUtils.dp2px(6f).toFloat()
    /**
     * One path is reused across draws, so no new one is allocated per frame.
     */
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // save and restore keep the clip to the image's own drawing.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
