/*
 * Second area level; unlike the first, every field has no default.
 */
package com.example.jingpinji.model.bean

class AddressAreaItemTwo(
    var id: String,
    var name: String,
    var sub: List<AddressAreaItemThress>
)
