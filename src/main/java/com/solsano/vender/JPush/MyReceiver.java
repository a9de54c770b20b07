/*
 * Handles the four push broadcasts in onReceive by choosing a branch on the action. A registration
 * id is saved to SharedPreferencesManager and is read back later by reportPull. Custom messages go
 * to a foreground MainActivity as a local broadcast, and an opened notification restarts
 * MainActivity with its text. Both kinds of delivery are reported through NetworkManager, whose
 * success and failure callbacks only log. Missing extras read as null, and unknown actions do
 * nothing.
 */
package com.solsano.vender.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.solsano.activity.MainActivity;
import com.solsano.common.network.NetworkManager;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.LoginSaveOrUpdateMessageModel;
import com.solsano.utils.ZLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the push service's broadcasts (declared in the manifest with the four actions below).
 * - registration: stores the registration id;
 * - custom message: shown by MainActivity through a local broadcast while it is in the foreground;
 * - notification opened: opens MainActivity with the title, text and extra JSON it reads in init;
 * - custom message or notification received: the delivery is reported to the server.
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * These are compared with intent.getAction() in onReceive; any other action falls through
     * every branch and does nothing.
     */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /**
     * Keys for extras read from the push Bundle. EXTRA_NOTIFICATION_TITLE, EXTRA_MESSAGE and
     * EXTRA_EXTRA are also reused as keys on the intent that starts MainActivity.
     */
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras can be null; an empty Bundle makes every getString below return null
            // instead of throwing.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            String action = intent.getAction();
            if (ACTION_REGISTRATION_ID.equals(action)) {
                String regId = bundle.getString(EXTRA_REGISTRATION_ID);
                ZLogger.d("MyReceiver registration id: " + regId);
                // An empty id is not stored, so an id saved earlier survives.
                if (!TextUtils.isEmpty(regId)) {
                    SharedPreferencesManager.setZRegistrationId(regId);
                }
            } else if (ACTION_MESSAGE_RECEIVED.equals(action)) {
                processCustomMessage(context, bundle);
                reportPull(bundle);
            } else if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                // A received notification is only reported; this receiver does not display it.
                reportPull(bundle);
            } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
                openNotification(context, bundle);
            }
        } catch (Exception e) {
            // Any exception in a branch is printed and swallowed, so it does not escape onReceive.
            e.printStackTrace();
        }
    }

    /**
     * MainActivity.MessageReceiver shows title and message in an alert; it is registered only while
     * MainActivity exists, so the message is sent only while it is in the foreground.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // The flag is read when the broadcast arrives. When it is false the message is dropped
        // here, though onReceive still reports it.
        if (!MainActivity.isForeground) {
            return;
        }
        Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(MainActivity.KEY_TITLE, bundle.getString(EXTRA_TITLE));
        msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(EXTRA_MESSAGE));
        String extras = bundle.getString(EXTRA_EXTRA);
        // Extras are forwarded only when they hold something beyond an empty JSON object.
        if (hasContent(extras)) {
            msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    /**
     * MainActivity.init reads these three keys: with no extra JSON it shows the title and text in an
     * alert, otherwise it acts on the JSON (e.g. opens a DApp).
     */
    private void openNotification(Context context, Bundle bundle) {
        Intent start = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP reuses an
        // existing MainActivity by clearing the activities above it.
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start.putExtra(EXTRA_NOTIFICATION_TITLE, bundle.getString(EXTRA_NOTIFICATION_TITLE));
        // Prefers the notification's alert text and falls back to the custom-message text when
        // ALERT is absent.
        String content = bundle.getString(EXTRA_ALERT);
        if (content == null) {
            content = bundle.getString(EXTRA_MESSAGE);
        }
        start.putExtra(EXTRA_MESSAGE, content);
        String extras = bundle.getString(EXTRA_EXTRA);
        if (hasContent(extras)) {
            start.putExtra(EXTRA_EXTRA, extras);
        }
        context.startActivity(start);
    }

    /**
     * The push service sends "{}" when a message carries no extra fields.
     */
    private static boolean hasContent(String extras) {
        // Example: "{ }" loses its spaces, becomes "{}" and gives false; {"id":1} gives true; null
        // or blank text gives false.
        return extras != null && !extras.trim().isEmpty() && !extras.replaceAll("\\s", "").equals("{}");
    }

    private void reportPull(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        // The id saved by the registration branch goes in as SharedPreferencesManager returns it,
        // without a check.
        map.put("registrationId", SharedPreferencesManager.getZRegistrationId());
        String msgId = bundle.getString(EXTRA_MSG_ID);
        // msgId is left out when the broadcast carries none, rather than sent as null.
        if (msgId != null) {
            map.put("msgId", msgId);
        }
        // A new NetworkManager is made for each report. The receiver is passed as caller, and its
        // two methods below only log the outcome.
        new NetworkManager().postSaveOrUpdateUserMessagePull(this, map);
    }

    public void postSaveOrUpdateUserMessagePullSuccess(LoginSaveOrUpdateMessageModel data, String msg) {
        ZLogger.d("MyReceiver message pull reported: " + msg);
    }

    public void postSaveOrUpdateUserMessagePullFailed(String msg) {
        ZLogger.e("MyReceiver message pull failed: " + msg);
    }
}
