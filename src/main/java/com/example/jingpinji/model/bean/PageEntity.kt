/*
 * Read-only paging counts: total, current page and count, as Ints.
 */
package com.example.jingpinji.model.bean

class PageEntity(
    val total:Int,
    val page:Int,
    val count:Int
)
