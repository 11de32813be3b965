package com.example.jingpinji.model.bean

class GoodItem(var name: String,var pic: String,var price: String,var goods_id: String,var is_show: Int,var sale_count: String) {
    // 占位商品 (the home grid's placeholders): the picture url, price and favour count take the
    // places of pic, price and sale_count.
    constructor(price: Int, discription: String, url: String, sellerAddr: String, name: String, favor_num: String) :
            this(name, url, price.toString(), "", 0, favor_num)

    override fun toString(): String {
        // goods_id and is_show are left out, so two items can print the same.
        return "GoodItem(name='$name', pic='$pic', price='$price', sale_count='$sale_count')"
    }
}
