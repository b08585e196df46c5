/*
 * A ScrollView that scrolls itself while leaving touches to its children. It never intercepts, but
 * it passes down and cancel events to its own scroll handling, and it consumes every touch event
 * delivered to it directly.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollview extends ScrollView {

        public VerticalScrollview(Context context) {
            super(context);
        }

        public VerticalScrollview(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public VerticalScrollview(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * Feeds down and cancel events to the scroll handling but never
         * intercepts, so child views keep receiving the touch stream.
         */
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Down is passed so the scroll view sets up its drag state from the starting point
                // without taking the gesture.
                super.onTouchEvent(ev);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                super.onTouchEvent(ev);
                break;
            }

        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Always returns true, so once events reach this view it keeps the rest of the gesture
        // whatever the base returned.
        return true;
    }
}
