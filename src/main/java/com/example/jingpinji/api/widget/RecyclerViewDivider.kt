/*
 * Reserves space after each item in getItemOffsets and paints the drawable into that space in
 * onDraw; both use hasDivider, so the space and the drawing agree. The thickness is the drawable's
 * intrinsic height for vertical lists and its intrinsic width otherwise.
 */
package com.example.jingpinji.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线: draws the drawable between the rows of a vertical (or the columns of a horizontal)
 * list; with drawLast the last row gets one after it too.
 */
class RecyclerViewDivider(
    context: Context?,
    private val orientation: Int,
    @DrawableRes drawableId: Int,
    private val drawLast: Boolean
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = ContextCompat.getDrawable(context!!, drawableId)!!
    /**
     * Any orientation other than VERTICAL is treated as horizontal.
     */
    private val size = if (orientation == LinearLayoutManager.VERTICAL) divider.intrinsicHeight else divider.intrinsicWidth

    private fun hasDivider(view: View, parent: RecyclerView): Boolean =
        drawLast || parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) return
        // Space is added only below an item (vertical) or to its right (horizontal).
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the list's width inside its padding, starting at the child's bottom edge.
                divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + size)
            } else {
                // Spans the list's height inside its padding, starting at the child's right edge.
                divider.setBounds(child.right, parent.paddingTop, child.right + size, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }
}
