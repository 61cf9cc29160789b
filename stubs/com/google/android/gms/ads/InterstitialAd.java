// Stand-in for Google Mobile Ads com.google.android.gms.ads.InterstitialAd: loadAd reports loaded (or failed,
// see StandInAds) on the main looper; show() on a loaded ad calls onAdOpened, then posts onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        // The real InterstitialAd throws if the ad unit ID is set twice; this stub overwrites it.
        adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        loading = true;
        loaded = false;
        final int error = StandInAds.takeLoadError();
        StandInAds.MAIN.post(() -> {
            loading = false;
            loaded = error < 0;
            AdListener l = adListener;
            if (l == null) return;
            if (error < 0) l.onAdLoaded();
            else l.onAdFailedToLoad(error);
        });
    }

    /** Shows the ad once; does nothing when no ad is loaded. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AdListener l = adListener;
        if (l != null) l.onAdOpened();
        StandInAds.MAIN.post(() -> {
            AdListener closed = adListener;
            if (closed != null) closed.onAdClosed();
        });
    }
}
