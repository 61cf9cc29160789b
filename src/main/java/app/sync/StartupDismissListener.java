/*
 * Dialog button handler that dismisses the dialog without cancelling it, so cancel listeners do
 * not run; the activity is not kept.
 */
package app.sync;

import android.content.DialogInterface;

import com.ixvivio.k20.StartupActivity;

public class StartupDismissListener implements DialogInterface.OnClickListener
{
    public StartupDismissListener(StartupActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
