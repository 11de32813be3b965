package com.example.jingpinji.model.bean

/**
 * is_tips 0 means there is no unread message.
 */
class TipsEntity(
    var is_tips: Int
)
