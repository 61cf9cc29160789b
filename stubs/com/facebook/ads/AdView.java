// Stand-in for Facebook Audience Network com.facebook.ads.AdView: a plain banner view of the size's height whose
// loadAd reports onAdLoaded (or onError, see StandInAds) to its AdListener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout implements Ad {
    private AdListener adListener;
    private boolean destroyed;

    /** The stand-in serves every placement the same way, so the placement id is not used. */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight(Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void loadAd() {
        final AdError error = StandInAds.takeLoadError();
        StandInAds.MAIN.post(() -> {
            AdListener l = adListener;
            if (destroyed || l == null) return;
            if (error == null) l.onAdLoaded(this);
            else l.onError(this, error);
        });
    }

    /** Drops results that are still pending. */
    @Override
    public void destroy() {
        destroyed = true;
    }
}
