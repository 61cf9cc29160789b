/*
 * A Runnable whose run does nothing; the activity passed in is not kept.
 */
package app.sync;

import com.ixvivio.k20.SplashActivity;

public class SplashNoopRunnable implements Runnable
{
    public SplashNoopRunnable(SplashActivity activity)
    {
    }

    @Override
    public void run()
    {
    }
}
