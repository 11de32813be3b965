/*
 * Holds one message with Int id, type and is_read, and its timestamp kept as a string.
 */
package com.example.jingpinji.model.bean

class MessageItem(
    var message_id: String,
    var id: Int,
    var type: Int,
    var create_ts: String,
    var content: String,
    var is_read: Int,
    var url: String
)
