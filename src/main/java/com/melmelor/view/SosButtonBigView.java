package com.melmelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelor.module.R;

/**
 * Large SOS button. Its internal layout replaces any content, and at most one child declared in
 * XML is moved into vgChildrenContainer.
 */
public class SosButtonBigView extends SosButtonMiniContainerView {

    private static final String TAG = SosButtonBigView.class.getSimpleName();

    public SosButtonBigView(Context context) {
        super(context);
        init(null);
    }

    public SosButtonBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SosButtonBigView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Grab child element and move them into internal container
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Only grab first child
        final int childCount = getChildCount();
        // Index 0 is taken to be the internal layout added by init, so a count above 2 means more
        // than one XML child. In that case nothing is moved.
        if (childCount > 2) {
            Log.e(TAG, "Only can have one child");
        } else {
            // getChildAt returns null when there is no child at index 1.
            final View firstChild = getChildAt(1);
            if (firstChild != null) {
                final ViewGroup viewParent = (ViewGroup) firstChild.getParent();
                viewParent.removeView(firstChild);
                vgChildrenContainer.addView(firstChild);
            }
        }
    }

    /**
     * Inflate internal xml and bind to objects
     *
     * @param attrs view attributes
     */
    @Override
    protected void init(AttributeSet attrs) {
        // Clear any previous insert e.g. personalized xml
        super.removeAllViews();

        // Inflate internal xml
        inflate(getContext(), R.layout.view_sos_big_button, this);

        // Bind to view objects
        pw = (ImageView) findViewById(R.id.pw_spinner);
        text = (TextView) findViewById(R.id.view_sos_text);
        vgChildrenContainer = (FrameLayout) findViewById(R.id.children_container);

        // Start and stop on touch, notify the listener when the button is disabled
        pw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are acted on.
                final int actionMasked = motionEvent.getAction();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        if (enabled)
                            start();
                        else if (onSosListener != null)
                            onSosListener.onSosDisabledButton();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (enabled)
                            stop();
                        break;
                }

                // Consuming every event ensures ACTION_UP reaches this listener after ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * Define if view button is disabled
     * @param enabled boolean to set state disabled or enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The touch listener reads this field, so it alone decides whether presses start and stop
        // the button.
        this.enabled = enabled;
        if (this.enabled)
            pw.setImageResource(R.drawable.bt_helpme_sos_default);
        else
            pw.setImageResource(R.drawable.bt_helpme_sos_disabled);
    }


}
