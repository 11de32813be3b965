/*
 * Renders each MyCreditsListItem as a row with a signed, colored money amount, a name and a
 * creation time. It works like BalanceAdapter but uses adapter_credits_item and its own view ids.
 * onCreate inflates the layout into a ViewHolder that looks up its TextViews once. onBind fills
 * them for each item.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyCreditsListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class CreditsAdapter (var mContext: Context): BaseRecyclerAdapter<MyCreditsListItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_credits_item,parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: MyCreditsListItem
    ) {
        if (viewHolder is ViewHolder){
            // An is_in of 1 gives "+" and color FA2E22, and every other value gives "-" and
            // 555555. Money 5 shows as "+5" or "-5", and both branches reset the color for
            // recycled rows.
            if (data.is_in==1){
                viewHolder.tvCredits?.text = "+"+data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
            }else{
                viewHolder.tvCredits?.text = "-"+data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_555555))
            }
            // The date below uses TimeUtils' default pattern after scaling seconds to
            // milliseconds, so 60 becomes 60000.
            viewHolder.tvTypeName?.text = data.name
            // create_ts is in seconds
            viewHolder.tvDate?.text =TimeUtils.millis2String(data.create_ts*1000L)
        }
    }


    /**
     * The casts throw at creation if tv_date, tv_credits or tv_type_name is missing from the
     * layout.
     */
    inner class ViewHolder (itemView: View): Holder(itemView) {
        var tvDate:TextView ?=null
        var tvCredits:TextView?=null
        var tvTypeName:TextView?=null
        init{
            tvDate=itemView.findViewById<View>(R.id.tv_date) as TextView
            tvCredits=itemView.findViewById<View>(R.id.tv_credits) as TextView
            tvTypeName = itemView.findViewById<View>(R.id.tv_type_name) as TextView
        }
    }


}
