/*
 * Top level of a nested area tree, with fields defaulting to empty.
 */
package com.example.jingpinji.model.bean

class AddressAreaItemOne(
    var id: String = "",
    var name: String = "",
    var sub: List<AddressAreaItemTwo> = ArrayList()
)
