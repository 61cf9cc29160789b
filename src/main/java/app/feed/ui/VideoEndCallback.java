package app.feed.ui;

/**
 * Callback handed to the ad's video controller from populateAdView.
 */
public class VideoEndCallback extends d.d.b.a.a.j.a_2 {
    public VideoEndCallback(NativeAdViewHolder holder) {

    }

    @Override
    public void a() {
    }
}
