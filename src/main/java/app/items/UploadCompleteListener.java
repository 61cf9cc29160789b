package app.items;

import android.content.Intent;
import android.net.Uri;

import d.d.b.a.n.d_2;
import d.d.b.a.n.i;

import app.support.Prefs;

public class UploadCompleteListener implements d_2<Uri> {
    public final ProfileFragment fragment;

    public UploadCompleteListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void a(i<Uri> task) {
        final Intent intent = new Intent();
        // On success the returned URI is stored as the logo, and refreshLogo writes it to the
        // profile document.
        if (task.e()) {
            Prefs.put("profile_logo", task.b().toString());
            intent.setAction("ACTION_PROFILE_UPDATE_SUCCEED");
            ProfileFragment.refreshLogo(fragment);
        } else {
            intent.setAction("ACTION_PROFILE_UPDATE_FAIL");
        }

        // Success or failure is broadcast locally only while the context is alive. onStart
        // registers a receiver for both actions.
        if (ProfileFragment.isActive(fragment)) {
            b.s.a.b_2.a(fragment.getContext()).a(intent);
        }
    }
}
