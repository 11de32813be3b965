/*
 * Stand-in for the JPush SDK, which is not served here: the base class of the app's push
 * receiver. onReceive reads which callback a broadcast is for from EXTRA_KIND and calls it; every
 * callback is a no-op by default. The static *Intent helpers build such broadcasts (this is also
 * what JPushInterface.init sends for "register"), so tests can deliver them to the receiver the
 * manifest registers for ACTION_RECEIVE_MESSAGE.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** String extra naming the callback, one of the KIND_* values. */
    public static final String EXTRA_KIND = "kind";

    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_NOTIFICATION_DISMISS = "notification_dismiss";
    public static final String KIND_MULTI_ACTION_CLICKED = "multi_action_clicked";
    public static final String KIND_COMMAND = "command";
    public static final String KIND_TAG_RESULT = "tag_result";
    public static final String KIND_CHECK_TAG_RESULT = "check_tag_result";
    public static final String KIND_ALIAS_RESULT = "alias_result";
    public static final String KIND_MOBILE_NUMBER_RESULT = "mobile_number_result";
    public static final String KIND_NOTIFICATION_SETTINGS_CHECK = "notification_settings_check";

    // register
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    // connected / notification settings check
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_IS_ON = "is_on";
    public static final String EXTRA_SOURCE = "source";
    // notifications and custom messages
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    // command result
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_MSG = "msg";
    // tag / alias / mobile number results (EXTRA_ERROR_CODE is shared)
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_CHECK_TAG = "check_tag";
    public static final String EXTRA_TAG_CHECK_STATE = "tag_check_state";
    public static final String EXTRA_MOBILE_NUMBER = "mobile_number";

    /**
     * No push connection exists here, so onConnected, onMessage and the notification callbacks
     * fire only when a test or JPushInterface sends one of these broadcasts, whereas the JPush SDK
     * raises them itself as pushes arrive.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (kind == null) {
            return;
        }
        switch (kind) {
            case KIND_REGISTER:
                onRegister(context, nonNull(intent.getStringExtra(EXTRA_REGISTRATION_ID)));
                break;
            case KIND_CONNECTED:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case KIND_MESSAGE:
                onMessage(context, readCustomMessage(intent));
                break;
            case KIND_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, readNotification(intent));
                break;
            case KIND_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, readNotification(intent));
                break;
            case KIND_NOTIFICATION_DISMISS:
                onNotifyMessageDismiss(context, readNotification(intent));
                break;
            case KIND_MULTI_ACTION_CLICKED:
                onMultiActionClicked(context, intent);
                break;
            case KIND_COMMAND:
                onCommandResult(context, new CmdMessage(intent.getIntExtra(EXTRA_CMD, 0),
                        intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_MSG)));
                break;
            case KIND_TAG_RESULT:
                onTagOperatorResult(context, readOperatorResult(intent));
                break;
            case KIND_CHECK_TAG_RESULT:
                onCheckTagOperatorResult(context, readOperatorResult(intent));
                break;
            case KIND_ALIAS_RESULT:
                onAliasOperatorResult(context, readOperatorResult(intent));
                break;
            case KIND_MOBILE_NUMBER_RESULT:
                onMobileNumberOperatorResult(context, readOperatorResult(intent));
                break;
            case KIND_NOTIFICATION_SETTINGS_CHECK:
                onNotificationSettingsCheck(context, intent.getBooleanExtra(EXTRA_IS_ON, false),
                        intent.getIntExtra(EXTRA_SOURCE, 0));
                break;
            default:
                break;
        }
    }

    // ---- callbacks, no-ops unless overridden ----

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    // ---- building the broadcasts (used by JPushInterface and by tests) ----

    /**
     * A broadcast for the given KIND_* value: action ACTION_RECEIVE_MESSAGE, the app's package as
     * category and target package (when context is given), and EXTRA_KIND.
     */
    public static Intent newIntent(Context context, String kind) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        if (context != null) {
            intent.addCategory(context.getPackageName());
            intent.setPackage(context.getPackageName());
        }
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }

    public static Intent registerIntent(Context context, String registrationId) {
        return newIntent(context, KIND_REGISTER).putExtra(EXTRA_REGISTRATION_ID, registrationId);
    }

    public static Intent connectedIntent(Context context, boolean connected) {
        return newIntent(context, KIND_CONNECTED).putExtra(EXTRA_CONNECTED, connected);
    }

    /** kind is KIND_NOTIFICATION_ARRIVED, KIND_NOTIFICATION_OPENED or KIND_NOTIFICATION_DISMISS. */
    public static Intent notificationIntent(Context context, String kind,
                                            NotificationMessage message) {
        return newIntent(context, kind)
                .putExtra(EXTRA_MSG_ID, message.msgId)
                .putExtra(EXTRA_NOTIFICATION_ID, message.notificationId)
                .putExtra(EXTRA_TITLE, message.notificationTitle)
                .putExtra(EXTRA_CONTENT, message.notificationContent)
                .putExtra(EXTRA_EXTRAS, message.notificationExtras);
    }

    public static Intent messageIntent(Context context, CustomMessage message) {
        return newIntent(context, KIND_MESSAGE)
                .putExtra(EXTRA_MSG_ID, message.messageId)
                .putExtra(EXTRA_TITLE, message.title)
                .putExtra(EXTRA_CONTENT, message.message)
                .putExtra(EXTRA_CONTENT_TYPE, message.contentType)
                .putExtra(EXTRA_EXTRAS, message.extra);
    }

    public static Intent commandIntent(Context context, CmdMessage message) {
        return newIntent(context, KIND_COMMAND)
                .putExtra(EXTRA_CMD, message.cmd)
                .putExtra(EXTRA_ERROR_CODE, message.errorCode)
                .putExtra(EXTRA_MSG, message.msg);
    }

    /**
     * kind is KIND_TAG_RESULT, KIND_CHECK_TAG_RESULT, KIND_ALIAS_RESULT or
     * KIND_MOBILE_NUMBER_RESULT.
     */
    public static Intent operatorResultIntent(Context context, String kind, JPushMessage message) {
        Intent intent = newIntent(context, kind)
                .putExtra(EXTRA_SEQUENCE, message.getSequence())
                .putExtra(EXTRA_ERROR_CODE, message.getErrorCode())
                .putExtra(EXTRA_ALIAS, message.getAlias())
                .putExtra(EXTRA_CHECK_TAG, message.getCheckTag())
                .putExtra(EXTRA_TAG_CHECK_STATE, message.getTagCheckStateResult())
                .putExtra(EXTRA_MOBILE_NUMBER, message.getMobileNumber());
        if (message.getTags() != null) {
            intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(message.getTags()));
        }
        return intent;
    }

    public static Intent notificationSettingsCheckIntent(Context context, boolean isOn,
                                                         int source) {
        return newIntent(context, KIND_NOTIFICATION_SETTINGS_CHECK)
                .putExtra(EXTRA_IS_ON, isOn)
                .putExtra(EXTRA_SOURCE, source);
    }

    // ---- reading them back ----

    private static NotificationMessage readNotification(Intent intent) {
        return new NotificationMessage(intent.getStringExtra(EXTRA_MSG_ID),
                intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_EXTRAS));
    }

    private static CustomMessage readCustomMessage(Intent intent) {
        return new CustomMessage(intent.getStringExtra(EXTRA_MSG_ID),
                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                intent.getStringExtra(EXTRA_CONTENT_TYPE), intent.getStringExtra(EXTRA_EXTRAS));
    }

    private static JPushMessage readOperatorResult(Intent intent) {
        JPushMessage message = new JPushMessage();
        message.setSequence(intent.getIntExtra(EXTRA_SEQUENCE, 0));
        message.setErrorCode(intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        message.setAlias(intent.getStringExtra(EXTRA_ALIAS));
        List<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
        if (tags != null) {
            message.setTags(new LinkedHashSet<>(tags));
        }
        message.setCheckTag(intent.getStringExtra(EXTRA_CHECK_TAG));
        message.setTagCheckStateResult(intent.getBooleanExtra(EXTRA_TAG_CHECK_STATE, false));
        message.setMobileNumber(intent.getStringExtra(EXTRA_MOBILE_NUMBER));
        return message;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
