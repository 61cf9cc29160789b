/*
 * First step of the remote config chain. When the preceding task succeeds, it starts
 * fetchAndActivate on the service's remote config and hands completion to ConfigFetchCallback,
 * which reaches the service back through this object.
 */
package app.sync;

import com.ixvivio.k20.AppStartupService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RemoteConfigCallback implements OnCompleteListener<Void> {
    public final AppStartupService service;

    public RemoteConfigCallback(AppStartupService service) {
        this.service = service;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            try {
                AppStartupService.getRemoteConfig(this.service).fetchAndActivate().addOnCompleteListener(new ConfigFetchCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
