/*
 * TextView that sets the bold Montserrat face from FontCache in every constructor, covering views
 * created in code and views inflated from XML.
 */
package com.garnenix.membersapp.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnenix.membersapp.common.utils.FontCache;

public class MMMTextViewBold extends TextView {

    public MMMTextViewBold(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MMMTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public MMMTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface set through XML
     * attributes.
     */
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getMonserratBold(context);
        setTypeface(customFont);
    }

}
