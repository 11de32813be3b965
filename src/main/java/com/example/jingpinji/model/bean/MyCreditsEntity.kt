/*
 * Wraps a list of MyCreditsListItem in a single mutable property.
 */
package com.example.jingpinji.model.bean

class MyCreditsEntity(
    var list: List<MyCreditsListItem>
)
