/*
 * Runs as a timeout task for a NativeAdManager and reaches its handler, runnable and stop flag
 * only through the manager's static accessors, which the constructor's manager argument feeds.
 */
package app.ads;

public class AdTimeoutRunnable implements Runnable {
    public final NativeAdManager manager;

    public AdTimeoutRunnable(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        //If ads were stopped, cancel the pending timeout
        if (NativeAdManager.isAdsStopped(manager)) {
            // The removal drops queued posts of the manager's timeout runnable from its handler;
            // when ads are not stopped, a run does nothing.
            NativeAdManager.getHandler(manager).removeCallbacks(NativeAdManager.getTimeoutRunnable(manager));
        }
    }
}
