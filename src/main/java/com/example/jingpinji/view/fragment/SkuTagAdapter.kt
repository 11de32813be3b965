/*
 * Builds the SKU tag views for a cart item's choices in a FlowLayout. The tag whose sku_name
 * equals the fragment's carItem is drawn selected, and its sku_id and max_amount are written back
 * to the fragment. Every created view is also added to the shared textList, so the caller can
 * reach all tags later.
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

/**
 * textList is a Ref.ObjectRef, so tags go into whatever list the caller's reference holds at bind
 * time.
 */
class SkuTagAdapter(
    val fragment: ShopCarFragment, val textList: Ref.ObjectRef<MutableList<View>>,
    val data: SkuEntity, items: List<SkuEntity.AttrItem>
) : TagAdapter<SkuEntity.AttrItem>(items) {
    override fun getView(parent: FlowLayout, position: Int, attrItem: SkuEntity.AttrItem): View {

        val tv = LayoutInflater.from(fragment.mActivity)
            .inflate(R.layout.item_tag, parent, false) as TextView

        tv.text = attrItem.sku_name

        // The tag matching the cart item's current SKU is shown as selected
        if (attrItem.sku_name == fragment.carItem!!.sku_name) {

            // If several tags share the name, the last one bound sets these fields.
            fragment.afterSkuId = attrItem.sku_id
            fragment.max_amount = attrItem.max_amount

            tv.setBackgroundResource(R.drawable.skuback_shaper);
            tv.setTextColor(fragment.activity!!.resources.getColor(R.color.white))
        } else {
            tv.setBackgroundResource(R.drawable.history_shaper);
            tv.setTextColor(fragment.activity!!.resources.getColor(R.color.fontcolor9))
        }

        // Each bound tag is recorded, whether selected or not.
        textList.element.add(
            tv.findViewById(R.id.item_tag)
        )

        return tv
    }
}
