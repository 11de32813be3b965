/*
 * Carries the same totals as the cart's SumEntity plus the integer num, and its toString leaves
 * out discount_log.
 */
package com.example.jingpinji.model.bean

class DelEntity (var sum_price: String,var sum_sub_price: String,var sub_price: String, var num: Int, var sku_ids: MutableList<String>,var discount_log:MutableList<DisLogEntity>){
    override fun toString(): String {
        return "DelEntity(sum_price=$sum_price, sum_sub_price=$sum_sub_price, sub_price=$sub_price, num=$num, sku_ids=$sku_ids)"
    }
}
