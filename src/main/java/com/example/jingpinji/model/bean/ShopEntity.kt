/*
 * Pairs a PageEntity with a list of ShopItem; both are read-only after construction, and toString
 * prints both.
 */
package com.example.jingpinji.model.bean

class ShopEntity {

    val pageinfo: PageEntity
    val list: List<ShopItem>

    constructor(pageinfo: PageEntity, list: List<ShopItem>) {
        this.pageinfo = pageinfo
        this.list = list
    }

    override fun toString(): String {
        return "ShopEntity(pageinfo=$pageinfo, list=$list)"
    }


}
