/*
 * Holds two String values, aic and money, with no conversion to numbers.
 */
package com.example.jingpinji.model.bean

class MyAccInfo(
    var aic: String,
    var money: String
)
