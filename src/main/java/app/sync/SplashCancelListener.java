/*
 * When the dialog this listener is attached to is cancelled, for example by the back button, the
 * splash activity is finished.
 */
package app.sync;

import android.content.DialogInterface;

import com.ixvivio.k20.SplashActivity;

public class SplashCancelListener implements DialogInterface.OnCancelListener
{
    public final SplashActivity activity;

    public SplashCancelListener(SplashActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
