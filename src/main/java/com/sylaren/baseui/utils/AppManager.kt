package com.sylaren.baseui.utils

import android.app.Activity
import java.util.Stack

/**
 * Activity栈管理: every BaseActivity adds itself on create and leaves on destroy.
 */
class AppManager private constructor() {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    /** Finishes every open screen of that class. */
    fun finishActivity(cls: Class<*>) {
        for (activity in activityStack.filter { it.javaClass == cls }) {
            finishActivity(activity)
        }
    }

    /** 退出应用: finishes every open screen. */
    fun appExit() {
        for (activity in ArrayList(activityStack)) {
            finishActivity(activity)
        }
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}
