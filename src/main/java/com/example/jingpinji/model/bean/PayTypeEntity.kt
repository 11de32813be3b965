/*
 * Lists payment options with the order total, expiry and order identifier.
 */
package com.example.jingpinji.model.bean

class PayTypeEntity(
    var list:MutableList<PayTypeItem>,
    var total_money:String,
    var expire_ts:String,
    var out_order_id:String,
    var description:String
)
