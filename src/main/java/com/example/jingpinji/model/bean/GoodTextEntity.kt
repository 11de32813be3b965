/*
 * Wraps a mutable list of GoodTextItem rows together with a PageEntity.
 */
package com.example.jingpinji.model.bean

class GoodTextEntity(var pageInfo: PageEntity, var list: MutableList<GoodTextItem>) {
    override fun toString(): String {
        return "GoodTextEntity(pageInfo=$pageInfo, list=$list)"
    }
}
