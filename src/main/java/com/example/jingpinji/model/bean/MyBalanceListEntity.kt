/*
 * Wraps a list of BalanceListItem in a single mutable property.
 */
package com.example.jingpinji.model.bean

class MyBalanceListEntity(
    var list: List<BalanceListItem>
)
