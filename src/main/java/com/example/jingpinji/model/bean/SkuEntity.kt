/*
 * Groups a list of AttrItem options with one DisEntity discount and a Long timestamp, all set by
 * the constructor. sku_id is not a constructor argument, so it stays null until it is assigned
 * afterwards. Each nested class is a plain mutable holder with its own toString.
 */
package com.example.jingpinji.model.bean

class SkuEntity {

    constructor(attr: List<AttrItem>, discount: DisEntity,timestamp:Long) {
        this.attr = attr
        this.discount = discount
        this.timestamp=timestamp
    }

    var attr: List<AttrItem>

    var discount: DisEntity


    /**
     * The 0L default never survives, because the only constructor assigns timestamp.
     */
    var timestamp: Long = 0L

    // The sku the discount belongs to; the cart highlights it while a discount is present.
    var sku_id: String? = null

    /**
     * timestamp and sku_id are left out, so logged output does not show them.
     */
    override fun toString(): String {
        return "SkuEntity(attr=$attr, discount=$discount)"
    }


    class AttrItem {
        constructor(
            sku_id: String,
            sku_name: String,
            prime_price: String,
            base_price: String,
            select: Int,
            max_amount: Int
        ) {
            this.sku_id = sku_id
            this.sku_name = sku_name
            this.prime_price = prime_price
            this.base_price = base_price
            this.select = select
            this.max_amount = max_amount
        }

        var sku_id: String
        var sku_name: String
        var prime_price: String
        var base_price: String
        var select: Int
        var max_amount: Int

        /**
         * max_amount is not printed, and the label begins with a lowercase attrItem.
         */
        override fun toString(): String {
            return "attrItem(sku_id='$sku_id', sku_name='$sku_name', prime_price='$prime_price', base_price='$base_price', select=$select)"
        }


    }

    class DisEntity {
        constructor(amount: Int, reduce_price: String) {
            this.amount = amount
            this.reduce_price = reduce_price
        }

        var amount: Int
        var reduce_price: String

        override fun toString(): String {
            return "DisEntity(amount=$amount, reduce_price='$reduce_price')"
        }


    }
}
