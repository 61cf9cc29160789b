package app.items;

import com.ixvivio.k20.CommentsActivity;

import d.d.b.a.n.f_2;
import d.d.d.h.h_2;

import app.support.Logger;
import app.support.ProfileStore;

public class DocumentAddSuccessListener implements f_2 {

    public final ProfileFragment fragment;

    public DocumentAddSuccessListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void a(Object o) {
        final h_2 documentReference = (h_2) o;
        // Dismissing the dialog needs a live context. The new ID is stored whether or not the
        // screen is still open.
        if (ProfileFragment.isActive(fragment)) {
            ProfileFragment.hideProgress(fragment);
        }
        Logger.log("DocumentSnapshot written with ID: " + documentReference.b());
        ProfileStore.setProfileId(documentReference.b());
        // The host is cast to CommentsActivity, so this listener expects that activity.
        if (fragment.getActivity() != null && ProfileFragment.isActive(fragment)) {
            CommentsActivity comments = (CommentsActivity) fragment.getActivity();
            comments.l();
        }
    }
}
