/*
 * Holds an Int id, a name, an icon, a num kept as String and one nested MessageItem.
 */
package com.example.jingpinji.model.bean

class MsgHomeEntity constructor(
    var id: Int,
    var name: String,
    var icon: String,
    var num: String,
    var message: MessageItem
)
