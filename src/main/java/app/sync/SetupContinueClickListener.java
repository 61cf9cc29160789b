/*
 * Handles the Continue button on setup. With fewer than three selected categories it shows an
 * error toast. Otherwise, if the appReady pref is not yet true, it shows the wait dialog and calls
 * postDismiss with 1000 ms; if the app is ready, it finishes setup at once.
 */
package app.sync;

import android.view.View;

import com.ixvivio.k20.R;
import com.ixvivio.k20.SetupActivity;

import app.support.Constants;
import app.support.Prefs;
import app.support.Toaster;

public class SetupContinueClickListener implements View.OnClickListener
{
    public final SetupActivity activity;

    public SetupContinueClickListener(SetupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        // For example, 2 selected categories gives the toast, and 3 moves on.
        if (activity.selectedCount < 3) {
            Toaster.showStyledToast(activity.getString(R.string.choose_cats_hint), Toaster.ToastConstants.ERROR);
        } else {
            if (!Prefs.getBoolean(Constants.PrefKeys.appReady, false)) {
                SetupActivity.showProgress(activity, activity.getString(R.string.init_wait_text));
                SetupActivity.postDismiss(activity, 1000);
            } else {
                SetupActivity.finishSetup(activity);
            }
        }
    }
}
