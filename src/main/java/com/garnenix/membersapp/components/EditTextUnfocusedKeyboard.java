/*
 * An EditText that drops its focus when the back key arrives, before the input method sees the
 * key.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextUnfocusedKeyboard extends EditText{
    public EditTextUnfocusedKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextUnfocusedKeyboard(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public EditTextUnfocusedKeyboard(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event){
        // Matches both the down and the up event of the back key; returning true consumes each, so
        // the event goes no further.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.clearFocus();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
