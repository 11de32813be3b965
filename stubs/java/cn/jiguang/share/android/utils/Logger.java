/*
 * Stand-in for the JShare SDK's logger, which is not served here: writes to android.util.Log.
 */
package cn.jiguang.share.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
