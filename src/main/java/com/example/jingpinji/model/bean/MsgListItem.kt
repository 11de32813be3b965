/*
 * Carries one message record with its ids, content, url and create_ts, plus a nested
 * OrderInfoItem; the read state is an Int, not a Boolean.
 */
package com.example.jingpinji.model.bean

class MsgListItem(
    var message_id: String,
    var id: String,
    var type: Int,
    var create_ts: Long,
    var content: String,
    var url: String,
    var is_read: Int,
    var order_info: OrderInfoItem
)
