/*
 * When run, moves on from the splash screen by calling SplashActivity.routeToStartup with the held
 * activity.
 */
package app.sync;

import com.ixvivio.k20.SplashActivity;

public class SplashProceedRunnable implements Runnable
{
    public final SplashActivity activity;

    public SplashProceedRunnable(SplashActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run()
    {
        SplashActivity.routeToStartup(activity);
    }
}
