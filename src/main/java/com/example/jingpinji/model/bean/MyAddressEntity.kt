/*
 * Wraps a list of MyAddressItem; toString prints the list using each item's own toString.
 */
package com.example.jingpinji.model.bean

class MyAddressEntity(
    var list: List<MyAddressItem>
) {

    override fun toString(): String {
        return "MyAddressEntity(list=$list)"
    }
}
