/*
 * Models an order and its cart: Gson fills the amounts, status, dates, delivery address and item
 * list, while catalogId, the payment card and the submit response are set in code. setItemsInCart
 * and addItemToCart keep itemsInCart and itemsInCartMap in step, so getItemFromCart only finds
 * items after one of them has run. calculateTotal and convertToSubmitOTCOrder both price the cart
 * as the sum of msrp times quantity. convertToSubmitOTCOrder turns an order into a SubmitOTCOrder
 * and takes the provider ids from the User singleton. compareTo sorts orders by issue date with
 * the newest first.
 */
package com.garnenix.membersapp.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.CatalogItemWarningType;
import com.garnenix.membersapp.common.Countries;
import com.garnenix.membersapp.common.Item;
import com.garnenix.membersapp.common.ShippingAddress;
import com.garnenix.membersapp.common.SubmitOTCOrder;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.WarningType;
import com.garnenix.membersapp.common.responses.OTCOrderSubmitResponse;
import com.garnenix.membersapp.wallet.CreditCard;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class OTCOrder implements Comparable<OTCOrder>, Serializable {



    @Expose
    @SerializedName("deliveryDate")
    private DateTime deliveryDate;

    @Expose
    @SerializedName("status")
    private String orderStatus;

    @Expose
    @SerializedName("date")
    private DateTime issueDate;

    @Expose
    @SerializedName("orderNumber")
    private String orderNumber;

    @Expose
    @SerializedName("subTotalAmount")
    private BigDecimal subtotalAmount;

    @Expose
    @SerializedName("taxAmount")
    private BigDecimal taxAmount;

    @Expose
    @SerializedName("taxAmountMun")
    private BigDecimal taxAmountMun;

    @Expose
    @SerializedName("totalAmount")
    private BigDecimal total;

    @Expose
    @SerializedName("discount")
    private BigDecimal discount;

    @Expose
    @SerializedName("discountDescription")
    private String discountDescription;


    /**
     * Gson fills this list from either the key itemsInCart or the key detail. Gson sets the field
     * directly, so itemsInCartMap stays empty after parsing until setItemsInCart is called.
     */
    @Expose
    @SerializedName(value = "itemsInCart", alternate = {"detail"})
    private ArrayList<CatalogItem> itemsInCart;

    @Expose
    @SerializedName("statusDesc")
    private String statusDescription;

    @Expose
    @SerializedName("address")
    private OTCAddress primaryDeliveryInfo;

    private int catalogId;

    /**
     * Card chosen to pay for this order; it has no Gson annotations and is only set and read
     * through setPaymentMethod and getPaymentMethod.
     */
    private CreditCard creditCard;

    public void setPaymentMethod(CreditCard creditCard){
        this.creditCard = creditCard;
    }

    public CreditCard getPaymentMethod(){
        return creditCard;
    }

    /**
     * Index of cart items by getItemId. setItemsInCart rebuilds it and addItemToCart updates it.
     * The getter hands out this live map, so changes a caller makes to it affect the order.
     */
    private HashMap<Integer, CatalogItem> itemsInCartMap = new HashMap<Integer, CatalogItem>();

    public HashMap<Integer, CatalogItem> getItemsInCartMap() {
        return itemsInCartMap;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public DateTime getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(DateTime issueDate) {
        this.issueDate = issueDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }


    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getTaxAmountMun() {
        return taxAmountMun;
    }

    public void setTaxAmountMun(BigDecimal taxAmountMun) {
        this.taxAmountMun = taxAmountMun;
    }

    public BigDecimal getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(BigDecimal subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public ArrayList<CatalogItem> getItemsInCart() {
        return itemsInCart;
    }

    /**
     * Replaces the list and rebuilds the map from scratch. When two items share an id, the later
     * one in the list takes the map entry. A null list throws a NullPointerException at size().
     */
    public void setItemsInCart(ArrayList<CatalogItem> itemsInCart) {
        this.itemsInCart = itemsInCart;
        itemsInCartMap.clear();
        for (int i = 0; i < this.itemsInCart.size(); i++) {
            CatalogItem it = this.itemsInCart.get(i);
            itemsInCartMap.put(it.getItemId(), it);
        }
    }

    /**
     * Creates and keeps an empty OTCAddress on the first call when none was parsed or set, so this
     * never returns null.
     */
    public OTCAddress getPrimaryDeliveryInfo() {
        if(primaryDeliveryInfo == null){
            primaryDeliveryInfo = new OTCAddress();
        }
        return primaryDeliveryInfo;
    }

    public void setPrimaryDeliveryInfo(OTCAddress primaryDeliveryInfo) {
        this.primaryDeliveryInfo = primaryDeliveryInfo;
    }

    /**
     * Returns each cart item at most once, as soon as any of its WarningType ids resolves through
     * getWarningType to something other than NO_WARNING. Items whose entries all give NO_WARNING
     * are left out, and an empty cart gives an empty list.
     */
    public ArrayList<CatalogItem> getItemsWithWarnings(CatalogItemWarningType type){
        ArrayList<CatalogItem> listOrders = this.getItemsInCart();
        ArrayList<CatalogItem> listWarningOrders = new ArrayList<>();

            for(CatalogItem order : listOrders){

                for (WarningType warn : order.getWarningTypeId()) {
                    if(order.getWarningType(warn.getWarningTypeId()) != CatalogItemWarningType.NO_WARNING){
                        listWarningOrders.add(order);
                        // Stops at the first warning, so an item with two warnings is added only
                        // once.
                        break;
                    }
                }
            }


        return listWarningOrders;
    }


    /**
     * Result of submitting this order, stored by callers; it has no Gson annotations.
     */
    private OTCOrderSubmitResponse orderSubmitResponse;

    public void setOrderSubmitResponse(OTCOrderSubmitResponse orderSubmitResponse){
        this.orderSubmitResponse = orderSubmitResponse;
    }

    public OTCOrderSubmitResponse getOrderSubmitResponse(){
        return this.orderSubmitResponse;
    }

    /**
     * Compares the other order's issue date with this one's, which reverses the natural order:
     * when this order was issued later, the result is negative and it sorts first. Both orders
     * need a non-null issueDate, or toDate() throws.
     */
    @Override
    public int compareTo(OTCOrder o) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(o.getIssueDate().toDate());

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(this.issueDate.toDate());
        return calendar.compareTo(calendar2);
    }

    public DateTime getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(DateTime deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }


    /**
     * If the id is already in the map, replaces the list entry with the same id at its existing
     * position, so list order and size stay the same; otherwise appends the item. List entries
     * with a null id are skipped during the search. This requires itemsInCart to be non-null and
     * relies on the map matching the list.
     */
    public void addItemToCart(CatalogItem item){
        if(this.itemsInCartMap.containsKey(item.getItemId())){
            for (int i=0; i<itemsInCart.size(); i++){
                CatalogItem it = itemsInCart.get(i);
                if(it.getItemId()!=null){
                    if(it.getItemId().equals(item.getItemId())){
                        itemsInCart.set(i, item);
                        this.itemsInCartMap.put(item.getItemId(), item);
                        break;
                    }
                }

            }
        }else{
            itemsInCart.add(item);
            itemsInCartMap.put(item.getItemId(), item);
        }
    }

    /**
     * Looks the id up in itemsInCartMap and returns null when it is absent.
     */
    public CatalogItem getItemFromCart(Integer OTCProductID){
        return  this.itemsInCartMap.get(OTCProductID);
    }

    /**
     * Removes only the map entry; itemsInCart still holds the item, so calculateTotal and
     * getItemsInCartCount still count it.
     */
    public void removeItemFromCartMap(CatalogItem item){
        this.itemsInCartMap.remove(item.getItemId());
    }

    /**
     * Overwrites total with the sum of msrp times quantity, leaving out tax, taxAmountMun and
     * discount. For example, 2.50 × 3 plus 1.00 × 2 gives 9.50. Throws if itemsInCart is null.
     */
    public void calculateTotal(){
        this.total = BigDecimal.ZERO;
        for(CatalogItem item : itemsInCart){
            total = total.add(item.getMsrp().multiply(BigDecimal.valueOf(item.getQuantity())));
        }
    }

    /**
     * Sums quantities, not distinct items, so quantities 2 and 3 give "5". A null list gives "0".
     */
    public String getItemsInCartCount(){
        int countInt = 0;
        if(itemsInCart!=null){
            for (int i=0; i<itemsInCart.size(); i++){
                CatalogItem it = itemsInCart.get(i);
                countInt += it.getQuantity();
            }
        }

        return String.valueOf(countInt);

    }

    /**
     * Builds the submit payload: one Item per cart entry carrying code, price text, quantity, tax
     * and name, plus an order total recomputed from the cart, the delivery address, phones and
     * provider ids.
     */
    public static SubmitOTCOrder convertToSubmitOTCOrder(OTCOrder order) {
        SubmitOTCOrder sub = new SubmitOTCOrder();
        ShippingAddress address = new ShippingAddress();

        ArrayList<Item> itm = new ArrayList<>();
        // Starting from "0.00" keeps at least two decimal places in the total. An empty cart gives
        // "0.00", and 2.5 × 3 gives "7.50".
        BigDecimal totalToUse = new BigDecimal("0.00");
        for (CatalogItem item : order.getItemsInCart()) {
            Item i = new Item();
            i.setItemId(item.getItemCode());
            i.setPrice(item.getMsrp().toString());
            i.setQuantity(item.getQuantity());
            i.setTax(item.getTaxAmount());
            i.setName(item.getName());
            itm.add(i);
            totalToUse = totalToUse.add(item.getMsrp().multiply(BigDecimal.valueOf(i.getQuantity())));
        }


        sub.setOrderTotal(totalToUse.toString());

        OTCAddress otcAddress = order.getPrimaryDeliveryInfo();
        if (otcAddress != null) {


            address.setAddress1(otcAddress.getBeneficiaryAddress().getAddressLine1());
            address.setAddress2(otcAddress.getBeneficiaryAddress().getAddressLine2());
            address.setCity(otcAddress.getBeneficiaryAddress().getCountryName());
            address.setState(otcAddress.getBeneficiaryAddress().getStateName());
            address.setZipCode(otcAddress.getBeneficiaryAddress().getZipCode());
            // The country is always the USA constant, whatever the parsed address holds.
            address.setCountry(Countries.Country.USA.toString());

            sub.setPrimaryPhone(otcAddress.getPrimaryPhone());
            // A missing secondary phone is sent as an empty string rather than null.
            String secondaryPhone = otcAddress.getSecondaryPhone() != null ? otcAddress.getSecondaryPhone() : "";
            sub.setSecondaryPhone(secondaryPhone);
            sub.setShippingAddress(address);
            sub.setItems(itm);
            // Takes both provider ids from the first provider in the User singleton's list. With a
            // null or empty list it falls back to the temporary ids and sends a null or empty one
            // as an empty string.
            List<OTCProvider> otcProviderLst = User.getInstance().getOtcProvider();
            if(otcProviderLst!=null && otcProviderLst.size()>0){
                OTCProvider otcProvider = otcProviderLst.get(0);
                sub.setProviderId(otcProvider.getProviderId());
                sub.setProviderIdProtected(otcProvider.getSeviceProviderKeyProtected());
            }
            else{
                String tempProvider = User.getInstance().getTemporaryProviderId();
                String tempProviderProtected = User.getInstance().getTemporaryProtectedProviderId();
                String providerId = TextUtils.isEmpty(tempProvider)? "" : tempProvider;
                String seviceProviderKeyProtected = TextUtils.isEmpty(tempProviderProtected)?"": tempProviderProtected;
                sub.setProviderId(providerId);
                sub.setProviderIdProtected(seviceProviderKeyProtected);
            }

            // Platform and version code are fixed strings added to every submitted order.
            sub.setPlatform("Android");
            sub.setVersionCode("1.39.0");
        }
        return sub;
    }

}
