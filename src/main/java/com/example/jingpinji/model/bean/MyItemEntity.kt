/*
 * Holds one row with Int id and icon plus String content and num; every parameter has a default,
 * so MyItemEntity() builds an empty row.
 */
package com.example.jingpinji.model.bean

class MyItemEntity(
    var id: Int = 0,
    var icon: Int = 0,
    var content: String  = "",
    var num: String = ""
) {

    /**
     * Leaves id and num out of the printed text.
     */
    override fun toString(): String {
        return "MyItemEntity(icon=$icon, content='$content')"
    }
}
