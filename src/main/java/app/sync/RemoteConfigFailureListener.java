package app.sync;

import com.ixvivio.k20.AppStartupService;

import app.support.Logger;

/**
 * Only logs; the failed config step is not retried here.
 */
public class RemoteConfigFailureListener implements d.d.b.a.n.e_2 {
    public RemoteConfigFailureListener(AppStartupService service) {

    }

    @Override
    public void a(Exception e) {
        Logger.log("mFirebaseRemoteConfig onFailure");
    }
}
