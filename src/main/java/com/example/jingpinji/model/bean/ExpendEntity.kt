/*
 * Holds the two strings pay_info and token_id and has no logic of its own.
 */
package com.example.jingpinji.model.bean

class ExpendEntity(
    var pay_info :String,
    var token_id :String
        )
