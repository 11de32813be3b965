/*
 * Holds one credit entry: money as String, type and is_in as Ints, create_ts as Long.
 */
package com.example.jingpinji.model.bean

class MyCreditsListItem(
    var money: String,
    var type: Int,
    var name: String,
    var create_ts: Long,
    var is_in: Int
)
