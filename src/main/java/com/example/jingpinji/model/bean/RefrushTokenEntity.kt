/*
 * Holds an auth_token, a refrush_token and a token_end_ts string; the empty defaults are always
 * overwritten by the only constructor.
 */
package com.example.jingpinji.model.bean

class RefrushTokenEntity {
    var auth_token: String = ""
    var refrush_token = ""

    var token_end_ts = ""

    constructor(auth_token: String, refrush_token: String, token_end_ts: String) {
        this.auth_token = auth_token
        this.refrush_token = refrush_token
        this.token_end_ts = token_end_ts
    }
}
