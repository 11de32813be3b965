/*
 * Holds one address entry with text fields and two Boolean flags; is_set stays a String while
 * is_change and is_check are Booleans.
 */
package com.example.jingpinji.model.bean

class MyAddressItem(
    var consignee: String,
    var address_id: String,
    var address: String,
    var mobile: String,
    var is_set: String,
    var is_change: Boolean,
    var is_check: Boolean
) {

    override fun toString(): String {
        // The consignee property is printed under the label name, so log output differs from the
        // property name.
        return "AddressItem(name='$consignee', address_id='$address_id', address='$address', mobile='$mobile', is_set='$is_set', is_change=$is_change, is_check=$is_check)"
    }

}
