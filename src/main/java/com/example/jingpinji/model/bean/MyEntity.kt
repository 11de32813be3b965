/*
 * Groups a title with a mutable list of MyItemEntity rows; toString prints both.
 */
package com.example.jingpinji.model.bean

class MyEntity(
    var title: String,
    var list: MutableList<MyItemEntity>
) {

    override fun toString(): String {
        return "MyEntity(title='$title', list=$list)"
    }

}
