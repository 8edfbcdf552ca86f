package common;

/** Called by LRecyclerView when a scroll ends with the last row showing. */
public interface LoadMoreListener {
    void onLoadMore();
}
