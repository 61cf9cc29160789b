// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.UnifiedNativeAdView: a plain FrameLayout that
// remembers its asset views; setNativeAd binds the ad (the media view shows the ad's first image).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, priceView, starRatingView, storeView,
            advertiserView;
    private MediaView mediaView;
    private AdChoicesView adChoicesView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setIconView(View view) { iconView = view; }
    public View getIconView() { return iconView; }
    public void setPriceView(View view) { priceView = view; }
    public View getPriceView() { return priceView; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStoreView(View view) { storeView = view; }
    public View getStoreView() { return storeView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setMediaView(MediaView view) { mediaView = view; }
    public void setAdChoicesView(AdChoicesView view) { adChoicesView = view; }

    /**
     * Only the media view is touched: it shows the ad's first image or is emptied. Unlike the real
     * SDK, no click handling or impression tracking is set up on the asset views.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        if (mediaView != null) {
            mediaView.showImage(ad == null || ad.getImages().isEmpty() ? null : ad.getImages().get(0).getDrawable());
        }
    }
}
