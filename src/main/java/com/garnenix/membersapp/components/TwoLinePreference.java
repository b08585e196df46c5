/*
 * A Preference whose title may wrap onto several lines instead of being cut to one.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TwoLinePreference extends Preference {
    public TwoLinePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TwoLinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLinePreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The title is found through the framework id and left as it is when the layout has no
        // such view.
        TextView titleView = (TextView)view.findViewById(android.R.id.title);
        if (titleView != null)
            titleView.setSingleLine(false);
    }
}
