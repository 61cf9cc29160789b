/*
 * Handles a tap on the cache preference by first clearing Glide's in-memory cache on the calling
 * thread. It then starts the fragment's ClearCacheTask, which clears the disk cache in the
 * background.
 */
package app.items;

import android.preference.Preference;

import com.bumptech.glide.Glide;

public class ClearCacheClickListener implements Preference.OnPreferenceClickListener {

    public final NotificationSettingsFragment fragment;

    public ClearCacheClickListener(NotificationSettingsFragment notificationSettingsFragment) {
        fragment = notificationSettingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Glide.get(fragment.getActivity()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.new ClearCacheTask().execute();
        // Returning false reports the click as not handled.
        return false;
    }

}
