/*
 * Pairs a list of MsgListItem entries with one PageInfoItem; both properties can be reassigned.
 */
package com.example.jingpinji.model.bean

class MsgListEntity(
    var list: List<MsgListItem>,
    var pageinfo: PageInfoItem
)
