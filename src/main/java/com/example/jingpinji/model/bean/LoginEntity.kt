/*
 * Bundles a LoginInfo with three strings, one of them the token end timestamp kept as text.
 */
package com.example.jingpinji.model.bean

class LoginEntity constructor(
    var info: LoginInfo,
    var auth_token: String,
    var refrush_token: String,
    var token_end_ts: String
)
