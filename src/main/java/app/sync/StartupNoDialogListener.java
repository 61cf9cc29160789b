/*
 * Handles the "No" button: it logs "click no" to Crashlytics and dismisses the dialog, changing
 * nothing else; the activity is not kept.
 */
package app.sync;

import android.content.DialogInterface;

import com.crashlytics.android.Crashlytics;
import com.ixvivio.k20.StartupActivity;

public class StartupNoDialogListener implements DialogInterface.OnClickListener
{
    public StartupNoDialogListener(StartupActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Crashlytics.log("click no");
        dialog.dismiss();
    }
}
