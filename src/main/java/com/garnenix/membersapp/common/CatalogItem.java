/*
 * Represents one product of an OTC catalog as Gson maps it from JSON, together with the quantity
 * the member has chosen. Pricing multiplies msrp by a quantity. isOutOfStock and validateQtyUpdate
 * compare that quantity against stockQty, and validateQtyUpdate shows an error dialog when stock
 * is short. generateQuantityFromCart copies the quantity from the current user's order for the
 * selected catalog. validateQuantityBeforeAddingToCart forces at least one unit. Equality is
 * decided only by itemCode, so list lookups such as contains and indexOf match items by code.
 */
package com.garnenix.membersapp.common;

import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.otc.OTCHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class CatalogItem implements Cloneable, Serializable {

    @Expose
    @SerializedName(value = "itemId")
    private Integer itemId;

    @Expose
    @SerializedName(value = "brand")
    private String brand;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "description")
    private String description;

    @Expose
    @SerializedName(value = "packageUnits")
    private String packageUnits;

    @Expose
    @SerializedName(value = "compareTo")
    private String compareTo;

    /**
     * Either the "msrp" or the "price" JSON key fills this field.
     */
    @Expose
    @SerializedName(alternate = {"price"}, value = "msrp")
    private BigDecimal msrp;

    @Expose
    @SerializedName(value = "awp")
    private Double awp;

    @Expose
    @SerializedName(value = "itemCode")
    private String itemCode;

    @Expose
    @SerializedName(value = "ndc")
    private String ndc;

    @Expose
    @SerializedName(value = "ndc2")
    private String ndc2;

    @Expose
    @SerializedName(value = "gpi")
    private String gpi;

    @Expose
    @SerializedName(value = "gpi12")
    private String gpi12;

    @Expose
    @SerializedName(value = "cin")
    private String cin;

    @Expose
    @SerializedName(value = "bin")
    private String bin;

    @Expose
    @SerializedName(value = "imageUrl")
    private String imageUrl;

    /**
     * Either the "taxAmount" or the "tax" JSON key fills this field.
     */
    @Expose
    @SerializedName(alternate = {"tax"}, value = "taxAmount")
    private BigDecimal taxAmount;

    @Expose
    @SerializedName(value = "quantity")
    private int quantity;

    @Expose
    @SerializedName(value = "stockQty")
    private int stockQty;

    /**
     * This int has no accessor in this class. getWarningTypeId and setWarningTypeId work on the
     * list field below instead.
     */
    @Expose
    @SerializedName(value = "warningTypesId")
    private int warningTypeId;

    @Expose
    @SerializedName(value = "warningTypes")
    private ArrayList<WarningType> warningTypeIdList;

    @Expose
    @SerializedName(value = "isRestricted")
    private boolean isRestricted;

    private int available;

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageUnits() {
        return packageUnits;
    }

    public void setPackageUnits(String packageUnits) {
        this.packageUnits = packageUnits;
    }

    public String getCompareTo() {
        return compareTo;
    }

    public void setCompareTo(String compareTo) {
        this.compareTo = compareTo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public BigDecimal getMsrp() {
        return msrp;
    }

    /**
     * The price is msrp times the current quantity, for example 2.50 times 3 gives 7.50. msrp must
     * be set. A quantity of 0 gives zero, even though the counter display shows 1.
     */
    public BigDecimal getMsrpForQuantity() {
        return msrp.multiply(BigDecimal.valueOf(quantity));
    }

    /**
     * Same multiplication with an explicit quantity, leaving the stored quantity untouched.
     */
    public BigDecimal getMsrpForQuantity(int qty) {
        return msrp.multiply(BigDecimal.valueOf(qty));
    }

    public void setMsrp(BigDecimal msrp) {
        this.msrp = msrp;
    }

    public Double getAwp() {
        return awp;
    }

    public void setAwp(Double awp) {
        this.awp = awp;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getNdc() {
        return ndc;
    }

    public void setNdc(String ndc) {
        this.ndc = ndc;
    }

    public String getNdc2() {
        return ndc2;
    }

    public void setNdc2(String ndc2) {
        this.ndc2 = ndc2;
    }

    public String getGpi() {
        return gpi;
    }

    public void setGpi(String gpi) {
        this.gpi = gpi;
    }

    public String getGpi12() {
        return gpi12;
    }

    public void setGpi12(String gpi12) {
        this.gpi12 = gpi12;
    }

    public String getCin() {
        return cin;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public ArrayList<WarningType> getWarningTypeId() {
        return warningTypeIdList;
    }

    public void setWarningTypeId(ArrayList<WarningType> warningTypeId) {
        this.warningTypeIdList = warningTypeId;
    }

    /**
     * Only itemCode is compared, so two items with different ids but the same code are equal. A
     * null or a non-CatalogItem argument gives false. The other item's code must be non-null,
     * because equals is called on it.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CatalogItem)
            return ((CatalogItem) obj).getItemCode().equals(this.getItemCode());
        else return false;
    }

    /**
     * Delegates to the static lookup and uses no state of this item.
     */
    public CatalogItemWarningType getWarningType(int id){
        return CatalogItemWarningType.getWarningType(id);
    }

    public int getStockQty() {
        return stockQty;
    }

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    /**
     * True only when the chosen quantity exceeds the stock. With stock 5, a quantity of 6 gives -1
     * and counts as out of stock, while a quantity of 5 gives 0 and does not.
     */
    public boolean isOutOfStock(){
        return (stockQty - getQuantity()) < 0;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    public void setRestricted(boolean restricted) {
        isRestricted = restricted;
    }

    /**
     * super.clone already copies every field shallowly, including quantity and warningTypeId,
     * which are not reassigned below. The warning list reference is shared, so editing one clone's
     * list changes the other's.
     */
    @Override
    public CatalogItem clone() throws CloneNotSupportedException {
        final CatalogItem item;
        item = (CatalogItem) super.clone();
        item.itemId = this.itemId;
        item.brand = this.brand;
        item.name = this.name;
        item.description = this.description;
        item.packageUnits = this.packageUnits;
        item.compareTo = this.compareTo;
        item.imageUrl = this.imageUrl;
        item.msrp = this.msrp;
        item.awp = this.awp;
        item.taxAmount = this.taxAmount;
        item.itemCode = this.itemCode;
        item.stockQty = this.stockQty;
        item.available = this.available;
        item.ndc = this.ndc;
        item.ndc2 = this.ndc2;
        item.gpi = this.gpi;
        item.gpi12 = this.gpi12;
        item.cin = this.cin;
        item.bin = this.bin;
        item.warningTypeIdList = this.warningTypeIdList;
        item.isRestricted = this.isRestricted;
        return item;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns the proposed next quantity, or null to reject the change. It never writes quantity
     * itself, so the caller must apply the result. Adding starts from the counter value: with
     * quantity 3 and stock 5 it returns 4, and with quantity 0 and stock 1 the counter gives 1,
     * the next value 2 exceeds stock, so an error appears and null is returned. Removing returns
     * null once the result would reach 0.
     */
    public static Integer validateQtyUpdate(Context context, boolean add, CatalogItem catalogItem) {
        int quantity = catalogItem.getQuantityFromItemUICounter();
        int newQuantity;
        if (add) {
             newQuantity = quantity + 1;
             // This check uses the raw quantity, not the counter value, so it only fires when the
             // stored quantity already exceeds stock.
             if (catalogItem.isOutOfStock()) {
                 UIHelper.promptMessage(context.getString(R.string.error), String.format(Locale.getDefault(), context.getString(R.string.a_tu_mesa_not_enough_stock), catalogItem.getStockQty()), context, new DialogInterface.OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface dialog) {
                     }
                 });
                 return null;
             }
            // Rejects the step when stock cannot cover the new quantity, and shows the stock count
            // in the same message.
            if (catalogItem.getStockQty() < newQuantity) {
                UIHelper.promptMessage(context.getString(R.string.error), String.format(Locale.getDefault(), context.getString(R.string.a_tu_mesa_not_enough_stock), catalogItem.getStockQty()), context, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                return null;
            }
        } else {
            newQuantity = quantity - 1;
            // A quantity of 1, or 0 shown as 1, would drop to 0. Null here means the count cannot
            // go lower, not that the item should be removed.
            if (newQuantity <= 0) return null;
            else return newQuantity;
        }
        return newQuantity;
    }

    /**
     * Only an exact 0 becomes 1, and a negative quantity passes through unchanged.
     * getQuantityForCounterDisplay, by contrast, maps every value at or below zero to 1.
     */
    private int getQuantityFromItemUICounter() {
        return quantity == 0 ? 1 : quantity;
    }

    public String getQuantityForCounterDisplay() {
        return String.valueOf(quantity <= 0 ? 1 : quantity);
    }

    /**
     * Reads the order for OTCHelper.selectedCatalog from the User singleton, so that catalog must
     * be selected first. If there is no order, or the item is not in its cart, quantity keeps its
     * current value.
     */
    public void generateQuantityFromCart() {
        OTCOrder otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        if (otcOrder != null) {
            CatalogItem itemFromCart = otcOrder.getItemFromCart(itemId);
            if (itemFromCart != null) setQuantity(itemFromCart.getQuantity());
        }
    }

    /**
     * Raises a zero or negative quantity to 1, so an item added this way always carries at least
     * one unit.
     */
    public void validateQuantityBeforeAddingToCart() {
        if (quantity <= 0) {
            quantity = 1;
        }
    }

}
