package com.example.jingpinji.model.bean

/**
 * Third level of the area tree (区/县).
 */
class AddressAreaItemThress(
    var id: String,
    var name: String
)
