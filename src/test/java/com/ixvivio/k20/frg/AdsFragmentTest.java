package com.ixvivio.k20.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.StandInAds;
import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Prefs;
import app.support.Toaster;

@RunWith(RobolectricTestRunner.class)
public class AdsFragmentTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.init(app);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        // Stopping unregisters the connection receiver from the process-wide LocalBroadcastManager.
        controller.pause().stop().destroy();
        StandInAds.failNextLoads = 0;
        com.facebook.ads.StandInAds.failNextLoads = 0;
    }

    /** Adds the banner fragment to its host and lets the ad loads finish. */
    private AdsFragment showBanner() {
        AdsFragment fragment = new AdsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static int spinner(AdsFragment fragment) {
        return fragment.rootView.findViewById(R.id.progressBar2).getVisibility();
    }

    @Test
    public void admobBannerLoadsByDefault() {
        AdsFragment fragment = showBanner();
        assertSame(fragment.rootView.findViewById(R.id.adView), fragment.adMobView);
        assertEquals(View.GONE, spinner(fragment));
        assertEquals(1, Prefs.getInt("last_banner_type", 0));
    }

    @Test
    public void facebookBannerLoadsWhenBannerTypeIs2() {
        Prefs.putInt(Constants.PrefKeys.bannerType, 2);
        AdsFragment fragment = showBanner();
        ViewGroup panel = fragment.rootView.findViewById(R.id.adPanel);
        assertSame(fragment.fbAdView, panel.getChildAt(0));
        assertEquals(View.GONE, spinner(fragment));
        assertEquals(2, Prefs.getInt("last_banner_type", 0));
        assertNull(fragment.adMobView);
    }

    @Test
    public void noAdWhenBannerStatusIsOff() {
        Prefs.putBoolean(Constants.PrefKeys.bannerStatus, false);
        AdsFragment fragment = showBanner();
        assertNotNull(fragment.rootView);
        assertNull(fragment.rootView.findViewById(R.id.progressBar2));
        assertNull(fragment.adMobView);
        assertNull(fragment.fbAdView);
    }

    @Test
    public void commentsScreenAlwaysShowsTheFacebookBanner() {
        Toaster.setContext(RuntimeEnvironment.getApplication());
        ImageDatabase.setContext(RuntimeEnvironment.getApplication());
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
    public void failedAdmobLoadIsRetriedThenGivenUpAndTheConnectionBroadcastRestartsIt() {
        StandInAds.failNextLoads = 7;
        AdsFragment fragment = showBanner();
        // The first load and five retries failed.
        assertEquals(1, StandInAds.failNextLoads);
        assertEquals(5, Prefs.getInt("banner_tries", 0));
        assertEquals(View.VISIBLE, spinner(fragment));

        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("CONNECTION_OPEN"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, StandInAds.failNextLoads);
        assertEquals(View.GONE, spinner(fragment));
        assertEquals(0, Prefs.getInt("banner_tries", -1));
    }
}
