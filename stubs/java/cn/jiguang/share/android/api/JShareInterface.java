/*
 * Stand-in for the JShare SDK, which is not served here. No platform client is reachable from
 * it, so share() always fails: it calls PlatActionListener.onError on the main thread with
 * ERROR_CLIENT_NOT_INSTALLED and a Throwable whose message is CLIENT_NOT_INSTALLED_MESSAGE.
 * The last share request is kept for tests (getLastSharePlatform, getLastShareParams).
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JShareInterface {
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    public static final String CLIENT_NOT_INSTALLED_MESSAGE = "client app is not installed";

    private static String lastPlatform;
    private static ShareParams lastParams;

    private JShareInterface() {
    }

    public static void init(Context context) {
    }

    public static void share(String platformName, ShareParams params,
                             final PlatActionListener listener) {
        lastPlatform = platformName;
        lastParams = params;
        if (listener == null) {
            return;
        }
        final Platform platform = new Platform(platformName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, Platform.ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                        new Throwable(CLIENT_NOT_INSTALLED_MESSAGE));
            }
        });
    }

    /** Test hook: the platform name of the last share() call, or null. */
    public static String getLastSharePlatform() {
        return lastPlatform;
    }

    /** Test hook: the ShareParams of the last share() call, or null. */
    public static ShareParams getLastShareParams() {
        return lastParams;
    }
}
