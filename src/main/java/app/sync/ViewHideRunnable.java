/*
 * When run, shrinks the held view to scale 0 on both axes, which hides it while it keeps its
 * layout space and visibility state.
 */
package app.sync;

import android.view.View;

import com.ixvivio.k20.StartupActivity;

public class ViewHideRunnable implements Runnable
{
    public final View view;

    public ViewHideRunnable(StartupActivity _activity, View _view)
    {
        view = _view;
    }

    @Override
    public void run()
    {
        view.setScaleX(0);
        view.setScaleY(0);
    }
}
