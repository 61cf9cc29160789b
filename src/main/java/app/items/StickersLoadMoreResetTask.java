/*
 * Runnable that sets the stickers adapter's isLoadingMore back to false so paging can ask for
 * more; a null adapter is ignored.
 */
package app.items;

public class StickersLoadMoreResetTask implements Runnable {
    public final StickersListFragment owner;

    public StickersLoadMoreResetTask(StickersListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {

        if (owner.adapter != null)
            owner.adapter.isLoadingMore = false;
    }
}
