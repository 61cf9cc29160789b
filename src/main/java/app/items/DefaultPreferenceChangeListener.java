/*
 * Turns a newly chosen preference value into the preference's summary text. A ringtone
 * preference's value is a URI string, which is resolved through RingtoneManager to the ringtone's
 * display title.
 */
package app.items;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.text.TextUtils;

import com.ixvivio.k20.R;

// Shows a preference's value as its summary; a ringtone shows its title
public class DefaultPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();
        if (preference instanceof RingtonePreference) {
            // An empty value means no sound.
            if (TextUtils.isEmpty(stringValue)) {
                preference.setSummary(R.string.pref_ringtone_silent);
            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
                // If the URI resolves to no ringtone, the summary is cleared to null instead of
                // showing the raw URI.
                preference.setSummary(ringtone == null ? null : ringtone.getTitle(preference.getContext()));
            }
        } else {
            preference.setSummary(stringValue);
        }
        // Returning true lets the new value be stored.
        return true;
    }
}
