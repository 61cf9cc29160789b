/*
 * A Runnable whose run does nothing; the activity passed in is not stored.
 */
package app.sync;

import com.ixvivio.k20.StartupActivity;

public class StartupNoopRunnable implements Runnable
{
    public StartupNoopRunnable(StartupActivity activity)
    {
    }

    @Override
    public void run()
    {
    }
}
