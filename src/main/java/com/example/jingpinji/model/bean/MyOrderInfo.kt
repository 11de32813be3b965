/*
 * Holds unpay_num and unreceive_num as Strings rather than numbers.
 */
package com.example.jingpinji.model.bean

class MyOrderInfo(
    var unpay_num: String,
    var unreceive_num: String
)
