/*
 * Renders each BalanceListItem as a row with a signed, colored money amount, its name and its
 * creation time. BaseRecyclerAdapter calls onCreate to inflate adapter_balance_item into a
 * ViewHolder, which looks up the three TextViews once. onBind then fills those views from the item
 * it receives with its position.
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
import com.example.jingpinji.model.bean.BalanceListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class BalanceAdapter (var mContext: Context): BaseRecyclerAdapter<BalanceListItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_balance_item,parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: BalanceListItem
    ) {
        // onCreate always builds this ViewHolder, so the check only narrows the type; a holder of
        // any other type is left unbound.
        if (viewHolder is ViewHolder){
            // An is_in of 1 gives a plus sign and color FA2E22, and any other value, 0 included,
            // gives a minus sign and 555555. For example, money 12.5 shows as "+12.5" or "-12.5".
            if (data.is_in==1){
                viewHolder.tvCredits?.text = "+"+data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
            }else{
                viewHolder.tvCredits?.text = "-"+data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_555555))
            }
            viewHolder.tvTypeName?.text = data.name
            // create_ts is in seconds
            viewHolder.tvDate?.text =TimeUtils.millis2String(data.create_ts*1000L)
        }
    }


    /**
     * Each branch sets both text and color, so a recycled row never keeps the last item's color.
     */
    inner class ViewHolder (itemView: View): Holder(itemView) {
        var tvDate:TextView ?=null
        var tvCredits:TextView?=null
        var tvTypeName:TextView?=null
        init{
            tvDate=itemView.findViewById<View>(R.id.tv_date_b) as TextView
            tvCredits=itemView.findViewById<View>(R.id.tv_balance) as TextView
            tvTypeName = itemView.findViewById<View>(R.id.tv_type_name_b) as TextView
        }
    }


}
