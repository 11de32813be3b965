/*
 * Builds the tag views for a flow layout of SKU attribute items and highlights the item whose name
 * matches the fragment's current car item. It writes that item's sku id and max amount back onto
 * the fragment. Every built view is also collected into a list that the caller shares.
 */
package com.example.jingpinji.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.SkuEntity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlin.jvm.internal.Ref

class CarSkuTagAdapter(private val carFragment: CarFragment, private val textList: Ref.ObjectRef<MutableList<View>>,private val data: SkuEntity, list: List<SkuEntity.AttrItem>
)  : TagAdapter<SkuEntity.AttrItem>(list){
    override fun getView(parent: FlowLayout, position: Int, attrItem: SkuEntity.AttrItem): View {
        val item = LayoutInflater.from(carFragment.getMActivity()).inflate(R.layout.item_tag, parent, false) as TextView
        item.text = attrItem.sku_name
        // The match is by name, and carItem must be non-null. If several items share the name, the
        // one rendered last sets afterSkuId and max_amount.
        if (attrItem.sku_name == carFragment.carItem!!.sku_name) {
            carFragment.afterSkuId=attrItem.sku_id
            carFragment.max_amount=attrItem.max_amount
            item.setBackgroundResource(R.drawable.skuback_shaper)
            item.setTextColor(carFragment.activity!!.resources.getColor(R.color.white))
        } else {
            item.setBackgroundResource(R.drawable.history_shaper)
            item.setTextColor(carFragment.activity!!.resources.getColor(R.color.fontcolor9))
        }

        return item.apply{
            // The caller sees this list through the ObjectRef. On a plain TextView, findViewById
            // can match only the view itself.
            textList.element.add(findViewById<TextView>(R.id.item_tag))
        }
    }
}
