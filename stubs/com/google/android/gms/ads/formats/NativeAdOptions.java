// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.NativeAdOptions: native ad settings built by
// its Builder.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options are stored but nothing reads them, so the AdChoices placement and image URL settings
 * change no ad here, unlike the real SDK.
 */
public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private final VideoOptions videoOptions;
    private final boolean returnUrlsForImageAssets;
    private final int adChoicesPlacement;

    private NativeAdOptions(Builder builder) {
        videoOptions = builder.videoOptions;
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        adChoicesPlacement = builder.adChoicesPlacement;
    }

    public static final class Builder {
        private VideoOptions videoOptions;
        private boolean returnUrlsForImageAssets;
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setVideoOptions(VideoOptions options) {
            videoOptions = options;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            returnUrlsForImageAssets = returnUrls;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
