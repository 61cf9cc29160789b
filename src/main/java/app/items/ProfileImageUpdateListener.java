package app.items;

import com.google.android.gms.tasks.OnSuccessListener;

import app.support.Logger;

public class ProfileImageUpdateListener implements OnSuccessListener {
    public ProfileImageUpdateListener(ProfileFragment profileFragment) {
    }

    /**
     * The success result carries no value; it is only logged.
     */
    @Override
    public void onSuccess(Object o) {
        Logger.log("Profile Image Updated");
    }
}
