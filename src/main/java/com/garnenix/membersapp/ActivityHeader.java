/*
 * Custom header view that inflates activity_header into itself and shows a title and subtitle read
 * from XML attributes. Its public rating bar is hidden depending on User.hasFeature. setTitle and
 * setSubtitle only change the stored strings, while the change methods only change the visible
 * text.
 */
package com.garnenix.membersapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenix.membersapp.common.User;

public class ActivityHeader extends RelativeLayout {
    private String title, subtitle;
    private TextView titleInput, subtitleInput;
    public RatingBar ratingBar;

    public ActivityHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled in finally, even if reading fails. init must run after this
        // because it displays the values read here.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ActivityHeader, 0, 0);
        try {
            // Styleable indices: 1 = title, 0 = subtitle
            title = ta.getString(1);
            subtitle = ta.getString(0);
        } finally {
            ta.recycle();
        }
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.activity_header, this);
        titleInput = (TextView) findViewById(R.id.activity_title);
        subtitleInput = (TextView) findViewById(R.id.activity_subtitle);
        titleInput.setText(title);
        subtitleInput.setText(subtitle);
        ratingBar = (RatingBar) findViewById(R.id.rating);

        // Hide the rating bar unless the rating feature is enabled
        if (!User.hasFeature(15000)) {
            ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the visible text only, so getTitle still returns the XML value.
     */
    public void changeTitleInput(String newTitle) {
        titleInput.setText(newTitle);
    }

    public void changeSubtitleInput(String newSubtitle) {
        subtitleInput.setText(newSubtitle);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Does not update titleInput, so the displayed title stays unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
