/*
 * Success callback for adding a new profile document. The result is cast to the created
 * DocumentReference, and its generated id is stored through ProfileStore, which saveProfile reads
 * back when a profile already exists. The callback then closes the progress dialog and, while the
 * host is alive, notifies the hosting CommentsActivity.
 */
package app.items;

import com.ixvivio.k20.CommentsActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

import app.support.Logger;
import app.support.ProfileStore;

public class DocumentAddSuccessListener implements OnSuccessListener {

    public final ProfileFragment fragment;

    public DocumentAddSuccessListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onSuccess(Object o) {
        final DocumentReference documentReference = (DocumentReference) o;
        if (ProfileFragment.isActive(fragment)) {
            ProfileFragment.hideProgress(fragment);
        }
        Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());
        ProfileStore.setProfileId(documentReference.getId());
        if (fragment.getActivity() != null && ProfileFragment.isActive(fragment)) {
            // The cast requires the fragment to be hosted by CommentsActivity; any other host
            // makes this line throw ClassCastException.
            CommentsActivity comments = (CommentsActivity) fragment.getActivity();
            comments.onProfileSaved();
        }
    }
}
