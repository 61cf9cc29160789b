/*
 * Pull-to-refresh handler: it empties the list, reloads it, and turns the refresh spinner off as
 * soon as reloadItems returns.
 */
package app.items;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final StickersListFragment fragment;

    public RefreshListener(StickersListFragment stickersListFragment) {
        fragment = stickersListFragment;
    }

    @Override
    public void onRefresh() {
        StickersListFragment.clearItems(fragment);
        StickersListFragment.reloadItems(fragment);
        fragment.swipeRefresh.setRefreshing(false);
    }

}
