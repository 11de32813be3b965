/*
 * Holds a cart payload: the item rows, the totals with their discount log, and the integers
 * last_sku_id and over. Every field is a mutable var, so holders can change it in place.
 */
package com.example.jingpinji.model.bean

class CarEntity(var list: MutableList<CarItem>, var last_sku_id: Int, var over: Int, var sum: SumEntity) {
    /**
     * Prices arrive both as numbers (sum_prime_price and reduce_price) and as text (prime_price),
     * while select, is_del and status are plain integers.
     */
    class CarItem(var sku_id: String,var goods_id:String, var select: Int, var cart_num: Int, var sku_name: String,
                  var goods_name: String, var is_del: Int, var status: Int, var url: String,
                  var sum_prime_price: Double, var reduce_price: Double, var prime_price: String) {
        override fun toString(): String {
            return "CarItem(sku_id='$sku_id', goods_id='$goods_id', select=$select, cart_num=$cart_num," +
                    " sku_name='$sku_name', goods_name='$goods_name', is_del=$is_del, status=$status," +
                    " url='$url', sum_prime_price=$sum_prime_price, reduce_price=$reduce_price, prime_price=$prime_price)"
        }
    }

    /**
     * Totals are kept as text, and toString leaves out discount_log.
     */
    class SumEntity(var sum_price: String,var sum_sub_price: String,var sub_price: String, var sku_ids: MutableList<String>,var discount_log:MutableList<DisLogEntity>) {
        override fun toString(): String {
            return "SumEntity(sum_price=$sum_price, sum_sub_price=$sum_sub_price, sub_price=$sub_price, sku_ids=$sku_ids)"
        }
    }
    /**
     * last_sku_id is an Int but prints inside quotes, and over is left out.
     */
    override fun toString(): String {
        return "CarEntity(list=$list, last_sku_id='$last_sku_id', sum=$sum)"
    }
}
