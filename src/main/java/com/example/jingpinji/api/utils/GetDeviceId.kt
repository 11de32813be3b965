package com.example.jingpinji.api.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.blankj.utilcode.util.SPStaticUtils
import java.util.UUID

/**
 * 设备唯一标识: ANDROID_ID, or a random id kept in the app's preferences where there is none.
 */
object GetDeviceId {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getid(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // isEmptyString also rejects the text "null".
        if (!IsNullOrEmpty.isEmptyString(androidId)) return androidId
        // Kept in preferences, so the fallback stays the same across starts until app data is
        // cleared.
        var id = SPStaticUtils.getString("DEVICEID")
        if (IsNullOrEmpty.isNullOrEmpty(id)) {
            id = UUID.randomUUID().toString()
            SPStaticUtils.put("DEVICEID", id)
        }
        return id
    }
}
