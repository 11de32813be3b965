/*
 * Combines three profile strings with MyAccInfo and MyOrderInfo objects, all mutable.
 */
package com.example.jingpinji.model.bean

class MineEntity constructor(
    var nickname: String,
    var signature: String,
    var head_icon: String,
    var account_info: MyAccInfo,
    var order: MyOrderInfo
)
