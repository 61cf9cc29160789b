/*
 * Robolectric tests for SettingsActivity's NotificationSettingsFragment. They check the version
 * and cache-size summaries, clearing Glide's photo cache, the notification switch's icon and
 * stored value, and the row that opens the system notification settings. open() idles the looper,
 * then fetches the fragment from android.R.id.content through the framework fragment manager.
 * click() finds a preference's row by identity in the list adapter and performs an item click,
 * idling afterwards so the handlers' posted work runs.
 */
package com.ixvivio.k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.ixvivio.k20.wrk.SeedWorkersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.items.NotificationSettingsFragment;
import app.support.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Glide outlives a test; a new one uses this test's cache folder.
        Glide.tearDown();
    }

    private static NotificationSettingsFragment open(SettingsActivity activity) {
        ShadowLooper.idleMainLooper();
        // The framework getFragmentManager is used because the fragment is built on
        // android.preference.
        return (NotificationSettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row in the fragment's list. */
    private static void click(NotificationSettingsFragment fragment, String key) {
        // Clicks every adapter item that is the very object findPreference returns, and does
        // nothing when none matches. getChildAt(i) pairs child i with adapter row i only while the
        // list starts at its first row.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(list.getChildAt(i), i, adapter.getItemId(i));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static int iconRes(Preference preference) {
        // The shadow records which resource the drawable was inflated from, so icons can be
        // compared by resource id.
        return shadowOf(preference.getIcon()).getCreatedFromResId();
    }

    @Test
    public void settingsShowTheVersionsAndClearingTheCacheUpdatesItsSize() throws Exception {
        SeedWorkersTest.seed(app);
        File cached = new File(Glide.getPhotoCacheDir(app), "cached");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 3 * 1024 * 1024 = 3,145,728 bytes, which the summary below shows as 3.0 in
            // megabytes.
            out.write(new byte[3 * 1024 * 1024]);
        }
        NotificationSettingsFragment fragment = open(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        assertEquals("1.0", fragment.findPreference("app_ver").getSummary());
        assertEquals("36", fragment.findPreference("batch_ver").getSummary());
        Preference cache = fragment.findPreference("delete_cache");
        assertEquals("حجم الكاش 3.0 ميغا بايت", cache.getSummary());

        // Clearing finishes outside the main looper, so the loop polls for at most 5 seconds. Each
        // pass sleeps 20 ms, then idles the looper so the posted summary update can run; the loop
        // stops early once the zero-size text appears.
        click(fragment, "delete_cache");
        long end = System.currentTimeMillis() + 5000;
        while (!"حجم الكاش 0.0 بايت".equals(cache.getSummary()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("حجم الكاش 0.0 بايت", cache.getSummary());
        // The file written above is gone once the cache is cleared.
        assertFalse(cached.exists());
        assertEquals("تم الحذف بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationSwitchRingtoneAndSetupWork() {
        // An empty ringtone value is shown with the pref_ringtone_silent summary. commit() writes
        // it synchronously before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("notifications_new_message_ringtone", "").commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NotificationSettingsFragment fragment = open(activity);
        assertEquals(app.getString(R.string.pref_ringtone_silent),
                fragment.findPreference("notifications_new_message_ringtone").getSummary());

        Preference mute = fragment.findPreference("notifications_new_message");
        // On until it is turned off.
        assertEquals(R.drawable.ic_mute_off, iconRes(mute));
        // Turning the switch off stores false and swaps the icon to ic_mute.
        click(fragment, "notifications_new_message");
        assertFalse(Prefs.get("notifications_new_message", true));
        assertEquals(R.drawable.ic_mute, iconRes(mute));

        click(fragment, "notifications_setup");
        // The setup row opens the system notification settings for this package.
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, setup.getAction());
        assertEquals(app.getPackageName(), setup.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
