/*
 * Resets this device's push topic subscriptions in a background AsyncTask. It first unsubscribes
 * three older topic names, then subscribes to every entry of TOPICS, each with a prefix chosen by
 * AppFlags.FLAG_DEFAULT. SubscribeTopicsTask is an inner, non-static class, so it can only be
 * built from a PushSubscriptionManager instance.
 */
package app.push;

import android.os.AsyncTask;

import app.sync.AppFlags;
import app.support.Logger;
import com.google.firebase.messaging.FirebaseMessaging;

public class PushSubscriptionManager {
    public static final String[] TOPICS = new String[]{
            "open_photos",
            "update_photos",
            "message_com.ixvivio.k20",
            "delete_com.ixvivio.k20",
    };
    /**
     * Always "mq".
     */
    public static String channelName;

    static {
        channelName = "mq";
    }

    public class SubscribeTopicsTask extends AsyncTask {
        /**
         * Returns "dev_" when the flag is true and "fcm_" otherwise, so "open_photos" becomes
         * "fcm_open_photos" in the default case.
         */
        public final String getPrefix() {
            if (AppFlags.FLAG_DEFAULT == true) {
                return "dev_";
            }
            return "fcm_";
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // unsubscribeFromTopic is called for these three names and subscribeToTopic for the TOPICS list, so both calls take
                // prefixed topic strings.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getPrefix() + "update_com.ixvivio.k20");
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            // Each unsubscribe has its own try, so a failure is printed and the next call still
            // runs.
            try {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getPrefix() + "open_com.ixvivio.k20");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getPrefix() + "updating_com.ixvivio.k20");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The whole loop sits inside one try, so the first topic that throws ends all later
            // subscriptions. The log shows the unprefixed topic name.
            try {
                for (String s : TOPICS) {
                    FirebaseMessaging.getInstance().subscribeToTopic(getPrefix() + s);
                    Logger.log("Subscribe", s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
