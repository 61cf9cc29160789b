/*
 * Logs a fixed message once the profile image update succeeds. Nothing else in the activity
 * changes.
 */
package app.sync;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

public class ProfileImageSuccessListener implements OnSuccessListener<Void> {
    public ProfileImageSuccessListener(CommentsActivity activity) {
    }

    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("Profile Image Updated");
    }
}
