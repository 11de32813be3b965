/*
 * A banner entry that plugs into the banner widget through its SimpleBannerInfo base.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class BannerItem : SimpleBannerInfo {
    val pic:String
    val type:Int
    val url:String
    val title:String

    constructor(pic:String,type:Int,url:String,title:String) : super(){
        this.pic=pic
        this.type=type
        this.url=url
        this.title=title
    }


    /**
     * The banner's image source is pic; type, url and title are not read by this method.
     */
    override fun getXBannerUrl(): Any {
        return pic
    }
}
