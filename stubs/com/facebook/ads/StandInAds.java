// Stand-in only: NOT part of the Facebook Audience Network API. It holds the one switch that tests use to make
// the stand-in's banner loads (AdView.loadAd) fail. By default every load succeeds.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    /** How many of the next loads fail; a negative value makes every load fail. Each failing load uses one. */
    public static volatile int failNextLoads;
    /** The message of the AdError that a failing load passes to AdListener.onError. */
    public static volatile String loadErrorMessage = "No fill";

    /** Load results are posted here, to the main looper. */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /** Decides the outcome of one load: null if it succeeds, otherwise the error to report. */
    static synchronized AdError takeLoadError() {
        int n = failNextLoads;
        if (n == 0) return null;
        if (n > 0) failNextLoads = n - 1;
        return new AdError(loadErrorMessage);
    }
}
