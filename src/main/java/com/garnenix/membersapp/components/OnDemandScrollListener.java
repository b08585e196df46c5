/*
 * Calls onLoadMore when a list comes to rest with its last item visible, then blocks further calls
 * until the subclass calls setLoading(false). onScroll only records positions, and the check runs
 * on each scroll state change.
 */
package com.garnenix.membersapp.components;

import android.widget.AbsListView;

public abstract class OnDemandScrollListener implements AbsListView.OnScrollListener {

    private int currentFirstVisibleItem;
    private int currentVisibleItemCount;
    private int currentTotalItemCount;
    private int currentScrollState;

    private boolean isLoading = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        currentFirstVisibleItem = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
        currentTotalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        currentScrollState = state;

        isScrollCompleted();
    }

    private void isScrollCompleted() {
        // Example: first visible item 10 plus 5 visible items reaches a total of 15, so an idle
        // list at that point loads more.
        if(currentFirstVisibleItem + currentVisibleItemCount >= currentTotalItemCount && currentScrollState == SCROLL_STATE_IDLE
                && !isLoading) {
            // Blocks further load requests until setLoading(false) is called.
            this.isLoading = true;
            onLoadMore();
        }
    }

    /**
     * The returned value is not read by this class.
     */
    public abstract boolean onLoadMore();

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
