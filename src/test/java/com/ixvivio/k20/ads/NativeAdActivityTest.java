/*
 * Opens the native ad screen with one preloaded ad and checks what it shows, its skip countdown
 * and how it closes. setUp turns native ads on, loads them and idles so loading completes. It then
 * points the manager at index 0, so the screen picks the ad stored in next.
 */
package com.ixvivio.k20.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixvivio.k20.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.NativeAdManager;
import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class NativeAdActivityTest {
    private UnifiedNativeAd next;

    @Before
    public void setUp() {
        Prefs.putBoolean(Constants.PrefKeys.nativeStatus, true);
        NativeAdManager.instance.loadAds(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        // Resetting the index makes the screen take the first cached ad, the one kept in next for
        // comparison.
        NativeAdManager.instance.nextIndex = 0;
        next = NativeAdManager.instance.nativeAds.get(0);
    }

    @Test
    public void showsTheCachedAdAndCountsTheSkipButtonDown() {
        NativeAdActivity activity = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.ad_container);
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals(next.getHeadline(), ((TextView) activity.findViewById(R.id.appinstall_headline)).getText().toString());
        assertEquals(next.getCallToAction(), ((Button) activity.findViewById(R.id.appinstall_call_to_action)).getText().toString());

        Button skip = activity.findViewById(R.id.skip_ad);
        // The skip button shows its countdown as a plain number, so it is parsed before and after
        // one second passes.
        int shown = Integer.parseInt(skip.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown - 1, Integer.parseInt(skip.getText().toString()));
        // After five seconds in total the countdown ends and the skip button is gone.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, skip.getVisibility());
    }

    @Test
    public void skipAndBackCloseWithResult123() {
        // Tapping skip and pressing back both finish the screen with result code 123.
        NativeAdActivity skipped = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        skipped.findViewById(R.id.skip_ad).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(123, shadowOf(skipped).getResultCode());

        NativeAdActivity backed = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertEquals(123, shadowOf(backed).getResultCode());
    }
}
