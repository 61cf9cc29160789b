/*
 * Ad listener for the splash screen's start ad. Once the ad loads on a live activity and the
 * stored ad_load value is under 6000, it cancels the activity's pending delayedRunnable and shows
 * the interstitial. Closing the ad routes on to startup. Opening the ad and a failed load only
 * log.
 */
package app.sync;

import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.ixvivio.k20.SplashActivity;

import app.ads.InterstitialLoader;
import app.support.Logger;
import app.support.Prefs;

public class StartAdsListener extends AdListener
{
    public final SplashActivity activity;

    public StartAdsListener(SplashActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onAdClosed()
    {
        Logger.log("StartAds", "onAdClosed");
        Crashlytics.log("Start Ads Closed");
        SplashActivity.routeToStartup(activity);
    }

    @Override
    public void onAdLoaded()
    {
        Logger.log("Start Ads Loaded");
        Crashlytics.log("Start Ads Loaded");

        // Prevent activity errors
        if (activity.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        try {
            // ad_load is read twice against the same 6000 threshold. For example, 4500 cancels the
            // delayed runnable and shows the ad, while 7000 leaves the runnable pending and shows
            // nothing.
            if (Prefs.getLong("ad_load") < 6000L) {
                activity.handler.removeCallbacks(activity.delayedRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("Ad loaded in", String.valueOf(Prefs.getLong("ad_load")));
        if (Prefs.getLong("ad_load") < 6000L) {
            InterstitialLoader.instance.showInterstitial();
        }
    }

    @Override
    public void onAdOpened()
    {
        Logger.log("StartAds", "onAdOpened");
        Crashlytics.log("Start Ads onAdOpened");
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        Logger.log("StartAds onAdFailedToLoad", errorCode);
        Crashlytics.log("Start Ads onAdFailedToLoad");
    }
}
