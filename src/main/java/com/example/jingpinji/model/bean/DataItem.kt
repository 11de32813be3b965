/*
 * Groups a name with two money amounts, all held as strings.
 */
package com.example.jingpinji.model.bean

class DataItem (
    var name:String,
    var surplus_money:String,
    var pay_money:String
)
