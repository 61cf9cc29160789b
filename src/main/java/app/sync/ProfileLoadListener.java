/*
 * Handles Firestore profile document snapshots for CommentsActivity. The raw data is stored in
 * ProfileStore first, and a new ProfileModel is then built from ProfileStore rather than from the
 * snapshot. Snapshots that arrive after the activity starts finishing, or that carry no document
 * data, are ignored.
 */
package app.sync;

import android.graphics.Color;
import android.graphics.Typeface;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.data.ProfileModel;

import app.support.ProfileStore;

/**
 * Applies a loaded profile to the comment input (enablement, font and text color) and to the
 * user's row.
 */
public class ProfileLoadListener implements EventListener {
    public final CommentsActivity activity;

    public ProfileLoadListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object o, FirebaseFirestoreException e) {
        DocumentSnapshot snapshots = (DocumentSnapshot) o;
        if (!activity.isFinishing() && snapshots != null && snapshots.getData() != null) {
            ProfileStore.setProfile(snapshots.getData());
            activity.profile = new ProfileModel();
            activity.profile.setData(ProfileStore.getProfile());
            activity.showUserRow();
            // The input and the send button use the same permission check, so a user who may not
            // comment can neither type nor send.
            activity.commentInput.setEnabled(ProfileStore.isCommentAllowed());
            activity.sendButton.setEnabled(ProfileStore.isCommentAllowed());
            Typeface myCustomFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + ProfileStore.getFont());
            activity.commentInput.setTypeface(myCustomFont);
            // Color.parseColor throws on a malformed string, so the stored comment color needs to
            // be a form such as "#RRGGBB".
            activity.commentInput.setTextColor(Color.parseColor(ProfileStore.getCommentColor()));
        }
    }
}
