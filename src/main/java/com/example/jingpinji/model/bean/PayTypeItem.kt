/*
 * One payment option: its type, two Int status fields and a DataItem.
 */
package com.example.jingpinji.model.bean

class PayTypeItem(
    var type:String,
    var status:Int,
    var is_use:Int,
    var data:DataItem
)
