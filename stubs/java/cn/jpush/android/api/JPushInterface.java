/*
 * Stand-in for the JPush SDK, which is not served here: a push service that never talks to a
 * server. init() registers the device: it gives it a stable registration id (derived from
 * ANDROID_ID and the package name, kept in SharedPreferences) and then, on the main thread,
 * delivers a "register" broadcast to the app's JPushMessageReceiver as the real service would.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this device and posts the "register" broadcast to the app. */
    public static void init(Context context) {
        final Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        final String id = registrationIdFor(app);
        if (debugMode) {
            Log.d(TAG, "registered, registration id " + id);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(JPushMessageReceiver.registerIntent(app, id));
            }
        });
    }

    /** The registration id after init; an empty string if init has never run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static String registrationIdFor(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null || id.isEmpty()) {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            UUID uuid = androidId == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(
                    (androidId + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            id = uuid.toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
