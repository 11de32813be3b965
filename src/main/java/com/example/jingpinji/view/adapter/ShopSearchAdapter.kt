/*
 * Shows search results as shop cards in a RecyclerView, using a base adapter that supplies the
 * item list and calls the onCreate and onBind overrides. onCreate inflates the card layout into a
 * ViewHolder that looks up its child views once. onBind then fills in the price, sales count,
 * title, image and badge visibility for each item. A tap on the card goes to the
 * OnGoodClickListener given at construction. Price and sales text go through changTVsize, which
 * draws the part after the decimal point smaller, and clear empties the inherited list.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.SearchListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShopSearchAdapter(
    var mContext: Context,
    var listener: OnGoodClickListener
) : BaseRecyclerAdapter<SearchListItem>() {

    override fun onCreate(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_item, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: SearchListItem) {
        if (viewHolder is ViewHolder) {
            // The placeholder image is only shown when the item has no picture
            if (data.pic.isEmpty()) viewHolder.imgEmpDz!!.visibility = View.VISIBLE else viewHolder.imgEmpDz!!.visibility = View.GONE
            // For example, a price of "12.50" shows "12" at full size and ".50" at 70%.
            viewHolder.tvPrice!!.text = changTVsize(data.price)
            // This text only shrinks when sale_count turns into text that contains a dot; whole
            // counts stay full size.
            viewHolder.tvXl!!.text = changTVsize("销量" + data.sale_count)
            // The tvQi badge shows only when is_show is exactly 1; any other value hides it.
            if (data.is_show == 1) viewHolder.tvQi!!.visibility = View.VISIBLE else viewHolder.tvQi!!.visibility = View.GONE
            // The lambda keeps the item from this bind, so a recycled row gets a new listener for
            // its new item.
            viewHolder.linearOne!!.setOnClickListener { setOnGoodClickListener(listener, data) }
            viewHolder.tvTitle?.text = data.name
            viewHolder.img?.let {
                Glide
                    .with(mContext)
                    .load(data.pic)
                    .into(it)
            }
        }
    }

    private fun setOnGoodClickListener(listener: OnGoodClickListener?, goodItem: SearchListItem) {
        // A null listener means the tap does nothing.
        listener?.onOperate(goodItem)
    }

    /** 清空结果列表 */
    fun clear() {
        datas.clear()
        // Every row is removed at once, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        /**
         * Each cast throws if the layout is missing that id, so adapter_shop_item must contain all
         * seven views.
         */
        var linearOne: LinearLayout? = itemView.findViewById<View>(R.id.linearOne) as LinearLayout
        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvXl: TextView? = itemView.findViewById<View>(R.id.tvXl) as TextView
        var tvTitle: TextView? = itemView.findViewById<View>(R.id.tv_title) as TextView
        var tvQi: TextView? = itemView.findViewById<View>(R.id.tvQi) as TextView
        var imgEmpDz: ImageView? = itemView.findViewById<View>(R.id.img_emp_dz) as ImageView
        var img: CustomRoundAngleImageView? = itemView.findViewById<View>(R.id.img) as CustomRoundAngleImageView

    }

    // Shrinks the part of the text from the first "." on (e.g. the decimals of a price)
    fun changTVsize(value: String): SpannableString {
        val spannableString = SpannableString(value)
        // The span runs from the first dot to the end of the text. For "99.9", the dot is at index
        // 2, so the span covers [2,4).
        if (value.contains(".")) {
            val dian = value.indexOf(".")
            val sizeSpan = RelativeSizeSpan(0.7f)
            spannableString.setSpan(
                    sizeSpan,
                    dian,
                    value.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * The owner of the list implements this to receive the item that was tapped.
     */
    interface OnGoodClickListener {
        fun onOperate(goodItem: SearchListItem)
    }

}
