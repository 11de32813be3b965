/*
 * Stand-in for the JVerification (one-click sign-in) SDK, which is not served here. It answers
 * like a device without an operator SIM: loginAuth never shows the sign-in page and reports
 * LOGIN_AUTH_FAILED_CODE through VerifyListener.onResult. A test can choose another answer
 * first with setLoginAuthResult (e.g. 6000 and a token, or 6002 for "user cancelled"). The page
 * is never drawn; after a 6000 answer it counts as open until dismissed (isAuthPageShowing).
 * All callbacks are posted to the main thread.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class JVerificationInterface {
    /** The default loginAuth answer: no token could be fetched. */
    public static final int LOGIN_AUTH_FAILED_CODE = 6001;
    public static final String LOGIN_AUTH_FAILED_CONTENT =
            "fetch loginToken failed: no operator SIM card";
    /** Code and content given to the dismissLoginAuthActivity callback. */
    public static final int DISMISS_CODE = 0;
    public static final String DISMISS_CONTENT = "auth page dismissed";

    private static final String TAG = "JVerificationInterface";

    private static boolean debugMode;

    private static int resultCode = LOGIN_AUTH_FAILED_CODE;
    private static String resultContent = LOGIN_AUTH_FAILED_CONTENT;
    private static String resultOperator = "";
    private static boolean authPageShowing;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Nothing to set up: the stand-in has no server to reach. */
    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init");
        }
    }

    /**
     * The config is ignored here. The real SDK uses it to lay out the sign-in page that loginAuth
     * shows.
     */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    /** Answers through listener.onResult on the main thread (see the class comment). */
    public static void loginAuth(Context context, LoginSettings settings,
                                 final VerifyListener listener) {
        final int code = resultCode;
        final String content = resultContent;
        final String operator = resultOperator;
        if (debugMode) {
            Log.d(TAG, "loginAuth -> " + code + " " + content);
        }
        if (listener == null) {
            return;
        }
        authPageShowing = code == 6000;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, content, operator);
            }
        });
    }

    /** Closes the sign-in page that a 6000 answer left open (the page itself is not drawn). */
    public static void dismissLoginAuthActivity() {
        authPageShowing = false;
    }

    /** Calls back callback (if given) with DISMISS_CODE and DISMISS_CONTENT on the main thread. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim,
                                                final RequestCallback<String> callback) {
        authPageShowing = false;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(DISMISS_CODE, DISMISS_CONTENT);
            }
        });
    }

    /** Test hook: every later loginAuth answers with these values. */
    public static void setLoginAuthResult(int code, String content, String operator) {
        resultCode = code;
        resultContent = content;
        resultOperator = operator;
    }

    /** Test hook: whether a 6000 answer left the sign-in page open (not yet dismissed). */
    public static boolean isAuthPageShowing() {
        return authPageShowing;
    }

    /** Test hook: back to the default "no operator SIM" failure. */
    public static void resetLoginAuthResult() {
        setLoginAuthResult(LOGIN_AUTH_FAILED_CODE, LOGIN_AUTH_FAILED_CONTENT, "");
    }
}
