/*
 * Reacts to profile image upload results broadcast to the profile fragment. On
 * "ACTION_PROFILE_UPDATE_FAIL" it hides progress, shows an error toast and reloads the logo, all
 * inside a catch. On "ACTION_PROFILE_UPDATE_SUCCEED" it hides progress, re-enables the submit
 * button with the send_btn background and shows a success toast. Both branches act only while the
 * fragment is active.
 */
package app.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivio.k20.R;

import androidx.core.content.ContextCompat;

import app.support.Toaster;

public class ProfileUpdateReceiver extends BroadcastReceiver {
    public final ProfileFragment host;

    public ProfileUpdateReceiver(ProfileFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_PROFILE_UPDATE_FAIL")) {
            try {

                if (ProfileFragment.isActive(host)) {
                    ProfileFragment.hideProgress(host);
                    Toaster.showStyledToast(host.getString(R.string.upload_image_fail), Toaster.ToastConstants.ERROR);
                    // Reloading the logo puts the previous image back after the failed upload.
                    ProfileFragment.loadLogo(host);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (intent.getAction().equals("ACTION_PROFILE_UPDATE_SUCCEED") && ProfileFragment.isActive(host)) {

            ProfileFragment.hideProgress(host);

            if (ProfileFragment.isActive(host) && host.getContext() != null) {
                host.submitButton.setBackground(ContextCompat.getDrawable(host.getContext(), R.drawable.send_btn));
                host.submitButton.setEnabled(true);
            }

            Toaster.showStyledToast(host.getString(R.string.upload_image_succeed), Toaster.Style.SUCCESS);
        }
    }
}
