/*
 * Wraps one list of SearchListItem results with page and size values, both kept as strings.
 */
package com.example.jingpinji.model.bean

class SearchListEntity {
    constructor(list: List<SearchListItem>, page: String, size: String) {
        this.list = list
        this.page = page
        this.size = size
    }

    var list: List<SearchListItem>
    var page: String
    var size: String

}
