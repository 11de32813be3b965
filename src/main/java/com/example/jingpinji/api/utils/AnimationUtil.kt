package com.example.jingpinji.api.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * 底部面板动画: slides a panel out of view downwards, or up from below into its place.
 */
object AnimationUtil {

    private const val DURATION = 300L

    /** From its place to below its own bottom edge. */
    @JvmStatic
    fun moveToViewBottom(): Animation = slide(0f, 1f)

    /** From below its own bottom edge to its place. */
    @JvmStatic
    fun moveBottomToViewLocation(): Animation = slide(1f, 0f)

    /**
     * Y values are fractions of the view's own height, where 1 is one full height down. X stays
     * put. Lasts 300 ms. Without fillAfter the view jumps back afterwards.
     */
    private fun slide(fromY: Float, toY: Float): Animation {
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        )
        anim.duration = DURATION
        return anim
    }
}
