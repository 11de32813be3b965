/*
 * Holds one search result row whose mutable fields are all set by the single constructor. is_show
 * is the only Int field, and price and sale_count are text.
 */
package com.example.jingpinji.model.bean

class SearchListItem {
    constructor(
        name: String,
        sale_count: String,
        price: String,
        is_show: Int,
        goods_id: String,
        pic: String
    ) {
        this.name = name
        this.sale_count = sale_count
        this.price = price
        this.is_show = is_show
        this.goods_id = goods_id
        this.pic = pic
    }

    var name: String
    var sale_count: String
    var price: String
    var is_show: Int
    var goods_id: String
    var pic: String

}
