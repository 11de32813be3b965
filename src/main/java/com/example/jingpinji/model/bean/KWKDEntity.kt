/*
 * Pairs an Int total with a mutable Item list; toString nests each Item's own text.
 */
package com.example.jingpinji.model.bean

class KWKDEntity constructor(var total: Int, var list: MutableList<Item>) {
    override fun toString(): String {
        return "KWKDEntity(total=$total, list=$list)"
    }
}
