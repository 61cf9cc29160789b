/*
 * Runnable that clears the adapter's isLoadingMore flag so another load-more can start; a null
 * adapter is skipped.
 */
package app.items;

public class LoadMoreResetTask implements Runnable {
    public final ItemsFragment owner;

    public LoadMoreResetTask(ItemsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {

        if (owner.adapter != null)
            owner.adapter.isLoadingMore = false;
    }
}
