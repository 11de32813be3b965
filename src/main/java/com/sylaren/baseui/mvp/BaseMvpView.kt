package com.sylaren.baseui.mvp

/**
 * V层基础接口; BaseActivity and BaseMvpFragment implement it.
 */
interface BaseMvpView {
    fun showWaitDialog()
    fun hideWaitDialog()
    fun showToast(msg: String)
    fun operate(status: Int)
}
