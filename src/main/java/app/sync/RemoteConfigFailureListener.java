/*
 * Logs one fixed message when a remote config task fails. The exception's own message and stack
 * trace are not logged.
 */
package app.sync;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixvivio.k20.AppStartupService;

import app.support.Logger;

public class RemoteConfigFailureListener implements OnFailureListener {
    public RemoteConfigFailureListener(AppStartupService service) {

    }

    @Override
    public void onFailure(Exception e) {
        Logger.log("mFirebaseRemoteConfig onFailure");
    }
}
