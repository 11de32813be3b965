package com.example.jingpinji.model.bean

class GoodItem(var name: String,var pic: String,var price: String,var goods_id: String,var is_show: Int,var sale_count: String) {
    override fun toString(): String {
        // goods_id and is_show are left out, so two items can print the same.
        return "GoodItem(name='$name', pic='$pic', price='$price', sale_count='$sale_count')"
    }
}
