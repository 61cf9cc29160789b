/*
 * Listens to ad events from the AdLoader that NativeAdManager builds, logging them; each loaded ad
 * itself is delivered to a separate listener.
 */
package app.ads;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;

import app.support.Logger;

public class NativeAdListener extends AdListener {
    public final NativeAdManager manager;

    public NativeAdListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failure is only logged; no reload is started from here.
        Crashlytics.log("Native ads onAdFailedToLoad");
        Logger.log("Unified Native Adv Error Code " + errorCode, "The previous native ad failed to load. Attempting to load another.");
    }

    @Override
    public void onAdLoaded() {
        try {
            Crashlytics.log("Native ads Loaded");
            Logger.log("Native ads Loaded");
            // An ad has loaded, so the pending timeout is no longer needed
            NativeAdManager.getHandler(manager).removeCallbacks(NativeAdManager.getTimeoutRunnable(manager));
        } catch (Exception e) {
            // Any error while logging or removing the callback is printed and swallowed.
            e.printStackTrace();
        }
    }
}
