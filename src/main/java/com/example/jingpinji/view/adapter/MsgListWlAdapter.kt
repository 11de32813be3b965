/*
 * Turns message items into list rows that show a product name, send time, title and product image
 * from each item's order_info, plus a marker for unread items. ViewHolder looks up the row's views
 * once, when the row is created. onBind refills those same views each time RecyclerView reuses the
 * row for another item. Tapping the row sends the item and its position to the
 * OnItemWlClickListener given to the constructor.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MsgListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class MsgListWlAdapter(
    var mContext: Context, var mListener: OnItemWlClickListener,
) :
    BaseRecyclerAdapter<MsgListItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_msg_list_wl_item, parent, false)
        )
    }

    /**
     * Both branches of the is_read check set the marker, so a reused row never keeps the previous
     * item's state: is_read 0 shows it, and 1 or any other value hides it.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: MsgListItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.apply {
                tvContent?.setText(data.order_info.product_name.toString())
                tvDate?.setText(data.order_info.send_time)
                tvTitle?.setText(data.order_info.title)
                if (data.is_read == 0) {
                    tvRed?.visibility = View.VISIBLE
                } else {
                    tvRed?.visibility = View.GONE
                }
                // The image loads as a bitmap into ivHead, with ash_img shown until it arrives;
                // the !! depends on init having assigned ivHead.
                Glide.with(mContext).asBitmap().load(data.order_info.product_img)
                    .placeholder(R.mipmap.ash_img).into(ivHead!!)
                // The click listener is replaced on every bind, so it captures the data and
                // realPosition of the item the row shows now, not of an earlier one.
                llMsgs?.setOnClickListener {
                    setOnItemWlClickListener(mListener, data, realPosition)
                }
            }
        }
    }

    private fun setOnItemWlClickListener(
        mListener: OnItemWlClickListener?,
        data: MsgListItem,
        realPosition: Int,
    ) {
        mListener?.onItemWlMsg(data, realPosition)
    }

    /**
     * Each cast in init is to a non-null type, so it fails if the layout lacks that id.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvContent: TextView? = null
        var tvDate: TextView? = null
        var tvTitle: TextView? = null
        var llMsgs: RelativeLayout? = null
        var tvRed: TextView? = null
        var ivHead: PrettyImageView? = null

        init {
            tvContent = itemView.findViewById<View>(R.id.tv_msgs_content) as TextView
            tvDate = itemView.findViewById<View>(R.id.tv_msgs_date) as TextView
            tvRed = itemView.findViewById<View>(R.id.tv_msgs_red) as TextView
            llMsgs = itemView.findViewById<View>(R.id.rl_msg_list) as RelativeLayout
            tvTitle = itemView.findViewById<View>(R.id.tv_msgs_tilte) as TextView
            ivHead = itemView.findViewById<View>(R.id.img_msg_head) as PrettyImageView

        }
    }

    /**
     * 当条目被点击
     */
    interface OnItemWlClickListener {
        /**
         * Receives the tapped item together with the position onBind was given for it.
         */
        fun onItemWlMsg(
            data: MsgListItem,
            realPosition: Int,
        )
    }
}
