/*
 * Runnable that sets the items fragment's progress bar to GONE when it is currently VISIBLE and
 * otherwise leaves it unchanged.
 */
package app.items;

import android.view.View;

public class HideProgressRunnable implements Runnable {

    public final ItemsFragment host;

    public HideProgressRunnable(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        if (host.progressBar.getVisibility() == View.VISIBLE)
            host.progressBar.setVisibility(View.GONE);
    }
}
