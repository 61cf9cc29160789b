/*
 * Checks that NativeAdManager.loadAds requests nothing while the native status pref is unset and
 * loads ads once it is on, and that nextNativeAd hands the cached ads out in turn.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.support.Constants;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    @Test
    public void preloadsWhenNativeAdsAreSwitchedOnAndHandsThemOutInTurn() {
        NativeAdManager manager = NativeAdManager.instance;
        // Unset native_status requests nothing.
        manager.loadAds(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        assertFalse(manager.hasNativeAds());

        Prefs.putBoolean(Constants.PrefKeys.nativeStatus, true);
        manager.loadAds(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        // Two ads are cached once the main looper has run the load callbacks.
        assertEquals(2, manager.nativeAds.size());
        UnifiedNativeAd first = manager.nextNativeAd();
        assertNotSame(first, manager.nextNativeAd());
        // With two ads the turn wraps, so the third call returns the first ad again.
        assertSame(first, manager.nextNativeAd());
    }
}
