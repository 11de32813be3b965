/*
 * Stand-in for the Kuaishou ad SDK, which is not served here: runs a task on the main thread after
 * a delay.
 */
package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class bb {

    public static void a(Runnable task, Object extra, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
