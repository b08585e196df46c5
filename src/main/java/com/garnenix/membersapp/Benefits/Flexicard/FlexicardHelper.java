/*
 * Turns numeric Flexicard category and status codes into localized display text read from string
 * resources through the given Context. The request screen uses the category mapping to title its
 * success message, and the history list uses both mappings to label each row.
 */
package com.garnenix.membersapp.Benefits.Flexicard;

import android.content.Context;

import com.garnenix.membersapp.R;

public class FlexicardHelper {

    /**
     * Only the four codes below have a label, e.g. 7636 gives the stolen text.
     */
    public static String getCategoryFromCode(Context context, int code) {
        // 7634 damaged, 7636 stolen, 7637 lost, 0 unknown

        switch (code) {
            case 7634:
                return context.getString(R.string.FlexicardRequestCardRadioDamaged);
            case 7636:
                return context.getString(R.string.FlexicardRequestCardRadioStolen);
            case 7637:
                return context.getString(R.string.FlexicardRequestCardRadioLost);
            case 0:
                return context.getString(R.string.FlexicardRequestCardUnknown);
            // Any other category code gives an empty string, so the caller shows a blank label
            // instead of failing.
            default:
                return "";
        }
    }

    public static String getStatusFromCode(Context context, int code){
        // 0 not valid, 1 new, 2 open, 3 solved, 4 closed

        switch (code){
            case 0:
                return context.getString(R.string.flexicard_history_status_not_valid);
            case 1:
                return context.getString(R.string.flexicard_history_status_new);
            case 2:
                return context.getString(R.string.flexicard_history_status_open);
            case 3:
                return context.getString(R.string.flexicard_history_status_solved);
            case 4:
                return context.getString(R.string.flexicard_history_status_closed);
            default:
                // Status codes outside 0 to 4 also give an empty string.
                return "";
        }
    }
}
