/*
 * Pairs a discount entry's name with its price, both held as text.
 */
package com.example.jingpinji.model.bean

class DisLogEntity(var name: String,var price: String) {
    override fun toString(): String {
        return "DisLogEntity(name='$name', price=$price)"
    }
}
