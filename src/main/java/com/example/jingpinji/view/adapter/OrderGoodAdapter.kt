/*
 * Binds the line items of an order, OrderEntity.OrderItem.OrderItemItem, into order_gooditem rows
 * through BaseRecyclerAdapter's onCreate and onBind hooks. ViewHolder looks up and casts its six
 * views once, when the row is inflated. onBind then fills the name, price, spec and quantity
 * label. It also loads the picture with Glide and toggles the refund label.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.OrderEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class OrderGoodAdapter(var mContext: Context) : BaseRecyclerAdapter<OrderEntity.OrderItem.OrderItemItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.order_gooditem,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: OrderEntity.OrderItem.OrderItemItem) {
        if (viewHolder is ViewHolder){
            with(viewHolder){
                goodTitle!!.text=data.goods_name
                tvPrice!!.text=data.prime_price
                // The quantity gets an "x" prefix, so a num of 2 reads "x2".
                tvNum!!.text="x"+data.num
                tvGg!!.text=data.norms_name
                imgPic?.apply {
                    // Glide shows the ash_img placeholder until the goods_url image has loaded.
                    Glide.with(mContext).load(data.goods_url)
                        .placeholder(R.mipmap.ash_img).into(this)
                }
                // Both branches set the visibility, so a recycled row does not keep the label from
                // an earlier item. GONE also removes the label's space from the layout.
                if (data.item_status=="700"){//退款中
                    tvExitMoney!!.visibility=View.VISIBLE
                }else{
                    tvExitMoney!!.visibility=View.GONE
                }
            }
        }
    }
    inner class ViewHolder(itemView:View) :Holder(itemView){
        var imgPic: CustomRoundAngleImageView?=null
        var goodTitle: TextView?=null
        var tvPrice: TextView?=null
        var tvNum: TextView?=null
        var tvGg: TextView?=null
        var tvExitMoney: TextView?=null
        init {
            // Each cast throws if its id is missing from the inflated layout or names a view of
            // another type, so the layout and these ids must stay in step.
            imgPic=itemView.findViewById<View>(R.id.imgPic) as CustomRoundAngleImageView
            goodTitle=itemView.findViewById<View>(R.id.goodTitle) as TextView
            tvPrice=itemView.findViewById<View>(R.id.tvPrice) as TextView
            tvNum=itemView.findViewById<View>(R.id.tvNum) as TextView
            tvGg=itemView.findViewById<View>(R.id.tvGg) as TextView
            tvExitMoney=itemView.findViewById<View>(R.id.tvExitMoney) as TextView
        }
    }
}
