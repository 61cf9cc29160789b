package app.sync;

import com.ixvivio.k20.AppStartupService;

import d.d.b.a.n.i;

/**
 * Second step of the config chain: on success starts the fetch handled by ConfigFetchCallback.
 */
public class RemoteConfigCallback implements d.d.b.a.n.d_2<Void> {
    public final AppStartupService service;

    public RemoteConfigCallback(AppStartupService service) {
        this.service = service;
    }

    @Override
    public void a(i<Void> task) {
        if (task.e()) {
            try {
                AppStartupService.getRemoteConfig(this.service).a().a(new ConfigFetchCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
