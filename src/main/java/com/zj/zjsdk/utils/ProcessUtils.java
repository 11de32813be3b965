/*
 * Finds the name of the running process by looking up this process's pid in ActivityManager's list
 * of running app processes. When no entry matches, or the list or the manager is missing, it falls
 * back to Application.getProcessName() on API 28 and up. It returns "" rather than null, so
 * callers can compare the result without a null check.
 */
package com.zj.zjsdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /**
     * The name of the process this runs in, or "" when it cannot be told.
     */
    public static String getCurrentProcessName(Context context) {
        String name = null;
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The loop does not break, so if several entries shared the pid, the last one
                // would win.
                if (info.pid == pid) {
                    name = info.processName;
                }
            }
        }
        // On API levels below 28 with no match, name stays null here and ends up as "".
        if (name == null && Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        return name == null ? "" : name;
    }
}
