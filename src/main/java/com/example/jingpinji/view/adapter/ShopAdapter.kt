/*
 * Binds GoodItem products into adapter_shop_item rows for a RecyclerView through
 * BaseRecyclerAdapter's onCreate and onBind hooks. ViewHolder casts and caches seven views per
 * inflated row. On each bind, the price and sales text pass through changTVsize, which shrinks
 * everything from the first decimal point onward. A tag shows only when is_show is 1, and a
 * placeholder image shows only when pic is empty. A tap on linearOne hands the bound item to the
 * OnGoodClickListener given to the constructor.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.GoodItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShopAdapter(var mContext: Context, var listener: OnGoodClickListener) : BaseRecyclerAdapter<GoodItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view=LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_item,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: GoodItem) {
        if (viewHolder is ViewHolder){
            with(viewHolder){
                tvPrice!!.text = changTVsize(data.price)
                // The sales label goes through the same shrinking as the price, so it is only
                // styled when sale_count itself contains a ".".
                tvXl!!.text = changTVsize("销量" + data.sale_count)
                tvQi!!.visibility = if (data.is_show==1) View.VISIBLE else View.GONE
                // The listener is replaced on every bind, so a recycled row reports the item it
                // now shows rather than an earlier one.
                linearOne!!.setOnClickListener {
                    setOnGoodClickListener(listener,data)
                }
                // imgEmpDz and the Glide image cover opposite cases: an empty pic shows imgEmpDz,
                // and any other pic hides it and is loaded into img.
                imgEmpDz!!.visibility = if (data.pic.isNotEmpty()) View.GONE else View.VISIBLE
                tvTitle?.text = data.name
                img?.apply {
                    Glide.with(mContext).load(data.pic)
                        .into(this)
                }
            }
        }
    }
    private fun setOnGoodClickListener(listener: OnGoodClickListener?,goodItem: GoodItem) {
        listener?.onOperate(goodItem)
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var linearOne: LinearLayout?=null
        var tvPrice: TextView?=null
        var tvXl: TextView?=null
        var imgEmpDz: ImageView?=null
        var tvTitle: TextView?=null
        var tvQi: TextView?=null
        var img: CustomRoundAngleImageView?=null
        init {
            linearOne=itemView.findViewById<View>(R.id.linearOne) as LinearLayout
            tvPrice=itemView.findViewById<View>(R.id.tvPrice) as TextView
            tvXl=itemView.findViewById<View>(R.id.tvXl) as TextView
            imgEmpDz=itemView.findViewById<View>(R.id.imgEmpDz) as ImageView
            tvTitle=itemView.findViewById<View>(R.id.tvTitle) as TextView
            tvQi=itemView.findViewById<View>(R.id.tvQi) as TextView
            img=itemView.findViewById<View>(R.id.img) as CustomRoundAngleImageView
        }
    }
    interface OnGoodClickListener{
        fun onOperate(goodItem:GoodItem)
    }

    /**
     * Scales the text from the first "." to the end to 70% size. For "12.50", indexOf gives 2 and
     * length is 5, so ".50" is shrunk and "12" stays full size. Text with no "." comes back
     * unstyled.
     */
    fun changTVsize(value: String): SpannableString{
        var ss = SpannableString(value)
        if (value.contains(".")){
            ss.setSpan(RelativeSizeSpan(0.7f),value.indexOf("."),value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

}
