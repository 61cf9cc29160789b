package app.ads;

import com.crashlytics.android.Crashlytics;

import app.support.Logger;

/**
 * Receives load events for native ads on behalf of one manager; failures are only logged here and
 * nothing reloads.
 */
public class NativeAdListener extends d.d.b.a.a.b_2 {
    public final NativeAdManager manager;

    public NativeAdListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int errorCode) {
        Crashlytics.log("Native ads onAdFailedToLoad");
        Logger.log("Unified Native Adv Error Code " + errorCode, "The previous native ad failed to load. Attempting to load another.");
    }

    @Override
    public void d() {
        try {
            Crashlytics.log("Native ads Loaded");
            Logger.log("Native ads Loaded");
            // An ad has loaded, so the pending timeout is no longer needed
            NativeAdManager.getHandler(manager).removeCallbacks(NativeAdManager.getTimeoutRunnable(manager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
