// Stand-in for LRecyclerView (jdsjlzx), which no registry serves: a RecyclerView that asks for
// more rows when a scroll ends with the last row showing. No pull-to-refresh UI.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import common.LoadMoreListener;

public class LRecyclerView extends RecyclerView {
    private LoadMoreListener loadMoreListener;
    private boolean noMore;
    private boolean loading;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // No pull-to-refresh UI here.
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
    }

    /**
     * Ends the pending load. Rows were just loaded, so the list asks for more again until
     * setNoMore(true): a list reloaded from its first page pages anew.
     */
    public void refreshComplete(int pageSize) {
        loading = false;
        noMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || noMore || loading
                || getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        if (lastVisiblePosition() == getAdapter().getItemCount() - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        int last = NO_POSITION;
        if (manager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        } else if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return last;
    }
}
