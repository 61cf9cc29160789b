/*
 * Keeps one interstitial ad for the app and decides, by counting clicks, when to show it. init
 * must run first: it creates the ad with FullAdListener attached, sets the click counter and
 * starts the first load. Each registerClick moves the counter toward the click threshold stored in
 * Prefs; on reaching it the interstitial is shown, or, if it isn't ready, NativeAdActivity is
 * started when NativeAdManager holds native ads. Two clicks before the threshold the retry counter
 * is cleared and a reload is requested.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvivio.k20.ads.NativeAdActivity;

import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;

public class InterstitialAdManager {
    public static final InterstitialAdManager instance = new InterstitialAdManager();
    // Full ad below:
    public InterstitialAd interstitialAd = null;
    public Context appContext;
    /**
     * Clicks counted since the last show; init replaces this value with the threshold minus one.
     */
    public int clickCount = 4;

    public void init(Context context) {
        appContext = context.getApplicationContext();
        //Full ads are switched off in the preferences
        if (!Prefs.getBoolean(Constants.PrefKeys.fullStatus, true)) {
            return;
        }
        if (appContext != null) {
            // Threshold minus one makes the very first click reach it: with the default 5, the
            // counter starts at 4 and one click brings it to 5.
            clickCount = Prefs.getInt(Constants.PrefKeys.clicksToShowFullAds, 5) - 1;
            Prefs.putInt(Constants.PrefKeys.fullTries, 0);
            interstitialAd = new InterstitialAd(appContext);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new FullAdListener(this));
            loadFullAd();
        }
    }

    public boolean registerClick() {
        try {
            clickCount++;
            Logger.log("Clicks", clickCount);
            if (clickCount >= Prefs.getInt(Constants.PrefKeys.clicksToShowFullAds, 5)) {
                // After reset to -1, six clicks are needed with a threshold of 5 (counter 0
                // through 5) before the next show.
                clickCount = -1;
                // If init returned early, interstitialAd is null; the exception is caught below
                // and the method returns false.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return true;
                } else if (NativeAdManager.instance.hasNativeAds()) {
                    // Fallback when the interstitial isn't ready but native ads are.
                    Intent intent = new Intent(appContext, NativeAdActivity.class);
                    // Started from the application context, so a new task is required
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    return true;
                }
                return false;
            } else if (clickCount == Prefs.getInt(Constants.PrefKeys.clicksToShowFullAds, 5) - 2) {
                // Two clicks before the full ad is due, reset the tries and reload
                Prefs.putInt(Constants.PrefKeys.fullTries, 0);
                // With a threshold of 5 this runs when the counter reaches 3.
                loadFullAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean showFullAd() {
        try {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    // Setting 1 here means, with a threshold of 5, four more clicks reach the
                    // threshold.
                    clickCount = 1;
                    interstitialAd.show();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadFullAd() {
        try {
            AdRequest adRequest = Prefs.buildAdRequest();
            // Skipping while loaded or loading keeps one request in flight at a time.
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
