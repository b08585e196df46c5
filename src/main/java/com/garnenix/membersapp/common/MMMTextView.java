/*
 * TextView that sets the regular Montserrat face from FontCache in every constructor, so views
 * created in code and views inflated from XML both use it.
 */
package com.garnenix.membersapp.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnenix.membersapp.common.utils.FontCache;

public class MMMTextView extends TextView {

    public MMMTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MMMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public MMMTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface set through XML
     * attributes.
     */
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getMonserratRegular(context);
        setTypeface(customFont);
    }

}
