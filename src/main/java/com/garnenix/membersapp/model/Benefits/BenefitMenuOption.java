/*
 * An AdapterItemView row made of an option id and a display name, both fixed at construction.
 */
package com.garnenix.membersapp.model.Benefits;

import com.garnenix.membersapp.AdapterItemView;

public class BenefitMenuOption implements AdapterItemView {

    public String getOptionId() {
        return OptionId;
    }

    private String OptionName;

    public String getOptionName() {
        return OptionName;
    }

    private String OptionId;

    /**
     * The id comes before the name in the argument order, which is the reverse of the field order
     * below.
     */
    public BenefitMenuOption(String optionId, String optionName) {
        OptionName = optionName;
        OptionId = optionId;
    }
}
