// Stand-in only: NOT part of the Google Mobile Ads API. It holds the one switch that tests use to make
// the stand-in's ad loads (banner AdView, InterstitialAd, AdLoader) fail. By default every load succeeds.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    /** How many of the next loads fail; a negative value makes every load fail. Each failing load uses one. */
    public static volatile int failNextLoads;
    /** The code that a failing load passes to AdListener.onAdFailedToLoad (3 = no fill). */
    public static volatile int loadErrorCode = 3;

    /** Load results and ad events are posted here, to the main looper. */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /** Decides the outcome of one load: -1 if it succeeds, otherwise the error code to report. */
    static synchronized int takeLoadError() {
        int n = failNextLoads;
        if (n == 0) return -1;
        if (n > 0) failNextLoads = n - 1;
        return loadErrorCode;
    }
}
