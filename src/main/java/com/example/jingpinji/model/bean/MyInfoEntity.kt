/*
 * Holds a user's profile with all ten fields as non-null Strings, so building one needs a String
 * for every field.
 */
package com.example.jingpinji.model.bean

class MyInfoEntity(
    var user_id: String,
    var nickname: String,
    var head_icon: String,
    var sex: String,
    var signature: String,
    var job: String,
    var address: String,
    var birthday: String,
    var city_shop: String,
    var mobile: String
)
