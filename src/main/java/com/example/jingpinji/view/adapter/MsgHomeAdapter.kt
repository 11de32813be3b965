/*
 * Binds message-home entries into rows with an icon, a name, the latest message text and an unread
 * badge. Row taps go to the OnMsgItemClickListener given at construction. onCreate inflates one
 * row layout, and its ViewHolder looks up the five views once. onBind then fills those views for
 * each entry.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.DragPointView
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MsgHomeAdapter(var mContext: Context,var mListener:OnMsgItemClickListener) : BaseRecyclerAdapter<MsgHomeEntity>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val  view = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_item,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: MsgHomeEntity) {

        if (viewHolder is ViewHolder){
            // Badge rule: exactly "0" hides the badge but keeps its space. A number above 99, such
            // as "150", shows "•••", and anything else, including "5" or an empty string, is shown
            // as it is.
            if (data.num.equals("0")){
                viewHolder.msgNum?.visibility = View.INVISIBLE
            }else if (!IsNullOrEmpty.isNullOrEmpty(data.num) && data.num.toInt() > 99){
                viewHolder.msgNum!!.visibility = View.VISIBLE
                viewHolder.msgNum!!.text = "•••"
            }else {
                viewHolder.msgNum!!.visibility = View.VISIBLE
                viewHolder.msgNum!!.text = data.num
            }
            viewHolder.tvMsgTitle?.text = data.name
            // Falls back to the placeholder text when the entry has no message or its content is
            // null.
            viewHolder.tvMsgContent?.text = data.message?.content?:"暂无消息"
            Glide.with(mContext).asBitmap().load(data.icon).into(viewHolder.ivMsg!!)
            // The click lambda captures this row's data, so a tap reports the entry last bound to
            // this holder.
            viewHolder.rlMsgLayout!!.setOnClickListener {

                setOnMsgItemClickListener(mListener,data)
            }
        }

    }

    private fun setOnMsgItemClickListener(listener: OnMsgItemClickListener?, data: MsgHomeEntity) {
        listener?.onItemMsg(data)
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<MsgHomeEntity>.Holder(itemView) {
        var ivMsg: ImageView? = null
        var tvMsgTitle: TextView? = null
        var tvMsgContent: TextView? = null
        var msgNum: DragPointView? = null
        var rlMsgLayout: RelativeLayout? = null
        init {
            // Views are looked up once per holder; each cast fails if the row layout lacks that id
            // or uses another view type there.
            ivMsg = itemView.findViewById(R.id.iv_msg) as ImageView
            tvMsgTitle = itemView.findViewById(R.id.tv_msg_title) as TextView
            tvMsgContent = itemView.findViewById(R.id.tv_msg_content) as TextView
            msgNum = itemView.findViewById(R.id.msg_num) as DragPointView
            rlMsgLayout = itemView.findViewById(R.id.rl_msg_layout) as RelativeLayout
        }
    }

    interface OnMsgItemClickListener{
        fun onItemMsg(data: MsgHomeEntity)
    }
}
