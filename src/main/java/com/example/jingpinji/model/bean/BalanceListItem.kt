/*
 * A single balance entry with an Int type, an is_in flag and a Long timestamp.
 */
package com.example.jingpinji.model.bean

class BalanceListItem(
    var money: String,
    var type: Int,
    var name: String,
    var create_ts: Long,
    var is_in: Int
)
