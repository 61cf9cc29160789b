/*
 * Success callback for overwriting an existing profile document. It logs the update, closes the
 * progress dialog while the fragment is active, and tells the hosting CommentsActivity the profile
 * was saved. Unlike the add path it stores no id, because saveProfile used the existing one.
 */
package app.items;

import com.ixvivio.k20.CommentsActivity;

import com.google.android.gms.tasks.OnSuccessListener;

import app.support.Logger;

public class ProfileUpdateSuccessListener implements OnSuccessListener {

    public final ProfileFragment fragment;

    public ProfileUpdateSuccessListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onSuccess(Object o) {
        Logger.log("Profile Updated");
        if (ProfileFragment.isActive(fragment)) {
            ProfileFragment.hideProgress(fragment);
        }
        if (fragment.getActivity() != null && ProfileFragment.isActive(fragment)) {
            CommentsActivity comments = (CommentsActivity) fragment.getActivity();
            comments.onProfileSaved();
        }
    }
}
