/*
 * Response wrapper holding the list of DynamicMenuLinks read from the JSON key dynamicLinks.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseDynamicMenuLinks{

    /**
     * The public field shares its element type's name; the accessors expose it as getDynamicLinks
     * and setDynamicLinks.
     */
    @SerializedName("dynamicLinks")
    public ArrayList<DynamicMenuLinks> DynamicMenuLinks;

    public ArrayList<DynamicMenuLinks> getDynamicLinks() {
        return DynamicMenuLinks;
    }

    public void setDynamicLinks(ArrayList<DynamicMenuLinks> dynamicLinks) {
        DynamicMenuLinks = dynamicLinks;
    }
}
