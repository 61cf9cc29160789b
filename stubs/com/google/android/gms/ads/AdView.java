// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView: a plain banner view whose loadAd reports
// loaded (or failed, see StandInAds) to its AdListener on the main looper. It reads no XML attributes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** The listener is read when the result is delivered, so it may be set just after this call. */
    public void loadAd(AdRequest request) {
        // The real AdView throws when the ad size or ad unit ID is unset; this never does.
        final int error = StandInAds.takeLoadError();
        StandInAds.MAIN.post(() -> {
            AdListener l = adListener;
            if (destroyed || l == null) return;
            if (error < 0) l.onAdLoaded();
            else l.onAdFailedToLoad(error);
        });
    }

    /** The stand-in never refreshes on its own, so there is nothing to resume or pause. */
    public void resume() {
    }

    public void pause() {
    }

    /** Drops results that are still pending. */
    public void destroy() {
        destroyed = true;
    }
}
