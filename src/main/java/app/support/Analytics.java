/*
 * Forwards app events to Firebase Analytics through one private send method. Each public method
 * packs its arguments into a Bundle, or passes none, and calls send. send logs only after init has
 * stored the FirebaseAnalytics instance, and it hands any exception to Logger instead of throwing.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands the app's events on to Firebase Analytics; until init is called, events are dropped.
 */
public class Analytics {
    public static final Analytics instance = new Analytics();
    /**
     * Static and shared by every caller, so one init serves the whole process; calling init again
     * only replaces it.
     */
    private static FirebaseAnalytics firebase;

    public static void init(Context context) {
        firebase = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    private static void send(String event, Bundle params) {
        // The catch keeps a failing analytics call from reaching the caller, so logging can sit on
        // any code path.
        try {
            if (firebase != null) {
                firebase.logEvent(event, params);
            }
        } catch (Exception e) {
            Logger.log("Analytics", e);
        }
    }

    public static void logEvent(String event) {
        send(event, null);
    }

    /**
     * Example: logEvent("share", "tap", 3) sends event "share" with action "tap" and VALUE stored
     * as the long 3.
     */
    public static void logEvent(String category, String action, int value) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putLong(FirebaseAnalytics.Param.VALUE, value);
        send(category, params);
    }

    public static void logEvent(String category, String action, String label, String value) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        params.putString("value", value);
        send(category, params);
    }

    public static void trackScreen(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        send("screen_view", params);
    }

    public void logImageView(String imageId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, imageId);
        send(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }
}
