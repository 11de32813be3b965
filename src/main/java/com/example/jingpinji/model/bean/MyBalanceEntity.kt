/*
 * Holds total_money and total_aic as Strings, so callers must parse them before arithmetic.
 */
package com.example.jingpinji.model.bean

class MyBalanceEntity(
    var total_money: String,
    var total_aic: String
)
