/*
 * Fills each row with a GoodTextItem's title, its update time as yyyy-MM-dd and its times text.
 * The img_new image is shown only on the row at position 0. onCreate inflates good_text_item into
 * a ViewHolder that finds the four views once by id. onBind writes to them through non-null
 * assertions, so a missing id throws on bind.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodTextItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class GoodTextAdapter (var mContext: Context): BaseRecyclerAdapter<GoodTextItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.good_text_item,parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: GoodTextItem
    ) {
        // Every view is set on each bind, so a recycled row carries nothing over from the item it
        // showed before.
        if (viewHolder is ViewHolder){
            viewHolder.tvTitle!!.text = data.title
            // only the first item is marked as new
            viewHolder.imgNew!!.visibility = if (RealPosition == 0) View.VISIBLE else View.GONE
            // The pattern drops the time of day, so two updates on the same day show the same
            // text.
            viewHolder.tvTime!!.text = TimeUtils.millis2String(data.update_ts, "yyyy-MM-dd")
            // Assigning to text requires times to be a CharSequence, so the count is shown exactly
            // as the item holds it.
            viewHolder.tvLooknum!!.text = data.times
        }
    }


    inner class ViewHolder (itemView: View): Holder(itemView) {
        var tvTitle: TextView?=null
        var imgNew: ImageView?=null
        var tvTime: TextView?=null
        var tvLooknum: TextView?=null
        init{
            tvTitle=itemView.findViewById(R.id.tv_title)
            imgNew=itemView.findViewById(R.id.img_new)
            tvTime=itemView.findViewById(R.id.tv_time)
            tvLooknum=itemView.findViewById(R.id.tv_looknum)
        }
    }


}
