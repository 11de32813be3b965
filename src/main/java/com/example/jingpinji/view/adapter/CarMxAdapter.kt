/*
 * Shows DisLogEntity items as title and price rows, and the price style depends on the row's
 * position. onCreate inflates carmx_item into a ViewHolder that finds the title and price views
 * once. onBind logs the position and then chooses the branch from it, so the same entity looks
 * different depending on where it sits in the list.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.DisLogEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class CarMxAdapter (var mContext: Context): BaseRecyclerAdapter<DisLogEntity>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.carmx_item,parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: DisLogEntity
    ) {
        if (viewHolder is ViewHolder){
            // Logs the position at error level on every bind.
            LogUtils.e(RealPosition)
            // Position 0 shows a normal-weight price in color 333333, so price 30 gives "￥30".
            // Position 1 shows a bold price in FA372B with a minus, giving "-￥30". Each branch
            // resets both color and typeface because holders are reused across positions.
            when(RealPosition){
                0->{
                    viewHolder.tvMxPrice!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    viewHolder.tvMxPrice!!.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                    viewHolder.tvMxTitle!!.setText(data.name)
                    viewHolder.tvMxPrice!!.setText("￥"+data.price.toString())
                }
                1->{
                    viewHolder.tvMxPrice!!.setTextColor(mContext.resources.getColor(R.color.color_FA372B))
                    viewHolder.tvMxPrice!!.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    viewHolder.tvMxTitle!!.setText(data.name)
                    viewHolder.tvMxPrice!!.setText("-￥"+data.price.toString())
                }
            }
        }
    }


    /**
     * Lookups run once per holder, and the casts throw if either id is missing from carmx_item.
     */
    inner class ViewHolder (itemView: View): Holder(itemView) {
        var tvMxTitle: TextView?=null
        var tvMxPrice: TextView?=null
        init{
            tvMxTitle=itemView.findViewById<View>(R.id.tvMxTitle) as TextView
            tvMxPrice=itemView.findViewById<View>(R.id.tvMxPrice) as TextView
        }
    }


}
