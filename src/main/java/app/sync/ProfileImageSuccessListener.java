package app.sync;

import com.ixvivio.k20.CommentsActivity;

import app.support.Logger;

/**
 * Logs only; the activity argument is not kept.
 */
public class ProfileImageSuccessListener implements d.d.b.a.n.f_2<Void> {
    public ProfileImageSuccessListener(CommentsActivity activity) {
    }

    @Override
    public void a(Void aVoid) {
        Logger.log("Profile Image Updated");
    }
}
