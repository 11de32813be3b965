/*
 * Wraps a mutable list of GoodItem rows, printing each through its own toString.
 */
package com.example.jingpinji.model.bean

class GoodsEntity(var list: MutableList<GoodItem>) {
    override fun toString(): String {
        return "GoodsEntity(list=$list)"
    }
}
