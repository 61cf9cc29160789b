/*
 * Runs after remote config fetchAndActivate completes. On success it saves the active config to
 * Prefs and, only when the appReady pref is set, starts both category syncs through the owner's
 * service. A failed task is ignored, and an exception thrown while saving or syncing only prints a
 * trace.
 */
package app.sync;

import com.ixvivio.k20.AppStartupService;

import app.support.Constants;
import app.support.Prefs;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ConfigFetchCallback implements OnCompleteListener<Boolean> {
    public final RemoteConfigCallback owner;

    public ConfigFetchCallback(RemoteConfigCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            try {
                Prefs.saveRemoteConfig(AppStartupService.getRemoteConfig(this.owner.service));
                boolean appReady = Prefs.getBoolean(Constants.PrefKeys.appReady, false);
                if (appReady) {
                    AppStartupService.syncCats(this.owner.service);
                    AppStartupService.syncExtraCats(this.owner.service);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
