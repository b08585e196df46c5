package com.garnenix.membersapp.common;

import java.math.BigDecimal;

/**
 * One line of an order being submitted (see SubmitOTCOrder). Sent as JSON with these field names.
 */
public class Item {

    private String itemId;
    private String name;
    private String price;
    private int quantity;
    private BigDecimal tax;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }
}
