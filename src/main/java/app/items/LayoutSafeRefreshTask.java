package app.items;

public class LayoutSafeRefreshTask implements Runnable {
    public final ItemsFragment host;

    public LayoutSafeRefreshTask(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        // RecyclerView rejects adapter changes during a layout pass, so that case takes the
        // onLoadMore path.
        if (host.list.isComputingLayout()) {
            // list is still computing its layout, go through onLoadMore instead
            host.onLoadMore();
        } else {
            ItemsFragment.reloadItems(host);
        }
    }
}
