package app.sync;

import android.view.View;

import com.ixvivio.k20.StartupActivity;

/**
 * Shrinks the given view to zero scale so it is invisible but keeps its layout space.
 */
public class ViewHideRunnable implements Runnable
{
    /**
     * Despite its name this holds the view, not the activity.
     */
    public final View activity;

    public ViewHideRunnable(StartupActivity _activity, View _view)
    {
        activity = _view;
    }

    @Override
    public void run()
    {
        activity.setScaleX(0);
        activity.setScaleY(0);
    }
}
