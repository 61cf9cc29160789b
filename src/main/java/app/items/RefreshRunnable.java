package app.items;

import android.view.View;

public class RefreshRunnable implements Runnable {

    public final ItemsFragment host;

    public RefreshRunnable(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        // Hides the progress bar only if it is currently visible.
        if (host.progressBar.getVisibility() == View.VISIBLE)
            host.progressBar.setVisibility(View.GONE);
    }
}
