/*
 * Swaps the mute icon when the notification checkbox changes. The listener runs before the new
 * value is stored, so isChecked still reports the old state: a box that was checked is being
 * unchecked and gets ic_mute, the icon setupPreferences picks for a stored false.
 */
package app.items;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.ixvivio.k20.R;

// Listen to preference change for icons
public class PreferenceIconListener implements Preference.OnPreferenceChangeListener {
    /**
     * The fragment argument is not kept.
     */
    public PreferenceIconListener(NotificationSettingsFragment fragment) {

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference instanceof CheckBoxPreference) {
            if (((CheckBoxPreference) preference).isChecked()) {
                preference.setIcon(R.drawable.ic_mute);
            } else {
                preference.setIcon(R.drawable.ic_mute_off);
            }
        }
        // Returning true lets the new value be saved.
        return true;
    }
}
