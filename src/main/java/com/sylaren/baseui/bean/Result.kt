package com.sylaren.baseui.bean

/**
 * 接口返回的统一结构: {"code": .., "msg": .., "data": ..}
 */
class Result<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    companion object {
        /** The one code that means success; every other code goes to the error callback. */
        const val SUCCESS = 200
    }
}
