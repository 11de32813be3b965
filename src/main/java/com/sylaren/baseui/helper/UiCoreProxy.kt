package com.sylaren.baseui.helper

/**
 * What the app hands the base library.
 */
interface UiCoreProxy {
    /**
     * The wait dialog's layout, holding a TextView tagged "tv_tips" and an ImageView tagged
     * "spinnerImageView".
     */
    fun waitDialogRes(): Int
}
