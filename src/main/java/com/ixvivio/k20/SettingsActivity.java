/*
 * Puts one settings fragment into this activity's content view the first time the activity is
 * created.
 */
package com.ixvivio.k20;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.items.NotificationSettingsFragment;

/**
 * Hosts the notification and app settings (NotificationSettingsFragment, a framework
 * PreferenceFragment).
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After rotation or a restore, the fragment manager brings the fragment back itself, so
        // replacing again would only add a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NotificationSettingsFragment())
                    .commit();
        }
    }
}
