package app.ads;

import android.content.Context;

import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;

/**
 * Loads a second interstitial unit independently of InterstitialAdManager, while sharing its
 * fullTries counter.
 */
public class InterstitialLoader {
    public static final InterstitialLoader instance = new InterstitialLoader();
    public Context appContext;
    // Full ad below:
    public d.d.b.a.a.h_2 interstitialAd = null;

    public void loadInterstitial(Context context) {
        appContext = context.getApplicationContext();
        //Full ads are switched off in the preferences
        if (!Prefs.getBoolean(Constants.PrefKeys.fullStatus, true)) {
            return;
        }
        if (appContext != null) {
            // No listener is attached here, so failures are never retried and this reset has no
            // local use.
            Prefs.putInt(Constants.PrefKeys.fullTries, 0);
            // Each call replaces any earlier instance, discarding an ad that was ready.
            interstitialAd = new d.d.b.a.a.h_2(appContext);
            interstitialAd.a("YOUR_SECOND_INTERSTITIAL_AD_UNIT_ID");
            try {
                d.d.b.a.a.d_2 adRequest = Prefs.buildAdRequest();
                if (interstitialAd.a() || interstitialAd.b()) {
                    Logger.log("Full ads loading");
                } else {
                    interstitialAd.a.a(adRequest.a);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showInterstitial() {
        try {
            // Throws if loadInterstitial never created an ad; the exception is caught and the call
            // does nothing.
            if (interstitialAd.a()) {
                interstitialAd.a.d();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
