/*
 * A ScrollView that forwards each change of scroll offset to one optional listener, passing itself
 * along with the new and old x and y offsets.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewMMM extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ScrollViewMMM(Context context) {
        super(context);
    }

    public ScrollViewMMM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewMMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener. Passing null stops the forwarding.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first, so the listener is notified after the view's own
        // processing.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
