/*
 * Preference screen for notifications and app info. onCreate inflates the preference XML and
 * onCreateView wires the entries, so findPreference only works after onCreate. setupPreferences
 * binds the ringtone listener, fills the app version and the highest stored link id, sets the mute
 * icon, and last computes the size of Glide's disk cache. Clearing goes through
 * ClearCacheClickListener and ClearCacheTask, whose onPostExecute recomputes the summary on the UI
 * thread.
 */
package app.items;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixvivio.k20.R;

import java.io.File;
import java.text.DecimalFormat;

import app.database.ImageDatabase;
import app.support.Prefs;
import app.support.Toaster;

// Preference Fragment Displays Notification Settings
public class NotificationSettingsFragment extends PreferenceFragment {

    /**
     * Static, so all instances share one listener; setupPreferences attaches it and also calls it
     * once directly with the stored value, so it runs before any user change.
     */
    public static Preference.OnPreferenceChangeListener ringtoneChangeListener = new DefaultPreferenceChangeListener();
    /**
     * Reassigned on each updateCacheSummary call and null until the first call.
     */
    public Preference deleteCachePref;

    /**
     * Static entry point that ClearCacheTask uses to recompute the summary after the disk cache is
     * cleared.
     */
    public static void refreshCacheSummary(NotificationSettingsFragment fragment) {
        fragment.updateCacheSummary();
    }

    public final void setupPreferences() {
        final Preference ringtonePref = findPreference("notifications_new_message_ringtone");
        if (ringtonePref != null) {
            try {
                ringtonePref.setOnPreferenceChangeListener(ringtoneChangeListener);
                // When no ringtone is stored, the empty string is passed as the value.
                ringtoneChangeListener.onPreferenceChange(ringtonePref,
                        PreferenceManager.getDefaultSharedPreferences(ringtonePref.getContext())
                                .getString(ringtonePref.getKey(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //find preference and set app version
        final Preference appVer = findPreference("app_ver");
        try {
            final PackageManager manager = getActivity().getPackageManager();
            final PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            appVer.setSummary(info.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //find preference and set batch version
        final Preference batchVer = findPreference("batch_ver");
        // Shows the largest link id in the image database as the batch version; any error leaves
        // that summary unchanged.
        try {
            batchVer.setSummary(Integer.toString(ImageDatabase.getMaxLinkId(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // show mute icon
        Preference mute = findPreference("notifications_new_message");
        // A stored true shows ic_mute_off and a stored false shows ic_mute, the same mapping that
        // PreferenceIconListener produces after a change.
        mute.setIcon(Prefs.get("notifications_new_message", false) ? R.drawable.ic_mute_off : R.drawable.ic_mute);
        mute.setOnPreferenceChangeListener(new PreferenceIconListener(this));

        // setup notifications dialog
        Preference setup = findPreference("notifications_setup");
        if (setup != null) {
            setup.setOnPreferenceClickListener(new NotificationSetupClickListener(this));
        }

        updateCacheSummary();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_notification2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            // A failure while wiring is only printed, so the screen still appears with whatever
            // was set before the failure.
            setupPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public final void updateCacheSummary() {
        try {
            deleteCachePref = findPreference("delete_cache");
            final File toDelete = Glide.getPhotoCacheDir(getActivity());
            final File[] files = toDelete.listFiles();
            double cacheSize = 0;
            // Sums the lengths of the entries directly inside the cache directory; nested
            // directories are not walked.
            for (File file : files) {
                final double fileSize = file.length();
                cacheSize += fileSize;
            }
            String type = "بايت";
            // A non-zero total is shown in megabytes and a zero total keeps the byte label; for
            // example 3,145,728 bytes becomes 3.0 and 1,500,000 bytes becomes about 1.4305.
            if (cacheSize > 0) {
                cacheSize /= 1024.0;
                cacheSize /= 1024.0;
                try {
                    type = "ميغا بايت";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The pattern 0.0# gives one or two decimals, so 0 prints as 0.0 and 1.4305 prints as
            // 1.43.
            final String result = new DecimalFormat("0.0#").format(cacheSize);
            deleteCachePref.setSummary("حجم الكاش " + result + " " + type);
            // Each recompute attaches a new click listener bound to this fragment.
            deleteCachePref.setOnPreferenceClickListener(new ClearCacheClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inner, non-static task, so it holds this fragment and calls getActivity from its background
     * thread; Glide's clearDiskCache must run off the main thread, which is why it is not done in
     * the click listener.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Glide.get(getActivity()).clearDiskCache();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the disk clear, so the recomputed summary reflects the
            // emptied directory.
            Toaster.showStyledToast("تم الحذف بنجاح", Toaster.ToastConstants.defaultType);
            refreshCacheSummary(NotificationSettingsFragment.this);
        }

    }

}
