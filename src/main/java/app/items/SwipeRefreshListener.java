/*
 * Pull-to-refresh handler for the items fragment. It clears the list and reloads it, then turns
 * the refresh spinner off as soon as the reload call returns.
 */
package app.items;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ItemsFragment host;

    public SwipeRefreshListener(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onRefresh() {
        ItemsFragment.clearItems(host);
        ItemsFragment.reloadItems(host);
        host.swipeRefresh.setRefreshing(false);
    }
}
