/*
 * Shows each Item as a row with a title, a circular avatar loaded by Glide, a nickname, two flag
 * labels and an answer count. onCreate inflates kukd_item into a ViewHolder that looks up the six
 * views once. onBind sets every one of them for each item, so recycled rows keep no stale values.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.Item
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class KwKdAdapter (var mContext: Context): BaseRecyclerAdapter<Item>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kukd_item,parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: Item
    ) {
        if (viewHolder is ViewHolder){
            viewHolder.tvTitle!!.text = data.title
            // Glide.with(mContext) ties the load to that context's lifecycle. The circle crop is
            // set on build before into starts the request into imgHead, and that request replaces
            // any earlier load on the same view.
            val build = Glide.with(mContext).load(data.avatar_url)
            build.transform(CircleCrop())
            build.into(viewHolder.imgHead!!)
            viewHolder.tvUsername!!.text = data.nickname
            // An is_good or is_reward of 0 hides tvJ or tvS, and any other value shows them.
            viewHolder.tvJ!!.visibility = if (data.is_good == 0) View.GONE else View.VISIBLE
            viewHolder.tvS!!.visibility= if (data.is_reward == 0) View.GONE else View.VISIBLE
            // A num of 3 gives "3条回答", while 0 or a negative count gives "暂无回答".
            viewHolder.tvAnsnum!!.text = if (data.num > 0) data.num.toString() + "条回答" else "暂无回答"
        }
    }


    inner class ViewHolder (itemView: View): Holder(itemView) {
        var tvTitle:TextView?=null
        var imgHead:ImageView?=null
        var tvUsername:TextView?=null
        var tvAnsnum:TextView?=null
        var tvJ:TextView?=null
        var tvS:TextView?=null
        init{
            tvTitle=itemView.findViewById(R.id.tv_title)
            imgHead=itemView.findViewById(R.id.img_head)
            tvUsername=itemView.findViewById(R.id.tv_username)
            tvAnsnum=itemView.findViewById(R.id.tv_ansnum)
            tvJ=itemView.findViewById(R.id.tv_j)
            tvS=itemView.findViewById(R.id.tv_s)
        }
    }


}
