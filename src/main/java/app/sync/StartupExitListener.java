/*
 * Handles the exit confirmation button: it logs "click yes" to Crashlytics, dismisses the dialog,
 * then finishes the activity. The dialog is closed before the activity that owns its window goes
 * away.
 */
package app.sync;

import android.content.DialogInterface;

import com.crashlytics.android.Crashlytics;
import com.ixvivio.k20.StartupActivity;

public class StartupExitListener implements DialogInterface.OnClickListener
{
    public final StartupActivity activity;

    public StartupExitListener(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Crashlytics.log("click yes");
        dialog.dismiss();
        activity.finish();
    }
}
