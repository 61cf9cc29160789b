package app.listener;

/**
 * Asked for the next page when a list's load-more row is shown.
 */
public interface LoadMoreListener {
    /**
     * Should start fetching the next page. It returns nothing, so results must arrive another way.
     */
    void onLoadMore();
}
