/*
 * Builds a measure spec from one int: the WRAP_CONTENT value gives AT_MOST, and any other value
 * keeps its size bits with EXACTLY.
 */
package com.sylaren.baseui.utils

import android.view.View
import android.view.ViewGroup

fun makeMeasureSpec(measureSpec:Int):Int {
    return if(measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.AT_MOST)
    } else {
        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.EXACTLY)
    }
}
