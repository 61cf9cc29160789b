/*
 * Polls readiness. While the appReady pref is false, it calls postDismiss again with 1000 ms. Once
 * the pref is true, it dismisses the dialog and then finishes setup.
 */
package app.sync;

import com.ixvivio.k20.SetupActivity;

import app.support.Constants;
import app.support.Prefs;

public class SetupDelayedRunnable implements Runnable
{
    public final SetupActivity activity;

    public SetupDelayedRunnable(SetupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run()
    {
        if (!Prefs.getBoolean(Constants.PrefKeys.appReady, false)) {
            SetupActivity.postDismiss(activity, 1000);
        } else {
            // The dialog is dismissed before setup finishes, so it is closed ahead of leaving the
            // screen.
            SetupActivity.dismissDialogFor(activity);
            SetupActivity.finishSetup(activity);
        }
    }
}
