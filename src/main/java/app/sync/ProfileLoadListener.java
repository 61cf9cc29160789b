package app.sync;

import android.graphics.Color;
import android.graphics.Typeface;

import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.ProfileModel;

import app.support.ProfileStore;

import java.util.ArrayList;

/**
 * Applies a loaded profile to the comment input: enablement, font and text color.
 */
public class ProfileLoadListener implements d.d.d.h.j {
    public final CommentsActivity activity;

    public ProfileLoadListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o, d.d.d.h.r e) {
        d.d.d.h.i snapshots = (d.d.d.h.i) o;
        ArrayList<CommentModel> data = new ArrayList<>();
        // Skipped once the activity is finishing, or when the snapshot or its data is missing.
        if (!activity.isFinishing() && snapshots != null && snapshots.b() != null) {
            ProfileStore.setProfile(snapshots.b());
            activity.profile = new ProfileModel();
            activity.profile.setData(ProfileStore.getProfile());
            activity.commentInput.setEnabled(ProfileStore.isCommentAllowed());
            activity.sendButton.setEnabled(ProfileStore.isCommentAllowed());
            // createFromAsset throws if the named font asset is missing.
            Typeface myCustomFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + ProfileStore.getFont());
            activity.commentInput.setTypeface(myCustomFont);
            // parseColor throws on a color string it cannot parse.
            activity.commentInput.setTextColor(Color.parseColor(ProfileStore.getCommentColor()));
        }
    }
}
