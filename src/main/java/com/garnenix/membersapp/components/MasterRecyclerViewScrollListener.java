/*
 * Fires a callback when a fling that follows a user drag carries a linear list to its last item.
 * onScrollStateChanged clears the isValidRefreshScroll flag at each drag and sets it when settling
 * starts straight after a drag. onScrolled checks for the end only while the flag is set, so
 * scrolling by drag alone never triggers the callback.
 */
package com.garnenix.membersapp.components;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MasterRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final OnMasterRecyclerViewScrollCallback callback;
    /**
     * Null until the first state change, so a settle reported first is treated as following a
     * drag.
     */
    private Integer lastState;
    private boolean isValidRefreshScroll;

    public interface OnMasterRecyclerViewScrollCallback {
        void onScrollUpFinished();
    }

    public MasterRecyclerViewScrollListener(OnMasterRecyclerViewScrollCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isValidRefreshScroll = false;
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // a fling that follows a drag counts as a refresh scroll
            if (lastState == null || lastState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isValidRefreshScroll = true;
            }
        }

        lastState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0) {
            // The flag stays set for the whole settle, so one fling can fire the callback on
            // several onScrolled calls.
            if (isValidRefreshScroll) {
                // The list must use a LinearLayoutManager or a subclass, or this cast throws
                // ClassCastException.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // The sum reaches the total once the last item is among the attached children: 5
                // children starting at position 15 of 20 items gives 5 + 15 = 20, which fires the
                // callback.
                if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                    callback.onScrollUpFinished();
                }
            }
        }
    }
}
