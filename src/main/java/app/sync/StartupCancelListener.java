/*
 * Dialog button handler that cancels the dialog, so any cancel listener set on it runs; the
 * activity is not kept.
 */
package app.sync;

import android.content.DialogInterface;

import com.ixvivio.k20.StartupActivity;

public class StartupCancelListener implements DialogInterface.OnClickListener
{
    public StartupCancelListener(StartupActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
