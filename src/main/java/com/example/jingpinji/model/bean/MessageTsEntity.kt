/*
 * Wraps one MsgItem payload together with event and way strings.
 */
package com.example.jingpinji.model.bean

class MessageTsEntity constructor(var data: MsgItem, var event: String, var way: String)
