/*
 * Robolectric tests for SplashActivity's way to the next screens. launch() fires the launcher
 * intent, checks that the splash asked for AppStartupService, and creates and starts that service
 * by hand. The tests then advance the main looper's clock and read, newest first, the activities
 * the splash started. setUp makes a returning user, and tearDown resets the ad-failure counter
 * that one test raises.
 */
package com.ixvivio.k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.StandInAds;
import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import app.database.ImageDatabase;
import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A returning user: the bundled data is in and a category is followed.
        Prefs.putBoolean(Constants.PrefKeys.appReady, true);
        SeedWorkersTest.seed(app);
        ImageDatabase.setCatVisibility(Collections.singletonList("1"), Collections.emptyList());
    }

    @After
    public void tearDown() {
        StandInAds.failNextLoads = 0;
    }

    /** Taps the launcher icon: the splash starts, and the system creates the service it asked for. */
    private SplashActivity launch() {
        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppStartupService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 are passed to onStartCommand.
        Robolectric.buildService(AppStartupService.class, service).create().startCommand(0, 1);
        return splash;
    }

    private static void idle(Duration duration) {
        // Advances the looper's clock by the duration and runs every task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void assertStartedStartup(SplashActivity splash) {
        // Reading the started activity removes it from the shadow's list.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsTheStartAdThenOpensTheMainScreenOnce() {
        SplashActivity splash = launch();

        // Half a second is enough for the ad to load, show and close.
        idle(Duration.ofMillis(500));
        // The ad loaded, was shown and closed; closing it went on to the main screen.
        assertStartedStartup(splash);
        // The fallback was cancelled, so nothing starts a second time.
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void goesOnAfterTheDelayWhenTheAdFails() {
        SplashActivity splash = launch();
        // Makes the next ad load fail.
        StandInAds.failNextLoads = 1;

        // After 1 s nothing has started; after 3 s more the fallback has opened the main screen,
        // so its delay ends between those two times.
        idle(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idle(Duration.ofSeconds(3));
        assertStartedStartup(splash);
    }

    @Test
    public void firstRunOpensTheSetupScreenOverTheMainScreenEvenWhenTheImportEndedFirst() throws Exception {
        // With the local database gone and appReady false, the splash sees a first run and the
        // import runs on WorkManager.
        app.deleteDatabase("com_ixvivio_k20");
        Prefs.putBoolean(Constants.PrefKeys.appReady, false);
        AppStartupServiceTest.startWorkManager(app);
        SplashActivity splash = launch();
        // Waits until the import has finished before the splash goes on.
        AppStartupServiceTest.idleUntil(() -> Prefs.getBoolean(Constants.PrefKeys.appReady, false));

        idle(Duration.ofMillis(500));
        // Started together, the setup screen on top (the shadow hands back the latest first).
        assertEquals(SetupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StartupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
