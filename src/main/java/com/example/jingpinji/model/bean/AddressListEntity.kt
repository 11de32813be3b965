/*
 * Wraps the list of top-level area items, each nesting further levels.
 */
package com.example.jingpinji.model.bean

class AddressListEntity(var list: List<AddressAreaItemOne>)
