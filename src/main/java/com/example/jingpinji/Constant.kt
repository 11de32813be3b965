/*
 * App-wide constants: base addresses for the H5 site, the main API and the market API, the WeChat
 * app id, two event keys, H5 page addresses built from BASE_H5, and the page size of 20.
 */
package com.example.jingpinji

object Constant {
    const val BASE_H5 = "https://m.shop.example"                               // H5通信地址
    const val BASE_H5LINE = "https://m.shop.example/" // H5通信地址(带结尾斜杠)
    const val BASE_URL = "https://api.shop.example"                            // 正式通信地址
    const val BASE_MARKET_URL = "https://sale-api.shop.example"                // 推荐码通信地址
    const val APPID = "YOUR_WECHAT_APP_ID"                // 正式微信appid
    const val MSGTIPS = "MSGTIPS" //返回消息页面
    const val LOGINOUT = "LOGOUT" //退出登录通知
    // H5地址
    const val userXy = "${BASE_H5}/userAgree"                //用户协议
    const val ptXy = "${BASE_H5}/agreement"                //平台协议
    const val ykfYsZc = "${BASE_H5}/privacy"                //隐私政策
    const val feedBack = "${BASE_H5}/feedback"                //意见反馈
    const val aboutWe = "${BASE_H5}/aboutUS"                  // 关于我们
    /**
     * Ends with a question mark, and msgDetail ends with message_id=, so callers must append the
     * query text or the message id before loading the page.
     */
    const val cwcdDetail = "${BASE_H5}/answerList?"           // 错问错答详情
    const val msgDetail = "${BASE_H5}/newsDetail?message_id=" // 消息详情

    const val COUNT = 20 // 分页
}
