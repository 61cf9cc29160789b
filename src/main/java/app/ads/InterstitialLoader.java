/*
 * Loads and shows a second interstitial ad unit, apart from InterstitialAdManager. Each
 * loadInterstitial call builds a new ad, replacing the last one, and requests it when full ads are
 * enabled in Prefs; showInterstitial shows it only once loaded. No listener is attached, so a
 * failed load is not retried.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;

public class InterstitialLoader {
    public static final InterstitialLoader instance = new InterstitialLoader();
    public Context appContext;
    // Full ad below:
    public InterstitialAd interstitialAd = null;

    public void loadInterstitial(Context context) {
        appContext = context.getApplicationContext();
        //Full ads are switched off in the preferences
        if (!Prefs.getBoolean(Constants.PrefKeys.fullStatus, true)) {
            return;
        }
        if (appContext != null) {
            // This writes the same fullTries key the other manager's listener counts against.
            Prefs.putInt(Constants.PrefKeys.fullTries, 0);
            interstitialAd = new InterstitialAd(appContext);
            interstitialAd.setAdUnitId("YOUR_SECOND_INTERSTITIAL_AD_UNIT_ID");
            try {
                AdRequest adRequest = Prefs.buildAdRequest();
                if (interstitialAd.isLoaded() || interstitialAd.isLoading()) {
                    Logger.log("Full ads loading");
                } else {
                    interstitialAd.loadAd(adRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showInterstitial() {
        try {
            // Before any load the field is null; the exception is caught and nothing is shown.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
