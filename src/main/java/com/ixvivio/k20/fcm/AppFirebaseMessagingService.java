/*
 * Receives Firebase Cloud Messaging callbacks. A new token is stored in preferences and triggers
 * topic subscription. Each incoming message is logged and then routed by its sender string. Topic
 * senders are built as "/topics/" plus the prefix from getTopicPrefix plus a topic name, so that
 * prefix must match the topics the device is subscribed to. Matching branches schedule an
 * UpdateWorker run, post the data map to a runnable on the main thread, or raise a notification
 * through NotificationsAndColors. Each branch catches and prints its own exceptions, so they are
 * not thrown out of the callback.
 */
package com.ixvivio.k20.fcm;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvivio.k20.wrk.UpdateWorker;

import app.support.NotificationsAndColors;
import app.support.Logger;
import app.support.Prefs;
import app.sync.AppFlags;
import app.push.MessageDispatchRunnable;
import app.push.LinkDeleteRunnable;
import app.push.PushSubscriptionManager;

import java.util.Map;

public class AppFirebaseMessagingService extends  FirebaseMessagingService {
    /**
     * Chooses the topic namespace: "dev_" when AppFlags.FLAG_DEFAULT is true, otherwise "fcm_".
     * With the flag false, the photo update topic becomes "/topics/fcm_update_photos".
     */
    public final String getTopicPrefix() {
        if (AppFlags.FLAG_DEFAULT) {
            return "dev_";
        } else  {
            return "fcm_";
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.log("New Token", token);
        // The token is saved under the "GCM_TOKEN" key before any subscription starts.
        Prefs.setString("GCM_TOKEN", token);
        PushSubscriptionManager manager = new PushSubscriptionManager();
        // SubscribeTopicsTask is an inner class, so it is created through a
        // PushSubscriptionManager instance and then started with execute.
        manager.new SubscribeTopicsTask().execute();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map data = remoteMessage.getData();
        Logger.log("From: " + from);
        Logger.log("Size: " + data.size());
        Logger.log("Message: " + remoteMessage);
        Crashlytics.log("onMessageReceived");
        // Every data entry is logged. The casts sit inside the per-entry try, so a failed cast
        // only skips that one entry.
        for (Object o : data.keySet()) {
            try {
                Logger.log((String) o, (String) data.get(o));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }


        // A message without a sender stops here after logging, since every route below compares
        // against it.
        if (from == null) {
            return;
        }

        // Exact match. The update job is scheduled only once the stored update counter has reached
        // 1 or more.
        if (from.equals("/topics/" + getTopicPrefix() + "update_photos")) {
            try {
                if (Prefs.getUpdateCounter() >= 1) {
                    UpdateWorker.scheduleUpdate();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else if (from.startsWith("/topics/" + getTopicPrefix() + "message_" + "com.ixvivio.k20")) {
            try {
                // The data map is handed to the main looper rather than handled on the messaging
                // callback's thread.
                new Handler(Looper.getMainLooper()).post(new MessageDispatchRunnable(this, data));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else if (from.startsWith("/topics/" + getTopicPrefix() + "delete_" + "com.ixvivio.k20")) {
            try {
                new Handler(Looper.getMainLooper()).post(new LinkDeleteRunnable(this, data));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else if (from.equals("/topics/" + getTopicPrefix() + "open_photos")) {
            try {
                 NotificationsAndColors.notifyOpenMainScreen(getApplicationContext(), (String) data.get("title"), (String) data.get("msg"), (String) data.get("action"), (String) data.get("cat_id"));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else if (from.equals("YOUR_SENDER_ID") && remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null && remoteMessage.getNotification().getTitle() != null) {
            try {
                Logger.log("getBody", remoteMessage.getNotification().getBody());
                Logger.log("getTitle", remoteMessage.getNotification().getTitle());

                // Without both action and cat_id in the data, the message is only logged and no
                // notification is shown.
                if (data.containsKey("action") && data.containsKey("cat_id")) {
                    NotificationsAndColors.notifyOpenMainScreen(getApplicationContext(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), (String) data.get("action"), (String) data.get("cat_id"));
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
}
