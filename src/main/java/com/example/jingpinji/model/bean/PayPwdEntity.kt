package com.example.jingpinji.model.bean

/**
 * status 0 means no pay password is set yet.
 */
class PayPwdEntity(
    var status: Int
)
