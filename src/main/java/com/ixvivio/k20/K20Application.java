package com.ixvivio.k20;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import app.database.ImageDatabase;
import app.support.Analytics;
import app.support.Prefs;
import app.support.StickerCatalogue;
import app.support.Toaster;

/**
 * The app's process: sets up the static helpers whichever part Android starts first (the
 * launcher's splash, another app's pick request, a push or a background update).
 */
public class K20Application extends Application
{
    /**
     * These steps run before any activity, service or receiver is created, so every component
     * Android starts can use the static helpers set up here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // What FirebaseInitProvider does on a device: the Storage stand-in finds its context through it.
        if (FirebaseApp.getApps(this).isEmpty()) {
            // Guarded by the check above, because initializing a second default FirebaseApp
            // throws.
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build());
        }
        Prefs.init(this);
        Toaster.setContext(this);
        ImageDatabase.setContext(this);
        ImageDatabase.enablePersistence(this);
        StickerCatalogue.setContext(this);
        Analytics.init(this);
        // Category rows are drawee views, so Fresco must be ready before any of them inflates.
        Fresco.initialize(this);
        // When a network comes back, AdsFragment's ConnectionReceiver restarts a banner that failed offline.
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The callback stays registered for the life of the process. It fires for each
                // matching network, including one already up when it is registered, so receivers
                // may get several CONNECTION_OPEN broadcasts.
                LocalBroadcastManager.getInstance(K20Application.this).sendBroadcast(new Intent("CONNECTION_OPEN"));
            }
        });
    }
}
