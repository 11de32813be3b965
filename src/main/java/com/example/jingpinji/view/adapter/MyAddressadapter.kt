/*
 * Shows delivery addresses as rows and sends taps to an OnAddressListener in three ways. A tap on
 * ll_edit_address calls onItemClick, a tap on mMsessage_item_del calls onItemDelClick, and a tap
 * on rlList calls onItemEditClick. onBind uses three flags on each row: type decides whether the
 * edit icon shows, is_check greys the name and phone and blocks the rlList tap, and is_set marks
 * the default address. All views come from one ViewHolder lookup per created row, and onBind sets
 * every state again each time, so reused rows show the current item.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyAddressItem
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MyAddressadapter(
    var mContext: Context, var listener: OnAddressListener, types: String = "0",
) : BaseRecyclerAdapter<MyAddressItem>() {
    /**
     * Read during every bind, so a new value affects only rows bound afterwards; only "1" hides
     * the edit icon, and the default "0" or any other string shows it.
     */
    var type: String = types

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_address_item, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        realPosition: Int,
        data: MyAddressItem,
    ) {
        if (viewHolder is ViewHolder) {
            viewHolder.apply {
                // For example, with type "1" every row hides tvEdit, and with type "0" every row
                // shows it.
                if (type == "1") {
                    tvEdit?.visibility = View.GONE
                } else {
                    tvEdit?.visibility = View.VISIBLE
                }
                // Both branches set both colors, so a reused row never keeps the grey 888888 from
                // an item that was checked.
                if (data.is_check) {
                    tvName?.setTextColor(ColorUtils.getColor(R.color.color_888888))
                    tvPhone?.setTextColor(ColorUtils.getColor(R.color.color_888888))
                } else {
                    tvName?.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    tvPhone?.setTextColor(ColorUtils.getColor(R.color.color_333333))
                }
                tvName?.setText(data.consignee)
                tvPhone?.setText(data.mobile)
                tvInfo?.setText(data.address)
                // This area calls onItemClick, not onItemEditClick, even though its name mentions
                // editing.
                ll_edit_address!!.setOnClickListener {
                    setOnAddressClickListener(listener, data)
                }
                // is_set is compared as a string, so only exactly "1" shows the default marker,
                // and "0", "" or any other value hides it.
                if (data.is_set == "1") {
                    ivMr?.visibility = View.VISIBLE
                } else {
                    ivMr?.visibility = View.GONE
                }
                // Delete taps always reach the listener, whatever the value of is_check.
                mMsessage_item_del!!.setOnClickListener {
                    setOnDelClickListener(listener, data)
                }
                // When is_check is true, a tap here does nothing and no callback runs.
                rlList!!.setOnClickListener {
                    if (!data.is_check)
                        setOnEditClickListener(listener, data)
                }
            }
        }
    }

    /**
     * Each of the three helpers is null-safe and passes only the item, with no position.
     */
    private fun setOnAddressClickListener(listener: OnAddressListener?, data: MyAddressItem) {
        listener?.onItemClick(data)
    }

    private fun setOnDelClickListener(listener: OnAddressListener?, data: MyAddressItem) {
        listener?.onItemDelClick(data)
    }

    private fun setOnEditClickListener(listener: OnAddressListener?, data: MyAddressItem) {
        listener?.onItemEditClick(data)
    }

    /**
     * All lookups use casts to non-null types, so a layout without one of these ids fails when the
     * holder is built.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvName: TextView? = null
        var tvPhone: TextView? = null
        var tvInfo: TextView? = null
        var tvEdit: ImageView? = null
        var ivMr: ImageView? = null
        var rlList: RelativeLayout? = null
        var ll_edit_address: LinearLayout? = null
        var mMsessage_item_del: LinearLayout? = null
        var mMsessage_item_swipeLayout: SwipeMenuLayout? = null

        init {
            tvName = itemView.findViewById<View>(R.id.tv_address_name) as TextView
            tvPhone = itemView.findViewById<View>(R.id.tv_address_phone) as TextView
            tvInfo = itemView.findViewById<View>(R.id.tv_address_info) as TextView
            tvEdit = itemView.findViewById<View>(R.id.iv_address_edit) as ImageView
            ivMr = itemView.findViewById<View>(R.id.iv_address_mr) as ImageView
            rlList = itemView.findViewById<View>(R.id.rlList) as RelativeLayout
            ll_edit_address = itemView.findViewById<View>(R.id.ll_edit_address) as LinearLayout
            mMsessage_item_del = itemView.findViewById<View>(R.id.mMsessage_item_del) as LinearLayout
            mMsessage_item_swipeLayout =
                itemView.findViewById<View>(R.id.mMsessage_item_swipeLayout) as SwipeMenuLayout
        }
    }

    /**
     * 当条目被点击
     */
    interface OnAddressListener {
        /**
         * Called from ll_edit_address.
         */
        fun onItemClick(data: MyAddressItem)
        /**
         * Called from mMsessage_item_del.
         */
        fun onItemDelClick(data: MyAddressItem)
        /**
         * Called from rlList, and only for items whose is_check is false.
         */
        fun onItemEditClick(data: MyAddressItem)
    }
}
