/*
 * Groups fields for a payment result: order and trade identifiers, amounts and status, signing
 * fields such as noncestr, timestamp and sign, and a nested ExpendEntity.
 */
package com.example.jingpinji.model.bean

/**
 * Every field is non-null, and all except expend are Strings, so timestamps and amounts stay text.
 */
class PayResEntity (
    var order_id:String,
    var body:String,
    var subject:String,
    var out_trade_no:String,
    var trade_status:String,
    var user_id:String,
    var total_amount:String,
    var appid:String,
    var partnerid:String,
    var prepayid:String,
    var pack:String,
    var noncestr:String,
    var timestamp:String,
    var sign:String,
    var app_id:String,
    var created_time:String,
    var description:String,
    var expend:ExpendEntity,
    var id:String,
    var objects:String,
    var order_no:String,
    var party_order_id:String,
    var pay_amt:String,
    var pay_channel:String,
    var prod_mode:String,
    var query_url:String,
    var status:String
)
