/*
 * Registered by NativeAdViewHolder on each ad's video controller. The end of a video triggers no
 * action.
 */
package app.feed.ui;

import com.google.android.gms.ads.VideoController;

public class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    public VideoEndCallback(NativeAdViewHolder holder) {

    }

    @Override
    public void onVideoEnd() {
    }
}
