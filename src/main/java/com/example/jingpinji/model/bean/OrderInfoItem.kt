/*
 * Bundles an order id with product name, image, send time and title.
 */
package com.example.jingpinji.model.bean

class OrderInfoItem(
    var order_id:String,
    var product_name:String,
    var product_img:String,
    var send_time:String,
    var title:String
)
