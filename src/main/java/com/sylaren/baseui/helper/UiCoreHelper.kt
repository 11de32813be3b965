package com.sylaren.baseui.helper

/**
 * Holds the app's [UiCoreProxy], through which the base library asks the app for its resources.
 */
object UiCoreHelper {

    private var proxy: UiCoreProxy? = null

    val proxyA: UiCoreProxy
        get() = proxy!!

    fun setProxyA(proxyA: UiCoreProxy) {
        proxy = proxyA
    }
}
