// Stand-in for Google Mobile Ads com.google.android.gms.ads.VideoController: the stand-in's ads have no video.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }

    /** 0 when there is no video. */
    public float getAspectRatio() {
        return 0f;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // The callbacks are stored but never invoked.
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
