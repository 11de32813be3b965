/*
 * Holds a single mutable operate_token string set at construction.
 */
package com.example.jingpinji.model.bean

class TokenEntity {
    constructor(operate_token: String) {
        this.operate_token = operate_token
    }

    var operate_token: String
}
