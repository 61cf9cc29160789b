/*
 * Shows one full-screen native ad taken from NativeAdManager by inflating an ad layout into a
 * container, filling its asset views and registering them with the ad view. After setup, a
 * SkipCountdownTimer runs and the skip button gets a NativeAdCloseListener bound to this activity.
 * The back button and closeWithResult both finish with result code 123, and the back button
 * cancels the timer first. Any exception during setup finishes the activity.
 */
package com.ixvivio.k20.ads;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixvivio.k20.R;

import app.sync.AppFlags;
import app.ads.NativeAdCloseListener;
import app.ads.NativeAdManager;
import app.ads.NoOpAdCallback;
import app.ads.SkipCountdownTimer;
import app.support.Logger;

public class NativeAdActivity extends AppCompatActivity {

    public UnifiedNativeAd nativeAd;
    public LinearLayout adContainer;
    public UnifiedNativeAdView nativeAdView = null;
    public Button skipButton;
    public CountDownTimer countDownTimer;

    /**
     * Static accessor that takes the activity as its argument. The result is null until onCreate
     * has created the timer, and stays null if setup failed before that.
     */
    public static CountDownTimer getCountDownTimer(NativeAdActivity activity) {
        return activity.countDownTimer;
    }

    // Closes the ad screen, reporting the same result code as the back button.
    public static void closeWithResult(NativeAdActivity activity) {
        activity.setResult(123);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a setup failure that happened before the timer was created.
        if (countDownTimer != null) countDownTimer.cancel();

        setResult(123);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no ad available, populateNativeAdView throws on the null ad and the outer catch
        // finishes the activity.
        nativeAd = NativeAdManager.instance.nextNativeAd();

        try {
            setContentView(R.layout.activity_native_ad);

            adContainer = findViewById(R.id.ad_container);
            LayoutInflater inflater = LayoutInflater.from(this);

            try {
                // Inflated with attachToRoot false, so it is added to the container explicitly
                // below.
                nativeAdView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_app_install_full, adContainer, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // finish() does not return from onCreate; with a null view the following calls throw
            // and the outer catch ends the setup.
            if (nativeAdView == null)
                finish();

            populateNativeAdView(nativeAd, nativeAdView);
            adContainer.removeAllViews();
            adContainer.addView(nativeAdView);
            adContainer.setVisibility(View.VISIBLE);

            // The skip button lives inside the inflated ad layout, so it is looked up on the ad
            // view.
            skipButton = nativeAdView.findViewById(R.id.skip_ad);
            skipButton.setOnClickListener(new NativeAdCloseListener(this));
            // Runs for 5000 ms with a tick every 1000 ms; what each tick and the end do is decided
            // in SkipCountdownTimer.
            countDownTimer = new SkipCountdownTimer(this, 5000, 1000);
            countDownTimer.start();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Closes without setting result 123, unlike the back button and closeWithResult.
     */
    public void end(View view) {
        finish();
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd,
                                           UnifiedNativeAdView adView) {
        // The ad must be non-null here, since its video controller is fetched unconditionally.
        VideoController videoController = nativeAd.getVideoController();
        // The aspect ratio is read and logged only when the ad has video content, and only
        // with AppFlags.FLAG_ENABLED set.
        if (videoController.hasVideoContent()) {
            float ratio = videoController.getAspectRatio();
            try {
                if (AppFlags.FLAG_ENABLED)
                    Log.v("com.ixvivio.k20", "getAspectRatio " + Float.toString(ratio));
            } catch (Exception ignored) {
            }
        }
        // The callbacks are set whether or not the ad has video content.
        videoController.setVideoLifecycleCallbacks(new NoOpAdCallback(this));

        // Register the asset views with the ad view.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        adView.setMediaView(adView.findViewById(R.id.appinstall_media));
        // The layout must supply TextViews for the headline and body and a Button for the call to
        // action, because those views are cast when filled below.
        adView.setAdChoicesView(adView.findViewById(R.id.ad_choices_item));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing rating hides the view with INVISIBLE, which keeps its space in the layout; the
        // icon below follows the same rule.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // getImages must not return null here, since its size is logged.
        Logger.log("Images ads", nativeAd.getImages().size());

        // The ad is attached last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
