/*
 * Wraps the SDK's private "zj_sdk" SharedPreferences file: int and string reads with a
 * caller-given default, and one string write.
 */
package com.zj.zjsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings, kept in its SharedPreferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "zj_sdk";

    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil instance(Context context) {
        // Each call builds a new wrapper on the application context, so the wrapper never keeps
        // the caller's activity alive.
        return new SPUtil(context.getApplicationContext());
    }

    public int getIntValueWhitKey(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        // apply() writes to disk in the background, but a read through the same preferences sees
        // the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
