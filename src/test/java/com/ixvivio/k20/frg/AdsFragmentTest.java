/*
 * Checks how AdsFragment picks its banner and recovers from failed loads. Each test builds a
 * screen through Robolectric and idles the main looper so that posted ad results arrive. It then
 * finds the fragment in ads_container and reads its views and the Prefs values it writes. Failures
 * are queued through the static failNextLoads counters of both StandInAds classes, which tearDown
 * resets after closing the open controller.
 */
package com.ixvivio.k20.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.StandInAds;
import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdsFragmentTest {
    private ActivityController<StartupActivity> controller;

    @After
    public void tearDown() {
        // Stopping unregisters the connection receiver from the process-wide LocalBroadcastManager.
        if (controller != null) controller.pause().stop().destroy();
        // Both counters are static, so a leftover count would make loads fail in the next test.
        StandInAds.failNextLoads = 0;
        com.facebook.ads.StandInAds.failNextLoads = 0;
    }

    /** Opens the main screen, which hosts the banner under its tabs, and lets the ad loads finish. */
    private AdsFragment showBanner() {
        controller = Robolectric.buildActivity(StartupActivity.class).setup();
        // Load results are posted to the main looper; without this idle the spinner would still be
        // showing.
        ShadowLooper.idleMainLooper();
        return (AdsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.ads_container);
    }

    private static int spinner(AdsFragment fragment) {
        // progressBar2 is the spinner: the tests read GONE as a banner that arrived and VISIBLE as
        // one still awaited.
        return fragment.rootView.findViewById(R.id.progressBar2).getVisibility();
    }

    @Test
    public void mainScreenShowsAdmobByDefaultFacebookForType2AndNoAdWhenBannerStatusIsOff() {
        AdsFragment fragment = showBanner();
        assertSame(fragment.rootView.findViewById(R.id.adView), fragment.adMobView);
        assertEquals(View.GONE, spinner(fragment));
        // With no bannerType stored, the fragment uses type 1, AdMob, and records that type.
        assertEquals(1, Prefs.getInt("last_banner_type", 0));
        controller.pause().stop().destroy();

        Prefs.putInt(Constants.PrefKeys.bannerType, 2);
        fragment = showBanner();
        ViewGroup panel = fragment.rootView.findViewById(R.id.adPanel);
        assertSame(fragment.fbAdView, panel.getChildAt(0));
        assertEquals(View.GONE, spinner(fragment));
        assertEquals(2, Prefs.getInt("last_banner_type", 0));
        assertNull(fragment.adMobView);
        controller.pause().stop().destroy();

        // bannerType is still 2 here, yet with the status off the layout has no spinner and
        // neither ad view is made.
        Prefs.putBoolean(Constants.PrefKeys.bannerStatus, false);
        fragment = showBanner();
        assertNotNull(fragment.rootView);
        assertNull(fragment.rootView.findViewById(R.id.progressBar2));
        assertNull(fragment.adMobView);
        assertNull(fragment.fbAdView);
    }

    @Test
    public void commentsScreenAlwaysShowsTheFacebookBanner() {
        ActivityController<CommentsActivity> screen = Robolectric.buildActivity(CommentsActivity.class,
                new Intent().putExtra("image_id", "ads-fragment-test")).setup();
        ShadowLooper.idleMainLooper();
        CommentsActivity comments = screen.get();
        AdsFragment fragment = (AdsFragment) comments.getSupportFragmentManager().findFragmentById(R.id.ads_container);
        ViewGroup panel = fragment.rootView.findViewById(R.id.adPanel);
        assertSame(fragment.fbAdView, panel.getChildAt(0));
        assertEquals(View.GONE, spinner(fragment));
        assertNull(fragment.adMobView);
        screen.pause().stop().destroy();
    }

    @Test
    public void failedAdmobLoadIsRetriedThenGivenUpAndRestartsWhenTheNetworkComesBack() {
        // Seven queued failures: the first load and five retries use six of them, the fragment
        // then stops at five tries, and one is left.
        StandInAds.failNextLoads = 7;
        AdsFragment fragment = showBanner();
        // The first load and five retries failed.
        assertEquals(1, StandInAds.failNextLoads);
        assertEquals(5, Prefs.getInt("banner_tries", 0));
        assertEquals(View.VISIBLE, spinner(fragment));

        // The network callback that K20Application registered hears the network go and come back.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setDefaultNetworkActive(false);
        network.setDefaultNetworkActive(true);
        // Losing and regaining the network restarts loading: it uses the last queued failure, a
        // later load succeeds, and banner_tries is back at zero.
        ShadowLooper.idleMainLooper();
        assertEquals(0, StandInAds.failNextLoads);
        assertEquals(View.GONE, spinner(fragment));
        assertEquals(0, Prefs.getInt("banner_tries", -1));
    }
}
