package com.example.jingpinji.api.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.blankj.utilcode.util.ToastUtils
import com.sylaren.baseui.utils.AppManager

/**
 * 工具类: double back press to exit, installed-client checks for sharing and paying, the
 * countdown texts of the order payment screen, and the order of two version names.
 */
object Tools {

    /**
     * Shared by every activity, since the object lives as long as the process.
     */
    private var lastBackTime = 0L

    /** 再按一次退出: the first press only shows a toast; a second one within 2 s closes the app. */
    @JvmStatic
    fun exitBy2Click(activity: Activity) {
        val now = System.currentTimeMillis()
        // A gap of more than 2000 ms starts over, so the closing press must come within 2000 ms.
        if (now - lastBackTime > 2000) {
            lastBackTime = now
            ToastUtils.showShort("再按一次退出程序")
        } else {
            // appExit ends the activities the base library tracks, and finish closes this one as
            // well.
            AppManager.getAppManager().appExit()
            activity.finish()
        }
    }

    @JvmStatic
    fun isWeChatAppInstalled(context: Context?): Boolean = isInstalled(context, "com.tencent.mm")

    @JvmStatic
    fun isQQClientAvailable(context: Context?): Boolean =
        isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.qqlite")

    @JvmStatic
    fun checkAliPayInstalled(context: Context?): Boolean = isInstalled(context, "com.eg.android.AlipayGphone")

    private fun isInstalled(context: Context?, packageName: String): Boolean {
        return try {
            // Throws on a null context. On Android 11 and later, these packages read as not
            // installed unless they are declared as queries.
            context!!.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Milliseconds left as "mm:ss", e.g. 65000 -> "01:05". */
    @JvmStatic
    fun millisToMinSec(millis: Long): String {
        // Seconds are rounded down: 65999 gives "01:05". Minutes go past 59: 3600000 gives
        // "60:00".
        val sec = millis / 1000
        return String.format("%02d:%02d", sec / 60, sec % 60)
    }

    /** Milliseconds left as "mm分ss秒", e.g. 65000 -> "01分05秒". */
    @JvmStatic
    fun millisToMinSecCn(millis: Long): String {
        val sec = millis / 1000
        return String.format("%02d分%02d秒", sec / 60, sec % 60)
    }

    /**
     * Below, at or above 0 as version name [a] is older than, the same as or newer than [b], part by
     * part as numbers: "2.0" > "1.10" > "1.9", "1.0.0" = "1.0"; a part counts by its leading digits.
     */
    @JvmStatic
    fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val diff = versionPart(x, i).compareTo(versionPart(y, i))
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * A missing or non-numeric part counts 0: "2a" reads 2 and "beta" reads 0.
     */
    private fun versionPart(parts: List<String>, i: Int): Long =
        parts.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
}
