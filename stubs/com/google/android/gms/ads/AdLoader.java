// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoader: loadAds hands plain native ads with simple
// text assets (and the app's icon as icon and image) to the OnUnifiedNativeAdLoadedListener, then calls
// AdListener.onAdLoaded; or reports onAdFailedToLoad (see StandInAds). Results are posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;
import java.util.List;

public final class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private int served;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /** One request; when it succeeds it delivers numberOfAds native ads. */
    public void loadAds(AdRequest request, int numberOfAds) {
        // The outcome comes from StandInAds.takeLoadError, not from a network request: a
        // non-negative value is reported as that error code.
        final int error = StandInAds.takeLoadError();
        StandInAds.MAIN.post(() -> {
            if (error >= 0) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            // Every successful load hands over exactly numberOfAds ads, built locally from the
            // app's icon and numbered text. The real AdLoader requests them from the ad server and
            // may deliver fewer than asked for.
            for (int i = 0; i < numberOfAds; i++) {
                if (nativeAdListener != null) nativeAdListener.onUnifiedNativeAdLoaded(newAd(++served));
            }
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    private UnifiedNativeAd newAd(int number) {
        ApplicationInfo info = context.getApplicationInfo();
        Drawable drawable = info.loadIcon(context.getPackageManager());
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + info.icon);
        return new PlainNativeAd("Ad " + number, "Native ad " + number + " for " + adUnitId, "Open",
                "Advertiser", new PlainImage(drawable, uri));
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) throw new NullPointerException("context cannot be null");
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** The stand-in's ads have no video and no AdChoices overlay, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final class PlainImage extends NativeAd.Image {
        private final Drawable drawable;
        private final Uri uri;

        PlainImage(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }

    /** Headline, body, call to action, advertiser, icon and one image; no price, store, rating or video. */
    private static final class PlainNativeAd extends UnifiedNativeAd {
        private final String headline, body, callToAction, advertiser;
        private final NativeAd.Image icon;
        private final VideoController videoController = new VideoController();

        PlainNativeAd(String headline, String body, String callToAction, String advertiser, NativeAd.Image icon) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.advertiser = advertiser;
            this.icon = icon;
        }

        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return body; }
        @Override public String getCallToAction() { return callToAction; }
        @Override public String getAdvertiser() { return advertiser; }
        @Override public String getPrice() { return null; }
        @Override public String getStore() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public NativeAd.Image getIcon() { return icon; }
        @Override public List<NativeAd.Image> getImages() { return Collections.singletonList(icon); }
        @Override public VideoController getVideoController() { return videoController; }
    }
}
