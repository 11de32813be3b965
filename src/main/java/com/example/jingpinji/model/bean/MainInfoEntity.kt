/*
 * Groups one response into a notice, a nav list, a rotate list, a BouncedEntity and a channel
 * list, all read-only after construction. The rotate and channel lists both hold BannerItem, so
 * either list can feed an XBanner through getXBannerUrl.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class MainInfoEntity constructor(
    val notice: NoticeItem,
    val nav: MutableList<NavItem>,
    val rotate: MutableList<BannerItem>,
    val bounced: BouncedEntity,
    val channel: MutableList<BannerItem>
) {

    class NoticeItem constructor(val message_num: Int, val message_roll_status: Int, val message_roll: String) {
        override fun toString(): String {
            // message_roll_status is left out of this text.
            return "NoticeItem(message_num=$message_num, message_roll='$message_roll')"
        }
    }

    class NavItem constructor(
        val pic: String,
        val type: Int,
        val url: String,
        val title: String,
        val param: ParamEntity?,
        val way: Int
    ) {
        /**
         * Unlike BannerItem, param here may be null, and string interpolation prints it as null.
         */
        override fun toString(): String {
            return "NavItem(pic='$pic', type=$type, url='$url', title='$title', param=$param, way=$way)"
        }
    }

    class BannerItem constructor(
        val pic: String,
        val type: Int,
        val url: String,
        val title: String,
        val param: ParamEntity,
        val way: Int
    ) : SimpleBannerInfo() {
        /**
         * Supplies pic as the image value that the banner reads for each item.
         */
        override fun getXBannerUrl(): Any? {
            return pic
        }
    }

    class BouncedEntity constructor(
        val pic: String,
        val min_pic: String,
        val type: Int,
        val url: String,
        val title: String,
        val content: String,
        val status: Int,
        val min_pic_status: Int,
    )

    class ParamEntity constructor(val id: String, val level: Int) {
        override fun toString(): String {
            // Prints id under the label category_id and leaves out level.
            return "ParamEntity(category_id='$id')"
        }
    }
}
