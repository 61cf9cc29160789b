/*
 * Final step of the logo upload chain started in ProfileFragment.onActivityResult, reporting the
 * outcome as one of two local broadcast actions. The receiver that ProfileFragment registers in
 * onStart handles those actions. The broadcast is skipped when the host is gone, but a successful
 * upload still saves the logo.
 */
package app.items;

import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.support.Prefs;

public class UploadCompleteListener implements OnCompleteListener<Uri> {
    public final ProfileFragment fragment;

    public UploadCompleteListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onComplete(Task<Uri> task) {
        final Intent intent = new Intent();
        // On success the returned URI is stored as the logo, and saveLogo writes it to the
        // profile document.
        if (task.isSuccessful()) {
            Prefs.put("profile_logo", task.getResult().toString());
            intent.setAction("ACTION_PROFILE_UPDATE_SUCCEED");
            ProfileFragment.saveLogo(fragment);
        } else {
            intent.setAction("ACTION_PROFILE_UPDATE_FAIL");
        }

        // A receiver is registered only between onStart and onStop, so a stopped fragment misses
        // this broadcast.
        if (ProfileFragment.isActive(fragment)) {
            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
        }
    }
}
