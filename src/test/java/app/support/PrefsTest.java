/*
 * Exercises Prefs under Robolectric: typed put and get round trips, saving a settings JSON object
 * under the types its keys are later read as, and counting elapsed time in a chosen Calendar unit.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void keysRoundTrip() {
        Prefs.putString("profile_name", "Ann");
        Prefs.putInt("banner_tries", 3);
        Prefs.putLong("last_username_update", 42L);
        Prefs.putBoolean("allow_comment", true);
        assertEquals("Ann", Prefs.get("profile_name", ""));
        assertEquals(3, Prefs.getInt("banner_tries", 0));
        assertEquals(42L, Prefs.getLong("last_username_update"));
        assertTrue(Prefs.getBoolean("allow_comment", false));
        // A key that was never written returns the given default.
        assertEquals("x", Prefs.getString("absent", "x"));
    }

    @Test
    public void settingsAreStoredAsTheTypeTheyAreReadAs() throws Exception {
        // The known keys are written as boolean, int and long. The key "unknown" is expected to be
        // dropped, and the null call after it is expected to leave these values in place.
        Prefs.saveSettings(new JSONObject("{\"banner_status\":false,\"clicks_to_show_full_ads\":7,\"ad_load\":9000,\"unknown\":1}"));
        Prefs.saveSettings(null);
        assertFalse(Prefs.getBoolean(Constants.PrefKeys.bannerStatus, true));
        assertEquals(7, Prefs.getInt(Constants.PrefKeys.clicksToShowFullAds, 5));
        assertEquals(9000L, Prefs.getLong("ad_load"));
        assertEquals(null, Prefs.get("unknown"));
    }

    @Test
    public void elapsedTimeIsCountedInTheAskedUnit() {
        // The extra second keeps the elapsed time clear of the four-hour boundary while the test
        // runs.
        Prefs.putLong("last_update_time", System.currentTimeMillis() - 4 * 3600000L - 1000L);
        assertEquals(4, Prefs.hoursSinceLastUpdate());
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L - 1000L;
        // The same instant counts as 2 days, 2 × 24 = 48 hours and 48 × 60 = 2880 minutes.
        assertEquals(2, Prefs.timeSince(twoDaysAgo, Calendar.DATE));
        assertEquals(48, Prefs.timeSince(twoDaysAgo, Calendar.HOUR));
        assertEquals(2880, Prefs.timeSince(twoDaysAgo, Calendar.MINUTE));
    }
}
