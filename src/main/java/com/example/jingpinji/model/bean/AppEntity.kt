/*
 * A mutable holder of app version data: version, download links, intro and three Int flags. The
 * strings default to null and the flags to 0.
 */
package com.example.jingpinji.model.bean

class AppEntity {
    /**
     * 版本
     */
    var version: String? = null

    /**
     * 下载地址
     */
    var down_url: String? = null

    var app_url: String? = null

    /**
     * 简介
     */
    var intro: String? = null

    /**
     * 是否隐藏
     */
    var is_hidden = 0

    /**
     * isforce :更新模式
     */
    var isforce = 0

    /**
     * 是否展示弹框
     */
    var isShowAlert = 0
    var serial_num: String? = null
    /**
     * Null fields appear as the text null because of string concatenation.
     */
    override fun toString(): String {
        return "AppEntity(serial_num=" + serial_num + ", version=" + version + ", intro=" + intro + ", down_url=" + down_url + ", isforce=" + isforce + ", isShowAlert=" + isShowAlert + ", is_hidden=" + is_hidden + ", app_url=" + app_url + ")"
    }

}
