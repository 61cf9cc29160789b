package app.items;

public class AdRefreshTask implements Runnable {
    public final ItemsFragment owner;

    public AdRefreshTask(ItemsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {

        // Resets the loading-more flag; a no-op until the adapter exists.
        if (owner.adapter != null)
            owner.adapter.isLoadingMore = false;
    }
}
