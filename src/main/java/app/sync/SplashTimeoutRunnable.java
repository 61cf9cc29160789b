/*
 * When run, hands off to SplashActivity.runInitAds with the held activity; it holds no other
 * state.
 */
package app.sync;

import com.ixvivio.k20.SplashActivity;

public class SplashTimeoutRunnable implements Runnable
{
    public final SplashActivity activity;

    public SplashTimeoutRunnable(SplashActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run()
    {
        SplashActivity.runInitAds(activity);
    }
}
