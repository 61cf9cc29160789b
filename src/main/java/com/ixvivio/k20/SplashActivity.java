package com.ixvivio.k20;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvivio.k20.data.CatModel;

import app.ads.InterstitialLoader;
import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Prefs;
import app.sync.SplashProceedRunnable;
import app.sync.SplashTimeoutRunnable;
import app.sync.StartAdsListener;

/**
 * Launcher screen: starts the bootstrap service, shows the start-up interstitial when one loads in
 * time, and otherwise goes on to the startup screen after a delay.
 */
public class SplashActivity extends AppCompatActivity
{
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread.
     */
    public final Handler handler = new Handler();
    /**
     * Fallback that goes on to the startup screen; StartAdsListener removes it when the ad is
     * shown instead.
     */
    public final Runnable delayedRunnable = new SplashProceedRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, AppStartupService.class));
        handler.postDelayed(new SplashTimeoutRunnable(this), 500);
        // This caps the splash at 4000 ms unless the ad path removes the fallback first.
        handler.postDelayed(delayedRunnable, 4000);
    }

    public static void runInitAds(SplashActivity activity)
    {
        InterstitialLoader.instance.loadInterstitial(activity);
        // No ad is made when full ads are switched off; the fallback then goes on.
        if (InterstitialLoader.instance.interstitialAd != null) {
            InterstitialLoader.instance.interstitialAd.setAdListener(new StartAdsListener(activity));
        }
    }

    /**
     * Reached from the fallback and from the closed ad; only the first call goes on.
     */
    public static void routeToStartup(SplashActivity activity)
    {
        // A call after finish() returns here, so the startup screen is never started twice.
        if (activity.isFinishing()) {
            return;
        }
        // Removing the fallback stops it from routing a second time after the ad path has already
        // gone on.
        activity.handler.removeCallbacks(activity.delayedRunnable);
        Intent startup = new Intent(activity, StartupActivity.class);
        if (Prefs.getBoolean(Constants.PrefKeys.appReady, false) && followsCategories(activity)) {
            activity.startActivity(startup);
        } else {
            // First run, until a category is followed: the categories to follow are chosen first;
            // the setup screen closes onto the startup screen.
            activity.startActivities(new Intent[]{startup, new Intent(activity, SetupActivity.class)});
        }
        activity.finish();
    }

    private static boolean followsCategories(Context context)
    {
        // One visible category is enough. An empty list gives false and leads to setup.
        for (CatModel cat : ImageDatabase.loadCats(context)) {
            if (cat.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
