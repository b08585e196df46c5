/*
 * Wraps one list row as a Category or a CatalogItem plus a Type tag, HEADER or ROWITEM, so one
 * list can hold both section headers and item rows. The tag is set separately from either field.
 */
package com.garnenix.membersapp.common;

public class AdapterItem {
    public enum Type {
        HEADER,
        ROWITEM
    }

    CatalogItem catalogItem;
    Category category;
    Type type;

    public CatalogItem getCatalogItem() {
        return catalogItem;
    }

    public Category getCategory() {
        return category;
    }

    public Type getType() {
        return type;
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
