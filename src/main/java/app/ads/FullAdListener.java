/*
 * Listens to the full-screen interstitial loaded by InterstitialAdManager, logging each event to
 * Logger and Crashlytics. A successful load clears the shared full-ad retry counter in Prefs, and
 * a failed load asks the manager to load again while that counter stays under three and Prefs
 * allows retries. The counter is also reset by the manager itself, so retries are counted from the
 * last reset.
 */
package app.ads;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;

import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;

public class FullAdListener extends AdListener {
    public final InterstitialAdManager manager;

    public FullAdListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClosed() {
        Logger.log("full_interstitial", "onAdClosed");
    }

    @Override
    public void onAdLoaded() {
        Crashlytics.log("Full ads onAdLoaded");
        // Clearing the counter here gives the next run of failures a fresh budget of three
        // reloads.
        Prefs.putInt(Constants.PrefKeys.fullTries, 0);
        // Code to be executed when an ad finishes loading.
        Logger.log("full_interstitial", "onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        Logger.log("full_interstitial", "onAdOpened");
        Crashlytics.log("Full ads onAdOpened");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            Crashlytics.log("Full ads onAdFailedToLoad");
            Logger.log("full_interstitial onAdFailedToLoad", errorCode);
            if (Prefs.shouldRetry()) {
                int tries = Prefs.getInt(Constants.PrefKeys.fullTries, 0);
                // Trace from a reset: stored tries 0, 1 and 2 each lead to a reload and store 1, 2
                // and 3, so the fourth failure in a row stops retrying.
                if (tries < 3) {
                    tries++;
                    Prefs.putInt(Constants.PrefKeys.fullTries, tries);
                    // loadFullAd skips the request if an ad is already loaded or loading.
                    manager.loadFullAd();
                }
            }
        } catch (Exception e) {
            // Errors from Prefs or the reload are printed and swallowed, so the callback never
            // throws into the ads SDK.
            e.printStackTrace();
        }
    }
}
