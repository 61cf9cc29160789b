/*
 * Tests the interstitial flow of InterstitialAdManager. registerClick counts clicks and reports
 * whether an ad was shown, the ad reloads ahead of its next turn, and failed loads are retried a
 * fixed number of times. When no interstitial is loaded, a cached native ad opens NativeAdActivity
 * instead. The manager and NativeAdManager are shared instances, so setUp empties the cached
 * native ads and tearDown resets StandInAds.failNextLoads for the next test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.StandInAds;
import com.ixvivio.k20.R;
import com.ixvivio.k20.ads.NativeAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private Application app;
    /**
     * The shared instance; its click count and loaded ad carry from init() through each test's
     * clicks.
     */
    private final InterstitialAdManager manager = InterstitialAdManager.instance;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NativeAdManager.instance.nativeAds.clear();
    }

    @After
    public void tearDown() {
        StandInAds.failNextLoads = 0;
    }

    /** Starts the interstitial as the bootstrap does and lets its loads finish. */
    private void init() {
        manager.init(app);
        // Runs the load callbacks posted to the main looper, so the first load has finished when
        // init returns.
        ShadowLooper.idleMainLooper();
    }

    private void clicks(int n) {
        // Each of these n clicks must return false, meaning no ad was shown.
        for (int i = 0; i < n; i++) assertFalse(manager.registerClick());
    }

    @Test
    public void everyNthClickShowsTheInterstitialWhichReloadsTwoClicksBefore() {
        init();
        assertTrue(manager.interstitialAd.isLoaded());
        // The count starts one short of clicks_to_show_full_ads (5).
        assertTrue(manager.registerClick());
        // Showing the ad uses it up, so it no longer reads as loaded.
        assertFalse(manager.interstitialAd.isLoaded());

        // After a show, clicks one to three leave the ad unloaded, the fourth starts a load that
        // idling completes, the fifth returns false and the sixth shows again.
        clicks(3);
        ShadowLooper.idleMainLooper();
        assertFalse(manager.interstitialAd.isLoaded());
        clicks(1);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.interstitialAd.isLoaded());
        clicks(1);
        assertTrue(manager.registerClick());
    }

    @Test
    public void failedLoadIsRetriedThreeTimesThenGivenUp() {
        StandInAds.failNextLoads = 5;
        init();
        // The first load and its three retries used four of the five failures, leaving 1, and
        // fullTries records the three retries.
        assertEquals(1, StandInAds.failNextLoads);
        assertEquals(3, Prefs.getInt(Constants.PrefKeys.fullTries, 0));
        assertFalse(manager.interstitialAd.isLoaded());
    }

    @Test
    public void withoutInterstitialTheCachedNativeAdScreenOpens() {
        Prefs.putBoolean(Constants.PrefKeys.nativeStatus, true);
        NativeAdManager.instance.loadAds(app);
        ShadowLooper.idleMainLooper();
        // With failNextLoads at -1 the interstitial is expected never to load here, so only the
        // native ads loaded just above are ready.
        StandInAds.failNextLoads = -1;
        init();

        assertTrue(manager.registerClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), started.getComponent().getClassName());
        // The screen is started from the application context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NativeAdActivity screen = Robolectric.buildActivity(NativeAdActivity.class, started).setup().get();
        assertFalse(screen.isFinishing());
        // A filled headline shows that the screen found a cached native ad instead of finishing.
        assertTrue(((TextView) screen.findViewById(R.id.appinstall_headline)).getText().length() > 0);
    }

    @Test
    public void withoutInterstitialOrCachedNativeAdsNothingOpens() {
        StandInAds.failNextLoads = -1;
        init();
        // setUp emptied the native ads and this test loads none, so the click opens nothing and
        // returns false.
        assertFalse(manager.registerClick());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
