/*
 * Pairs a PageEntity with a list of VideoItem; both are mutable, and toString prints both.
 */
package com.example.jingpinji.model.bean

class VideoEntity {
    constructor(pageInfo: PageEntity, list: List<VideoItem>) {
        this.pageInfo = pageInfo
        this.list = list
    }

    var pageInfo: PageEntity
    var list: List<VideoItem>

    override fun toString(): String {
        return "VideoEntity(pageInfo=$pageInfo, list=$list)"
    }


}
