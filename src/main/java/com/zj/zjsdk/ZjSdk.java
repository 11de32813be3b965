/*
 * Starts the SDK: every init overload ends in the four-argument form, which runs only in the app's
 * main process, passes the app id and listener to SdkCore, then records a user id if one was
 * given. The version string is a constant; the version code comes from SdkCore.
 */
package com.zj.zjsdk;

import android.content.Context;
import android.util.Log;

import com.zj.zjsdk.plugin.SdkCore;
import com.zj.zjsdk.utils.ProcessUtils;

public class ZjSdk {

    private static final String VERSION = "2.4.1.0";

    public static int getSdkCode(Context context) {
        return SdkCore.getVersion(context);
    }

    public static String getSdkVersion(Context context) {
        return VERSION;
    }

    public static void init(Context context, String appid) {
        init(context, appid, (ZjSdkInitListener) null);
    }

    public static void init(Context context, String appid, ZjSdkInitListener listener) {
        init(context, appid, null, listener);
    }

    public static void init(Context context, String appid, String userId) {
        init(context, appid, userId, null);
    }

    public static void init(Context context, String appid, String userId, ZjSdkInitListener listener) {
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        String applicationProcessName = context.getApplicationInfo().processName;
        // Any other process of the app, whose name differs from the application's process name,
        // logs a warning and returns without initializing.
        if (!currentProcessName.equals(applicationProcessName)) {
            Log.w("ZjSdk", "ignore init on process: " + currentProcessName);
            return;
        }

        SdkCore.INSTANCE.init(context, appid, listener);

        setUserId(context, userId);
    }

    public static void setUserId(Context context, String userId) {
        // Null or empty ids are skipped, so overloads without a user id can pass null.
        if (userId == null || userId.isEmpty()) {
            return;
        }

        SdkCore.INSTANCE.setUserId(context, userId);
    }

    public interface ZjSdkInitListener {
        void initSuccess();
        void initFail();
    }
}
