package app.items;

import com.google.android.gms.tasks.OnSuccessListener;

import app.support.Logger;

public class ProfileImageUpdateListener implements OnSuccessListener {
    public ProfileImageUpdateListener(ProfileFragment profileFragment) {
    }

    /**
     * The success result carries no value, so it is cast to Void and only logged.
     */
    @Override
    public void onSuccess(Object o) {
        Void aVoid = (Void) o;
        Logger.log("Profile Image Updated");
    }
}
