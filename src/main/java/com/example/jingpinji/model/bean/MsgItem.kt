/*
 * Holds a message's type string, a url and a nested ParamItem, all mutable.
 */
package com.example.jingpinji.model.bean

class MsgItem(
    var type: String,
    var url: String,
    var param: ParamItem
)
