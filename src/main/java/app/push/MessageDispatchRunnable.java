package app.push;

import com.ixvivio.k20.fcm.AppFirebaseMessagingService;

import app.support.NotificationsAndColors;

import java.util.Map;

/**
 * Hands the push payload to NotificationsAndColors.notifyPushMessage with the application context;
 * any exception is printed and dropped so the runnable's thread keeps going.
 */
public class MessageDispatchRunnable implements Runnable {
    public final AppFirebaseMessagingService service;
    public final Map data;
    public MessageDispatchRunnable(AppFirebaseMessagingService messagingService,  Map data) {
        this.service = messagingService;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            NotificationsAndColors.notifyPushMessage(data, service.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
