package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One catalog of an OTC provider, with its categories.
 */
public class Catalog {

    @Expose
    @SerializedName("catalogId")
    private int catalogId;
    @Expose
    @SerializedName("categories")
    private ArrayList<Category> categories;

    public int getCatalogId() {
        return catalogId;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
