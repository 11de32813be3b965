/*
 * Binds MyItemEntity rows into the my_item_item layout for a RecyclerView through the onCreate and
 * onBind hooks of BaseRecyclerAdapter. ViewHolder looks up its four views once, when the row is
 * inflated. Each bind sets the icon and the text. It shows a DragPointView count badge only on the
 * first two positions, and only when their num is not "0". Taps on the row container go to the
 * OnIconClickListener passed in the constructor.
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

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.DragPointView
import com.example.jingpinji.model.bean.MyItemEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MyItemAdapter(var listener: OnIconClickListener,var mContext: Context) : BaseRecyclerAdapter<MyItemEntity>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view =LayoutInflater.from(mContext).inflate(R.layout.my_item_item,parent,false)
        return ViewHolder(view)
    }

    /**
     * Every branch sets the badge visibility, so a recycled holder never keeps the badge of the
     * row it showed before. For example, position 0 with num "3" shows "3", while position 0 with
     * num "0" and position 4 with any num hide it. INVISIBLE keeps the badge's space in the
     * layout.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: MyItemEntity) {
        if (viewHolder is ViewHolder){
            with(viewHolder){
                imgIcon!!.setImageResource(data.icon)
                tvCon!!.text=data.content
                // The click lambda is replaced on every bind and captures the current data, so a
                // reused row reports the entity it now shows.
                relative!!.setOnClickListener {
                    setOnIconClickListener(listener,data)
                }
                if (RealPosition==0||RealPosition==1){
                    if (data.num!="0"){
                        sealNum?.text=data.num
                        sealNum?.visibility=View.VISIBLE
                    }else{
                        sealNum?.visibility=View.INVISIBLE
                    }

                }else{
                    //隐藏
                    sealNum?.visibility=View.INVISIBLE
                }
            }
        }
    }
    private fun setOnIconClickListener(listener: OnIconClickListener?,data:MyItemEntity) {
        listener?.Operate(data)
    }

    inner class ViewHolder(itemView:View) :Holder(itemView){
        var imgIcon:ImageView?=null
        var tvCon:TextView?=null
        var sealNum:DragPointView?=null
        var relative:RelativeLayout?=null
        init{
            imgIcon =itemView.findViewById(R.id.img_icon)
            sealNum =itemView.findViewById(R.id.seal_num)
            tvCon =itemView.findViewById(R.id.tv_con)
            relative =itemView.findViewById(R.id.relative)

        }
    }
    interface OnIconClickListener{
        fun Operate(data: MyItemEntity)
    }
}
