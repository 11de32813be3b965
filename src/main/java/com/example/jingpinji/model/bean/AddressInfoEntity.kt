/*
 * Flat record for one address: contact details, province, city and area ids, and street text.
 * Every field is a String defaulting to empty, including is_set.
 */
package com.example.jingpinji.model.bean

class AddressInfoEntity(
    var id: String = "",
    var name: String = "",
    var user_id: String = "",
    var consignee: String = "",
    var mobile: String = "",
    var country: String = "",
    var province_id: String = "",
    var city_id: String = "",
    var area_id: String = "",
    var address_name: String = "",
    var address: String = "",
    var is_set: String = ""
)
