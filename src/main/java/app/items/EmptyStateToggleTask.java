/*
 * Runnable that acts only when the fragment's item list is non-empty: it hides the progress bar
 * directly if that bar is visible, and otherwise calls hideProgress. With an empty list it does
 * nothing.
 */
package app.items;

import android.view.View;

public class EmptyStateToggleTask implements Runnable {
    public final ItemsFragment host;

    public EmptyStateToggleTask(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        if (host.items.size() > 0) {
            if (host.progressBar.getVisibility() == View.VISIBLE) {
                host.progressBar.setVisibility(View.GONE);
            } else {
                host.hideProgress();
            }
        }
    }
}
