package com.example.jingpinji.model.bean

/**
 * status 1 means the message (or all of them) is marked read.
 */
class ReadMessageEntity(
    var status: Int
)
