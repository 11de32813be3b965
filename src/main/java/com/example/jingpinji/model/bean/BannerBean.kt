/*
 * Groups three lists set once by the constructor: rotate and market hold BannerItem, and
 * red_package holds HDStatus.
 */
package com.example.jingpinji.model.bean

class BannerBean {
    val rotate: List<BannerItem>
    val market: List<BannerItem>
    val red_package: List<HDStatus>

    constructor(rotate: List<BannerItem>, market: List<BannerItem>, red_package: List<HDStatus>) {
        this.rotate = rotate
        this.market = market
        this.red_package = red_package
    }
}
