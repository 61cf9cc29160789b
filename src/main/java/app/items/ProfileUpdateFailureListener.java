/*
 * Failure callback for overwriting an existing profile document. While the fragment is active it
 * closes the progress dialog and shows a retry-later error toast, and in every case it logs the
 * exception.
 */
package app.items;

import com.ixvivio.k20.R;

import com.google.android.gms.tasks.OnFailureListener;

import app.support.Logger;
import app.support.Toaster;

public class ProfileUpdateFailureListener implements OnFailureListener {

    public final ProfileFragment fragment;

    public ProfileUpdateFailureListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onFailure(Exception e) {
        if (ProfileFragment.isActive(fragment)) {
            ProfileFragment.hideProgress(fragment);
            Toaster.showStyledToast(fragment.getString(R.string.try_again_later), Toaster.ToastConstants.ERROR);
        }
        Logger.log("Error adding document", e);
    }
}
