/*
 * Maps the education categories response through Gson: a list of categories, each with its own
 * list of resources. Fields are public and bound by their serialized names. The nested classes are
 * Serializable, so a single category or resource can be put into an Intent or Bundle.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PressEducationCategoriesModel {
    /**
     * Stays null when the JSON has no "categories" key.
     */
    @Expose
    @SerializedName("categories")
    public List<PressEducationCategory> categories;

    public static class PressEducationalResource implements Serializable{
        /**
         * Numeric fields are boxed Integers, so a missing JSON value stays null rather than
         * becoming 0.
         */
        @Expose
        @SerializedName("resourceId")
        public Integer resourceId;
        @Expose
        @SerializedName("resourceIdProtected")
        public String resourceIdProtected;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("sortSequence")
        public Integer sortSequence;
    }

    /**
     * One category, carrying its color code as a string and its own list of resources.
     */
    public static class PressEducationCategory implements Serializable{
        @Expose
        @SerializedName("categoryId")
        public Integer categoryId;
        @Expose
        @SerializedName("categoryIdProtected")
        public String categoryIdProtected;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("sortSequence")
        public Integer sortSequence;
        @Expose
        @SerializedName("colorCode")
        public String colorCode;
        /**
         * May be null when the JSON omits "resources".
         */
        @Expose
        @SerializedName("resources")
        public List<PressEducationalResource> resources;
    }
}
