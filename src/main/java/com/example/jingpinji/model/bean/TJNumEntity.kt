/*
 * Wraps a read-only list of TJNumItem, which is printed through each item's toString.
 */
package com.example.jingpinji.model.bean

class TJNumEntity {
    val list: List<TJNumItem>

    constructor(list: List<TJNumItem>) {
        this.list = list
    }

    override fun toString(): String {
        return "TJNumEntity(list=$list)"
    }

}
