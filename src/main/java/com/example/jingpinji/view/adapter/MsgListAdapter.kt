/*
 * Binds notification entries into rows with their text, a formatted timestamp and an unread
 * marker. Row taps go to the OnItemClickListener given at construction, together with the entry
 * and its position. Each holder looks up its four views once in init.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MsgListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MsgListAdapter(var mContext: Context, var mListener: OnItemClickListener) : BaseRecyclerAdapter<MsgListItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val  view = LayoutInflater.from(mContext).inflate(R.layout.adapter_msg_list_item,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: MsgListItem) {
        if (viewHolder is ViewHolder){
            viewHolder.tvContent?.text = data.content
            // create_ts is in seconds, so it is scaled to milliseconds before formatting; a
            // create_ts of 60 becomes 60000 ms, one minute after the epoch.
            viewHolder.tvDate?.text = TimeUtils.millis2String(data.create_ts * 1000L,"yyyy-MM-dd HH:mm:ss")
            // Only is_read 0 shows the marker. Any other value removes it with GONE, so the row
            // keeps no space for it.
            if (data.is_read ==0){
                viewHolder.tvRed?.visibility = View.VISIBLE
            }else{
                viewHolder.tvRed?.visibility = View.GONE
            }
            // RealPosition is captured at bind time, so the listener receives the position this
            // row had when it was last bound.
            viewHolder.llMsgs?.setOnClickListener {
                setOnItemClickListener(mListener,data,RealPosition)
            }
        }
    }
    private fun setOnItemClickListener(listener: OnItemClickListener?, data: MsgListItem, realPosition: Int) {
        listener?.onItemMsg(data,realPosition)
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<MsgListItem>.Holder(itemView) {
        var tvContent: TextView? = null
        var tvDate: TextView? = null
        var tvRed: TextView? = null
        var llMsgs: RelativeLayout? = null

        init {
            tvContent = itemView.findViewById(R.id.tv_msgs_content) as TextView
            tvDate = itemView.findViewById(R.id.tv_msgs_date) as TextView
            tvRed = itemView.findViewById(R.id.tv_msgs_red) as TextView
            llMsgs = itemView.findViewById(R.id.rl_msg_list) as RelativeLayout
        }
    }

    interface OnItemClickListener{
        fun onItemMsg(data: MsgListItem,realPosition:Int)
    }
}
