/*
 * Failure callback for a profile image update task that only logs the exception under "Error
 * adding document"; the fragment argument is unused.
 */
package app.items;

import com.google.android.gms.tasks.OnFailureListener;

import app.support.Logger;

public class ProfileImageUpdateFailureListener implements OnFailureListener {
    public ProfileImageUpdateFailureListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onFailure(Exception e) {
        Logger.log("Error adding document", e);
    }
}
