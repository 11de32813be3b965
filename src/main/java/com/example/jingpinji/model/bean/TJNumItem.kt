/*
 * Pairs a title with a count; both are read-only strings, so count is text rather than a number.
 */
package com.example.jingpinji.model.bean

class TJNumItem {

    val title: String
    val count: String

    constructor(title: String, count: String) {
        this.title = title
        this.count = count
    }

    override fun toString(): String {
        return "TJNumItem(title='$title', count='$count')"
    }

}
