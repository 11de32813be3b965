/*
 * Stand-in for the JCore SDK (JPush family), which is not served here: it only keeps the
 * privacy-consent flag the app passes in, so a test can read it back.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    private static volatile boolean auth = true;

    private JCollectionAuth() {
    }

    /** Records whether the user allowed data collection. */
    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    /** Test hook: the flag last given to {@link #setAuth}; true until it is called. */
    public static boolean getAuth(Context context) {
        return auth;
    }
}
