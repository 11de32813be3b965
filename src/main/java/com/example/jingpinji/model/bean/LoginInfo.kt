package com.example.jingpinji.model.bean

/**
 * user_id 用户id
 * recommend_code 推荐码
 * nickname 昵称
 * sex 性别
 * signature 个人签名
 * address 住址
 * job 工作
 * birthday 生日
 * city_shop 市集店铺
 * mobile 登陆手机号
 *
 */
class LoginInfo constructor(
    var user_id: String,
    var recommend_code: String,
    var nickname: String,
    var sex: String,
    var signature: String,
    var address: String,
    var job: String,
    var birthday: String,
    var city_shop: String,
    var mobile: String
)
