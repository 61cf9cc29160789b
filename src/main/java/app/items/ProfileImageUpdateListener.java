package app.items;

import app.support.Logger;

public class ProfileImageUpdateListener implements d.d.b.a.n.f_2 {
    public ProfileImageUpdateListener(ProfileFragment profileFragment) {
    }

    /**
     * The success result carries no value, so it is cast to Void and only logged.
     */
    @Override
    public void a(Object o) {
        Void aVoid = (Void) o;
        Logger.log("Profile Image Updated");
    }
}
