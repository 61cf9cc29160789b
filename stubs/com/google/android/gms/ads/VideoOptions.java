// Stand-in for Google Mobile Ads com.google.android.gms.ads.VideoOptions: video settings built by its Builder.
package com.google.android.gms.ads;

/**
 * Settings are stored but never read here; the real class has getters and applies them to video
 * ads.
 */
public final class VideoOptions {
    private final boolean startMuted;
    private final boolean customControlsRequested;
    private final boolean clickToExpandRequested;

    private VideoOptions(Builder builder) {
        startMuted = builder.startMuted;
        customControlsRequested = builder.customControlsRequested;
        clickToExpandRequested = builder.clickToExpandRequested;
    }

    public static final class Builder {
        private boolean startMuted;
        private boolean customControlsRequested;
        private boolean clickToExpandRequested;

        public Builder setStartMuted(boolean muted) {
            startMuted = muted;
            return this;
        }

        public Builder setCustomControlsRequested(boolean requested) {
            customControlsRequested = requested;
            return this;
        }

        public Builder setClickToExpandRequested(boolean requested) {
            clickToExpandRequested = requested;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
