package com.example.jingpinji.model.bean

/**
 * A message page's paging data, the same as an order page's.
 */
typealias PageInfoItem = OrderEntity.PageInfo
