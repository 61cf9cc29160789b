/*
 * When the preference is tapped, builds a settings intent for this app's package and starts it
 * from the owning fragment. The intent targets the notification settings screen on Android 8 and
 * later.
 */
package app.items;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.provider.Settings;

// Opens the system settings of the app's notifications
public class NotificationSetupClickListener implements Preference.OnPreferenceClickListener {

    public final NotificationSettingsFragment fragment;

    public NotificationSetupClickListener(NotificationSettingsFragment notificationSettingsFragment) {
        fragment = notificationSettingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The fragment must be attached to an activity here, because the package name is read
        // through getActivity().
        String packageName = fragment.getActivity().getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            // Before Android 8 notifications are set in the app's details screen.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        }
        fragment.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
