package com.example.jingpinji.api

import com.example.jingpinji.R
import com.sylaren.baseui.helper.UiCoreProxy

/**
 * The app's resources for the base library.
 */
class UiCoreProxyImpl : UiCoreProxy {
    /**
     * The layout the base library shows as its wait dialog.
     */
    override fun waitDialogRes(): Int = R.layout.dialog_wait
}
