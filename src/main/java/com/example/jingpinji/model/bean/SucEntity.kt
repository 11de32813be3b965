/*
 * Carries a result made of a status flag, the sku_id it concerns, a type flag, a cart_num count
 * and a SumEntity of totals. SumEntity keeps three price amounts as Double, together with the
 * sku_ids they cover and a discount_log list.
 */
package com.example.jingpinji.model.bean

class SucEntity {
    constructor(status: Boolean, sku_id: String, type: Boolean, cart_num: Int, sum: SumEntity) {
        this.status = status
        this.sku_id = sku_id
        this.type = type
        this.cart_num = cart_num
        this.sum = sum
    }

    var status: Boolean
    var sku_id: String
    var type: Boolean
    var cart_num: Int
    var sum: SumEntity

    class SumEntity {
        constructor(
            sum_price: Double,
            sum_sub_price: Double,
            sub_price: Double,
            sku_ids: List<String>,
            discount_log: List<DisLogEntity>
        ) {
            this.sum_price = sum_price
            this.sum_sub_price = sum_sub_price
            this.sub_price = sub_price
            this.sku_ids = sku_ids
            this.discount_log = discount_log
        }

        var sum_price: Double
        var sum_sub_price: Double
        var sub_price: Double
        var sku_ids: List<String>
        var discount_log: List<DisLogEntity>

        /**
         * discount_log is not printed, so the output shows only the totals and sku_ids.
         */
        override fun toString(): String {
            return "SumEntity(sum_price=$sum_price, sum_sub_price=$sum_sub_price, sub_price=$sub_price, sku_ids=$sku_ids)"
        }


    }


}
