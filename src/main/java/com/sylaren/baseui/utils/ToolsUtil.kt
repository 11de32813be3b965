/*
 * A click-throttle helper that compares the current time with the time of the previous check,
 * which every call overwrites.
 */
package com.sylaren.baseui.utils

/**
 * 点击工具
 */
class ToolsUtil {
    companion object{
        /**
         * Shared by all callers; updated on every check.
         */
        private var lastClickTime:Long = 0
        fun isFastDoubleClick():Boolean{
            val time = System.currentTimeMillis()
            val timeD = time - lastClickTime
            lastClickTime = time
            // True when more than 1000 ms have passed, e.g. checks at 0 and 1500 give true, while
            // checks at 0 and 800 give false.
            return if(timeD > 1000)
                true
            else{
                lastClickTime = time
                false
            }
        }

    }

}
