/*
 * Failure callback for adding a new profile document: it closes the progress dialog, shows a
 * retry-later error toast only while the host activity is alive and not finishing, and logs the
 * exception.
 */
package app.items;

import com.ixvivio.k20.R;

import com.google.android.gms.tasks.OnFailureListener;

import app.support.Logger;
import app.support.Toaster;

public class DocumentAddFailureListener implements OnFailureListener {

    public final ProfileFragment fragment;

    public DocumentAddFailureListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onFailure(Exception e) {
        // The dialog is closed even when the fragment is no longer active, and dismissProgress
        // swallows any exception from that.
        ProfileFragment.hideProgress(fragment);
        if (ProfileFragment.isActive(fragment)) {
            Toaster.showStyledToast(fragment.getString(R.string.try_again_later), Toaster.ToastConstants.ERROR);
        }
        Logger.log("Error adding document", e);
    }
}
