package com.example.jingpinji.model.bean

/**
 * A push message's param, the same {id, level} as a home navigation item's.
 */
typealias ParamItem = MainInfoEntity.ParamEntity
