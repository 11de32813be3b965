/*
 * Binds shopping-cart rows of CarEntity.CarItem into a RecyclerView, setting the image, price,
 * count and spec, and switching each row between the off-shelf layout (status 0) and the normal
 * layout (status 1). While binding, it also keeps three side lists keyed by sku_id: selected
 * items, items with a checked box, and off-shelf items. These lists change only when a row is
 * bound. Every tap on a row, plus the select-all state worked out after each bind, reaches
 * OnCheckClickListener.onOperate as an integer type code. Callers set isEdit and ids from outside,
 * and a change shows up only when rows are bound again.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.CarEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class CarAdapter(var mContext: Context, var listener: OnCheckClickListener) :
    BaseRecyclerAdapter<CarEntity.CarItem>() {

    /**
     * When true, off-shelf rows keep a usable checkbox and selector background; when false, their
     * checkbox and spec area are disabled and the checkbox shows quanno.
     */
    var isEdit:Boolean=false;

    /**
     * A match here also turns the tvBj and tvPrice text from color_FA2E22 to color_333333.
     */
    var ids = mutableListOf<String>()  //显示预估到手价的sku id

    /**
     * Holds items bound with select == 1, at most one per sku_id.
     */
    var list = mutableListOf<CarEntity.CarItem>()  //选中的商品
    /**
     * Follows imgCheck.isSelected, which is select != 0, so select values other than 0 and 1 add
     * items here but leave list unchanged.
     */
    var listCheck = mutableListOf<CarEntity.CarItem>()  //全部选中的商品（checkbox状态选中）

    var listXj = mutableListOf<CarEntity.CarItem>()  //下架商品

    /**
     * Passes type 0 so the holder's init looks up every view that onBind later dereferences with
     * !!.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.car_item, null), 0)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: CarEntity.CarItem
    ) {
        if (viewHolder is ViewHolder) {

            viewHolder.imgPic?.let { Glide.with(mContext).load(data.url).placeholder(R.mipmap.ash_img).into(it) }
            viewHolder.tvNum!!.text = data.cart_num.toString()

            // Any nonzero select counts as selected, not just 1.
            viewHolder.imgCheck!!.isSelected = data.select != 0 //选中状态控制

            if (ids.contains(data.sku_id)) {
                viewHolder.tvBj!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                viewHolder.tvYGPrice!!.visibility = View.VISIBLE
                viewHolder.tvYGPrice!!.setText("预估到手价￥${data.reduce_price}")
            } else {
                viewHolder.tvBj!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.tvYGPrice!!.visibility = View.GONE
            }

            // Statuses other than 0 and 1 leave listXj as it was.
            when (data.status) {
                0 -> {  //下架
                    var optional = listXj.stream().filter { item -> item.sku_id == data.sku_id }
                        .findAny()
                    if (!optional.isPresent()) {
                        listXj.add(data)
                    }
                }
                1 -> {  //正常
                    var optional = listXj.stream().filter { item -> item.sku_id == data.sku_id }
                        .findAny()
                    if (optional.isPresent()) {
                        // The entry found by sku_id is removed, which may be an earlier object for
                        // the same sku.
                        listXj.remove(optional.get())
                    }
                }
            }

            // The same sku_id check used for listXj keeps list free of duplicates.
            when (data.select) {
                0 -> {
                    var optional = list.stream().filter { item -> item.sku_id == data.sku_id }
                        .findAny()
                    if (optional.isPresent()) {
                        list.remove(optional.get())
                    }
                }
                1 -> {
                    var optional = list.stream().filter { item -> item.sku_id == data.sku_id }
                        .findAny()
                    if (!optional.isPresent()) {
                        list.add(data)
                    }
                }
            }
            if(viewHolder.imgCheck!!.isSelected){
                var optional = listCheck.stream().filter { item -> item.sku_id == data.sku_id }
                    .findAny()
                if (!optional.isPresent()) {
                    listCheck.add(data)
                }
            }else{
                var optional = listCheck.stream().filter { item -> item.sku_id == data.sku_id }
                    .findAny()
                if (optional.isPresent()) {
                    listCheck.remove(optional.get())
                }
            }

            // For prime_price "12.50", changTVsize shrinks ".50" to 70% size while "12" stays full
            // size.
            viewHolder.tvPrice!!.text = changTVsize(data.prime_price)
            viewHolder.tvTitle!!.text = data.goods_name
            viewHolder.tvGg!!.text = data.sku_name

            // At a count of 0 or 1, imgFu is greyed out and disabled, so its type-1 callback
            // cannot fire.
            when (data.cart_num) {
                0, 1 -> {
                    viewHolder.imgFu!!.setBackgroundResource(R.mipmap.fu_hui)
                    viewHolder.imgFu!!.isEnabled = false
                }
                else -> {
                    viewHolder.imgFu!!.setBackgroundResource(R.mipmap.fu)
                    viewHolder.imgFu!!.isEnabled = true
                }
            }

            // A status other than 0 or 1 keeps whatever visibility and enabled state the recycled
            // view had before.
            when (data.status) {
                0 -> {  //下架
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.relaAddOrJian!!.visibility = View.GONE
                    viewHolder.relativeGg!!.visibility = View.GONE
                    viewHolder.tvXj!!.visibility = View.VISIBLE

                    viewHolder.imgCheck!!.isEnabled =isEdit
                    viewHolder.imgCheck!!.setBackgroundResource(if(!isEdit) R.mipmap.quanno else R.drawable.quan_selector)
                    viewHolder.relativeGg!!.isEnabled =isEdit
                }
                1 -> {  //正常
                    viewHolder.linearPrice!!.visibility = View.VISIBLE
                    viewHolder.relaAddOrJian!!.visibility = View.VISIBLE
                    viewHolder.relativeGg!!.visibility = View.VISIBLE
                    viewHolder.tvXj!!.visibility = View.GONE

                    viewHolder.imgCheck!!.isEnabled =true
                    viewHolder.relativeGg!!.isEnabled =true
                    viewHolder.imgCheck!!.setBackgroundResource(R.drawable.quan_selector)
                }
            }

            // This runs after the status block, so it overrides it: an empty sku_name hides the
            // spec area as INVISIBLE, and a non-empty one shows it even on an off-shelf row that
            // was just set to GONE.
            viewHolder.relativeGg!!.visibility=if(data.sku_name.length==0) View.INVISIBLE else View.VISIBLE

            // Listeners are set again on every bind so they capture this row's data and
            // RealPosition rather than a recycled row's values.
            viewHolder.imgCheck!!.setOnClickListener { setOnCheckClickListener(listener, 0, data, viewHolder, RealPosition) }

            viewHolder.imgFu!!.setOnClickListener { setOnCheckClickListener(listener, 1, data, viewHolder, RealPosition) }

            viewHolder.imgAdd!!.setOnClickListener { setOnCheckClickListener(listener, 2, data, viewHolder, RealPosition) }

            viewHolder.relativeGg!!.setOnClickListener { setOnCheckClickListener(listener, 6, data, viewHolder, RealPosition) }

            viewHolder.relDel!!.setOnClickListener { setOnCheckClickListener(listener, 3, data, viewHolder, RealPosition) }

            viewHolder.imgPic!!.setOnClickListener {  setOnCheckClickListener(listener, 7, data, viewHolder, RealPosition) }

            viewHolder.tvTitle!!.setOnClickListener {  setOnCheckClickListener(listener, 7, data, viewHolder, RealPosition) }

            viewHolder.tvNum!!.setOnClickListener {  setOnCheckClickListener(listener, 8, data, viewHolder, RealPosition) }

            LogUtils.e(list.size)
            LogUtils.e(datas!!.size)
            // Off-shelf items count toward select-all. With 5 rows, 3 selected and 2 off-shelf, 3
            // + 2 = 5 sends type 4. If all 5 are off-shelf, list is empty and type 5 is sent. This
            // check runs on every bind, so the listener hears 4 or 5 once per bound row.
            if (list.size + listXj.size==datas!!.size) {
                if(list.size==0){
                    setOnCheckClickListener(listener, 5, data, viewHolder, RealPosition)
                }else{
                    //全选
                    setOnCheckClickListener(listener, 4, data, viewHolder, RealPosition)
                }
            } else {
                //取消全选
                setOnCheckClickListener(listener, 5, data, viewHolder, RealPosition)
            }

        }
    }

    /**
     * A null listener makes this a no-op.
     */
    private fun setOnCheckClickListener(
        listener: OnCheckClickListener?,
        type: Int,
        item: CarEntity.CarItem,
        holder: ViewHolder,
        position: Int
    ) {
        listener?.onOperate(type, item, holder, position)
    }

    /**
     * Type codes sent: 0 checkbox, 1 imgFu, 2 imgAdd, 3 relDel, 4 all selected, 5 not all
     * selected, 6 spec area, 7 image or title, 8 count text.
     */
    interface OnCheckClickListener {
        fun onOperate(type: Int, item: CarEntity.CarItem, holder: ViewHolder, position: Int)
    }

    /**
     * Views are looked up only when type is 0; for any other type every field stays null.
     */
    inner class ViewHolder(itemView: View, type: Int) :
        BaseRecyclerAdapter<CarEntity.CarItem>.Holder(itemView) {

        var imgCheck: ImageView? = null
        var linearPrice: LinearLayout? = null
        var imgFu: ImageView? = null
        var imgAdd: ImageView? = null
        var tvYGPrice: TextView? = null
        var tvBj: TextView? = null
        var tvXj: TextView? = null
        var tvNum: TextView? = null
        var tvTitle: TextView? = null
        var tvGg: TextView? = null
        var tvPrice: TextView? = null
        var relDel: RelativeLayout? = null
        var relativeGg: RelativeLayout? = null
        var relaAddOrJian: LinearLayout? = null
        var linearItem: LinearLayout? = null
        var imgPic: CustomRoundAngleImageView? = null

        init {
            if (type == 0) {
                imgCheck = itemView.findViewById<View>(R.id.imgCheck) as ImageView
                linearPrice = itemView.findViewById<View>(R.id.linearPrice) as LinearLayout
                imgFu = itemView.findViewById<View>(R.id.imgFu) as ImageView
                imgAdd = itemView.findViewById<View>(R.id.imgAdd) as ImageView
                tvYGPrice = itemView.findViewById<View>(R.id.tvYGPrice) as TextView
                tvBj = itemView.findViewById<View>(R.id.tvBj) as TextView
                tvXj = itemView.findViewById<View>(R.id.tvXj) as TextView
                tvNum = itemView.findViewById<View>(R.id.tvNum) as TextView
                tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
                tvGg = itemView.findViewById<View>(R.id.tvGg) as TextView
                tvPrice = itemView.findViewById<View>(R.id.tvPrice) as TextView
                relDel = itemView.findViewById<View>(R.id.relDel) as RelativeLayout
                relativeGg = itemView.findViewById<View>(R.id.relativeGg) as RelativeLayout
                relaAddOrJian = itemView.findViewById<View>(R.id.relaAddOrJian) as LinearLayout
                linearItem = itemView.findViewById<View>(R.id.linearItem) as LinearLayout
                imgPic = itemView.findViewById<View>(R.id.imgPic) as CustomRoundAngleImageView

            }

        }
    }

    /**
     * Shrinks the text from the first "." to the end to 70% size, for example "9.9" becomes "9"
     * plus a smaller ".9". A value with no dot, including an empty one, is returned without a
     * span.
     */
    fun changTVsize(value: String): SpannableString {
        val spannableString = SpannableString(value)

        if (value.contains(".")) {
            spannableString.setSpan(
                RelativeSizeSpan(0.70f),
                value.indexOf("."),
                value.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

}
