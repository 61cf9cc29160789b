// Stand-in for Crashlytics (Fabric SDK): breadcrumbs, keys and the user id are written to android.util.Log
// under the tag "Crashlytics"; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user id = " + identifier);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + " = " + value);
    }

    public static void setLong(String key, long value) {
        Log.d(TAG, key + " = " + value);
    }
}
