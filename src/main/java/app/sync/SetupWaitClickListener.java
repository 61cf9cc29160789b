/*
 * Applies the same rule of at least three selected categories as the Continue button, with an
 * error toast below that. Unlike Continue, it shows the wait dialog in both cases, even right
 * before finishSetup when appReady is already true. When the app is not ready, it calls
 * postDismiss with 1000 ms.
 */
package app.sync;

import android.view.View;

import com.ixvivio.k20.R;
import com.ixvivio.k20.SetupActivity;

import app.support.Constants;
import app.support.Prefs;
import app.support.Toaster;

public class SetupWaitClickListener implements View.OnClickListener
{
    public final SetupActivity activity;

    public SetupWaitClickListener(SetupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.selectedCount < 3) {
            Toaster.showStyledToast(activity.getString(R.string.choose_cats_hint), Toaster.ToastConstants.ERROR);
        } else {
            SetupActivity.showProgress(activity, activity.getString(R.string.init_wait_text));
            if (!Prefs.getBoolean(Constants.PrefKeys.appReady, false)) {
                SetupActivity.postDismiss(activity, 1000);
            } else {
                SetupActivity.finishSetup(activity);
            }
        }
    }
}
