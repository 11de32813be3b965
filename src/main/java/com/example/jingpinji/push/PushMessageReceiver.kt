/*
 * Handles JPush SDK callbacks; most of them only log, and the tag, alias and mobile-number results
 * just delegate to the superclass. When a notification is opened, its extras JSON is parsed into
 * MessageTsEntity, and a `way` of "1" opens MessageListActivity with the message type as an Int.
 * When the device registers, the registration id is saved in SPStaticUtils under "PUSHID" and sent
 * out in a broadcast under "rid". Any exception thrown while handling an opened notification is
 * caught, so the callback never throws.
 */
package com.example.jingpinji.push

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.model.bean.MessageTsEntity
import com.example.jingpinji.view.MessageListActivity
import com.google.gson.Gson

class PushMessageReceiver : JPushMessageReceiver() {
    companion object {
        private const val TAG = "PushMessageReceiver"
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        try {
            // notificationExtras is the custom key/value data attached to the notification, as a
            // JSON string; null skips all handling.
            val extras = message.notificationExtras
            if (extras != null) {
                // Malformed JSON makes Gson throw, and the catch below absorbs it, so nothing is
                // opened.
                val msg: MessageTsEntity = Gson().fromJson(extras, MessageTsEntity::class.java)
                val way = msg.way
                val type = msg.data.type
                // Only `way` "1" leads anywhere: for example, way "1" with type "2" starts
                // MessageListActivity with TYPEMSG 2, whatever the `when` branches do.
                if (way == "1") {
                    when (type) {
                        "1" -> {
                        }
                        "2" -> {
                        }
                    }
                    val intent = Intent(context, MessageListActivity::class.java)
                    // toInt() throws NumberFormatException for a non-numeric type, such as "a",
                    // which the outer catch swallows, so no activity starts.
                    intent.putExtra("TYPEMSG", type.toInt())
                    // NEW_TASK is needed because the context here is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    context.startActivity(intent)
                } else {
                    val url = msg.data.url
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegisterzkw] $registrationId")
        // Persisted in SharedPreferences, so the id stays available after the app restarts.
        SPStaticUtils.put("PUSHID",registrationId)
        // Implicit broadcast: any receiver registered for this action gets the registration id
        // under the "rid" extra.
        val intent = Intent("com.jiguang.demo.message")
        intent.putExtra("rid", registrationId)
        context.sendBroadcast(intent)
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        // The superclass handler runs first; the state is then logged.
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }
}
