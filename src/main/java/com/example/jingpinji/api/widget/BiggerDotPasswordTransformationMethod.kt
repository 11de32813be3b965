/*
 * Replaces every character with '●' through a view over the source that keeps its length, so
 * cursor and selection positions still line up with the real text.
 */
package com.example.jingpinji.api.widget

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * 密码圆点放大: masks every character with a bigger dot than the system's.
 */
class BiggerDotPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View?): CharSequence = BigDots(source)

    private class BigDots(private val source: CharSequence) : CharSequence {
        override val length: Int get() = source.length
        override fun get(index: Int): Char = '●'
        // Slices of the masked text stay masked.
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            BigDots(source.subSequence(startIndex, endIndex))
        override fun toString(): String = "●".repeat(length)
    }
}
