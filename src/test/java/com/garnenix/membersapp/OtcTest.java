package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.otc.OTCCartActivity;
import com.garnenix.membersapp.otc.OTCCatalogActivity;
import com.garnenix.membersapp.otc.OTCCategoriesActivity;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCDeliveryActivity;
import com.garnenix.membersapp.otc.OTCHistoryActivity;
import com.garnenix.membersapp.otc.OTCItemDetailActivity;
import com.garnenix.membersapp.otc.OTCMainActivity;
import com.garnenix.membersapp.otc.OTCOrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** OTC and "A Tu Mesa" shopping, order history, wallet, vending-machine code. */
@RunWith(RobolectricTestRunner.class)
public class OtcTest extends AppTest {

    /** Catalog, search, cart within the balance, delivery address, order kept, balance down. */
    @Test
    public void memberOrdersFromTheOtcCatalogWithinHerBalance() throws Exception {
        Activity main = fromHome(R.string.otc);
        assertEquals(OTCMainActivity.class, main.getClass());

        Activity categories = tap(main.findViewById(R.id.menuOTCCatalog));
        assertEquals(OTCCategoriesActivity.class, categories.getClass());
        Activity catalog = tap(row(categories.findViewById(R.id.rv_otc), "Analgésicos"));
        assertEquals(OTCCatalogActivity.class, catalog.getClass());
        assertEquals("$40.00", text(catalog, R.id.tv_available_balance));

        // two of the first item from its row, one of the second from its detail screen
        RecyclerView items = catalog.findViewById(R.id.rv_otc_catalog);
        row(items, "Acetaminofén 500 mg, 100 tabletas").findViewById(R.id.ib_add_items).performClick();
        host.run();
        row(items, "Acetaminofén 500 mg, 100 tabletas").findViewById(R.id.btnAddItem).performClick();
        host.run();
        assertEquals("$13.00", text(catalog, R.id.tvCart));
        Activity detail = tap(row(items, "Ibuprofeno 200 mg, 50 tabletas"));
        assertEquals(OTCItemDetailActivity.class, detail.getClass());
        assertEquals(catalog, tap(detail.findViewById(R.id.btn_addToCart)));
        assertEquals("$18.25", text(catalog, R.id.tvCart));

        // search finds the bandages in another category
        SearchView search = (SearchView) optionsMenu(catalog).findItem(R.id.search_menu).getActionView();
        search.setQuery("vendas", true);
        host.run();
        row(items, "Vendas adhesivas, 30 unidades").findViewById(R.id.btnAddItem).performClick();
        host.run();
        assertEquals("$22.00", text(catalog, R.id.tvCart));

        // the cart drops the ibuprofen
        Activity cart = tap(catalog.findViewById(R.id.btn_go_to_cart));
        assertEquals(OTCCartActivity.class, cart.getClass());
        row(cart.findViewById(R.id.rv_otc_cart), "Ibuprofeno 200 mg, 50 tabletas").findViewById(R.id.btnAddItem).performClick();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("$16.75", text(cart, R.id.tvCart));

        // delivery to the member's address
        Activity delivery = tap(cart.findViewById(R.id.btn_checkout));
        assertEquals(OTCDeliveryActivity.class, delivery.getClass());
        row(delivery.findViewById(R.id.rv_addresses), "Calle Luna 123").findViewById(R.id.primaryDeliveryInfo).performClick();
        Activity done = tap(delivery.findViewById(R.id.placeorderbutton));
        assertEquals(OTCOrderDetailActivity.class, done.getClass());
        assertTrue(text(done, R.id.orderNumDetailtextView43).matches("OTC-\\d{4}-0002"));
        assertEquals("Calle Luna 123", text(done, R.id.orderAddr1DetailtextView48));
        assertEquals("$16.75", text(done, R.id.tv_subtotal));
        assertEquals("$16.75", text(done, R.id.tv_total));

        JsonObject otc = kept("maria.rivera");
        assertEquals("23.25", otc.get("balance").getAsString());
        JsonArray orders = otc.getAsJsonArray("orders");
        JsonObject kept = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("16.75", kept.get("totalAmount").getAsString());
        assertEquals(2, kept.getAsJsonArray("detail").size());
        assertEquals("00901", kept.getAsJsonObject("address").getAsJsonObject("beneficiaryAddress").get("zipCode").getAsString());
    }

    /**
     * The balance check of the catalog, then the delivery addresses: one added and one edited are
     * kept by the server, and one more than the limit of extra addresses is refused.
     */
    @Test
    public void itemBeyondTheBalanceAndAddressesBeyondTheLimitAreRefused() throws Exception {
        Activity main = fromHome(R.string.otc);
        Activity categories = tap(main.findViewById(R.id.menuOTCCatalog));
        Activity catalog = tap(row(categories.findViewById(R.id.rv_otc), "Primeros auxilios"));
        RecyclerView items = catalog.findViewById(R.id.rv_otc_catalog);
        row(items, "Monitor de presión arterial").findViewById(R.id.btnAddItem).performClick();
        host.run();
        assertEquals("Your available balance is $40.00.", dialogMessage());
        answerDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("$0.00", text(catalog, R.id.tvCart));
        row(items, "Vendas adhesivas, 30 unidades").findViewById(R.id.btnAddItem).performClick();
        host.run();
        Activity cart = tap(catalog.findViewById(R.id.btn_go_to_cart));
        Activity delivery = tap(cart.findViewById(R.id.btn_checkout));
        RecyclerView addresses = delivery.findViewById(R.id.rv_addresses);

        newAddress(delivery, "Calle Sol 45", 2, "00979");
        newAddress(delivery, "Ave. Ponce de León 500", 1, "00961");
        assertEquals(3, addresses.getAdapter().getItemCount());
        assertNotNull(row(addresses, "Calle Sol 45"));

        tap(row(addresses, "Ave. Ponce de León 500").findViewById(R.id.editAddresstextView8));
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.address2editText2)).setText("Suite 2");
        tap(form.findViewById(R.id.saveAddressbutton));
        assertNotNull(row(addresses, "Suite 2"));

        tap(delivery.findViewById(R.id.addAddressButton));
        assertEquals(delivery.getString(R.string.otc_max_number_addresses_error), dialogMessage());
        JsonArray kept = kept("maria.rivera").getAsJsonObject("delivery").getAsJsonArray("otcAddresses");
        assertEquals(2, kept.size());
        assertEquals("Carolina", kept.get(0).getAsJsonObject().get("country").getAsString());
        assertEquals("Suite 2", kept.get(1).getAsJsonObject().get("address2").getAsString());
    }

    /**
     * The last order on the hub, the order history and one order's detail, for OTC and for
     * "A Tu Mesa"; an order-status push opens one order by its number.
     */
    @Test
    public void orderHistoriesOfOtcAndATuMesa() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity main = tapHomeEntry(home, R.string.otc);
        assertEquals("OTC-2026-0001", text(main, R.id.lastOrderTotaltextView));
        Activity history = tap(main.findViewById(R.id.menuOTCHistory));
        assertEquals(OTCHistoryActivity.class, history.getClass());
        RecyclerView orders = history.findViewById(R.id.orderListRecyclerView);
        assertEquals(1, orders.getAdapter().getItemCount());
        tap(row(orders, "$11.75"));
        assertEquals("OTC-2026-0001", text(history, R.id.orderNumDetailtextView43));
        assertEquals(history.getString(R.string.delivered), text(history, R.id.statusDetailtextView45));
        assertEquals("2", text(history, R.id.orderItemsDetailtextView46));

        main = tapHomeEntry(backTo(home), R.string.aTuMesa);
        assertEquals("ATM-2026-0001", text(main, R.id.lastOrderTotaltextView));
        history = tap(main.findViewById(R.id.menuOTCHistory));
        tap(row(history.findViewById(R.id.orderListRecyclerView), "$23.24"));
        assertEquals("Descuento A Tu Mesa - $5.00", text(history, R.id.tv_discount));

        Intent push = new Intent(host.app, OTCHistoryActivity.class).putExtra("catalogType", MembersCatalogs.ATM_CATALOG)
                .putExtra("orderNumber", "ATM-2026-0001").putExtra("notificationTypeId", 29);
        Activity order = host.start(push);
        assertEquals("ATM-2026-0001", text(order, R.id.orderNumDetailtextView43));
        assertEquals("$23.24", text(order, R.id.tv_total));
    }

    /**
     * "A Tu Mesa" order: refused below the minimum purchase, then the food catalog with the
     * member's discount, a card from the wallet, the payment page in the pin pad's WebView; the
     * order is kept and listed.
     */
    @Test
    public void aTuMesaOrderIsPaidOnThePinPadAndListed() throws Exception {
        Activity main = fromHome(R.string.aTuMesa);
        assertEquals(com.garnenix.membersapp.wallet.ListWalletActivity.class, tap(main.findViewById(R.id.menuPaymentMethods)).getClass());
        assertEquals(main, back());
        Activity categories = tap(main.findViewById(R.id.menuOTCCatalog));
        assertTrue(text(categories, R.id.minimumAmountWarningLabel).contains("25.00"));
        Activity catalog = tap(row(categories.findViewById(R.id.rv_otc), categories.getString(R.string.all_products_a_tu_mesa)));
        RecyclerView items = catalog.findViewById(R.id.rv_otc_catalog);
        row(items, "Arroz grano largo, 5 lb").findViewById(R.id.btnAddItem).performClick();
        host.run();
        tap(catalog.findViewById(R.id.btn_go_to_cart));
        assertEquals(catalog.getString(R.string.a_tu_mesa_insufficient_amount_message, "25.00"), dialogMessage());
        answerDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(catalog, host.current);

        row(items, "Pechuga de pollo, 2 lb").findViewById(R.id.ib_add_items).performClick();
        host.run();
        row(items, "Pechuga de pollo, 2 lb").findViewById(R.id.btnAddItem).performClick();
        row(items, "Aguacates, 2 unidades").findViewById(R.id.btnAddItem).performClick();
        host.run();
        assertEquals("$27.22", text(catalog, R.id.tvCart));
        Activity cart = tap(catalog.findViewById(R.id.btn_go_to_cart));
        Activity delivery = tap(cart.findViewById(R.id.btn_checkout));
        Activity review = tap(delivery.findViewById(R.id.placeorderbutton));
        assertEquals(ATuMesaPlaceOrderActivity.class, review.getClass());
        assertEquals("$0.27", text(review, R.id.tv_municipal_tax));
        assertEquals("Descuento A Tu Mesa - $5.00", text(review, R.id.tv_discount));
        assertEquals("$22.49", text(review, R.id.tv_total));
        assertTrue(!review.findViewById(R.id.btn_complete_order).isEnabled());

        Activity wallet = tap(review.findViewById(R.id.btn_select_payment_method));
        assertEquals(review, tap(row(wallet.findViewById(R.id.lst_wallet), "**** **** **** 1111").findViewById(R.id.cardView)));
        assertEquals("1111", text(review, R.id.tv_last_digits_card).trim());
        tap(review.findViewById(R.id.btn_complete_order));
        Activity pinPad = answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ATuMesaPinPadActivity.class, pinPad.getClass());

        // the WebView's page: the member types the card's PIN and pays
        android.webkit.WebView page = pinPad.findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(fetch(url, null).contains("Total: $22.49"));
        String paid = fetch(url + "/pay", "pin=4321");
        java.util.regex.Matcher next = java.util.regex.Pattern.compile("url=([^\"]+)").matcher(paid);
        assertTrue(next.find());
        String result = host.server.baseUrl() + next.group(1);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(result));
        host.run();
        assertEquals("Orden recibida", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(main, answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(main, R.id.lastOrderTotaltextView).matches("ATM-\\d{4}-0002"));

        JsonArray orders = kept("maria.rivera").getAsJsonArray("aTuMesaOrders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("22.49", order.get("totalAmount").getAsString());
        assertEquals("5.00", order.get("discount").getAsString());
        assertEquals(3, order.getAsJsonArray("detail").size());
        assertEquals(2, order.getAsJsonArray("detail").get(1).getAsJsonObject().get("quantity").getAsInt());
    }

    /**
     * The wallet from Profile: an invalid card number is refused, a new card is added with
     * its holder's data and kept, and a saved card is deleted.
     */
    @Test
    public void walletAddsAValidCardAndDeletesOne() throws Exception {
        Activity wallet = tapMenuRow(fromHome(R.string.home_button_profile), R.id.list_menu_profile_home, "wallet");
        assertEquals(com.garnenix.membersapp.wallet.ListWalletActivity.class, wallet.getClass());
        RecyclerView cards = wallet.findViewById(R.id.lst_wallet);
        assertEquals(1, cards.getAdapter().getItemCount());

        Activity card = tap(((androidx.appcompat.app.AppCompatActivity) wallet).getSupportActionBar().getCustomView().findViewById(R.id.profile_ab_action));
        ((android.widget.Spinner) card.findViewById(R.id.spinner_credit_card_logos)).setSelection(1);
        host.run();
        TextView number = card.findViewById(R.id.edt_card_number);
        number.setText("5555 5555 5555 4445");
        number.getOnFocusChangeListener().onFocusChange(number, false);
        host.run();
        assertEquals(card.getString(R.string.my_wallet_card_no_valid), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        ((TextView) card.findViewById(R.id.edt_card_expiration)).setText("09/2031");
        ((TextView) card.findViewById(R.id.edt_card_cvc)).setText("321");
        assertTrue(!card.findViewById(R.id.btn_confirm_action).isEnabled());
        number.setText("5555555555554444");
        Activity holder = tap(card.findViewById(R.id.btn_confirm_action));
        ((TextView) holder.findViewById(R.id.edt_card_holder_fn)).setText("María");
        ((TextView) holder.findViewById(R.id.edt_card_holder_ln)).setText("Rivera");
        ((TextView) holder.findViewById(R.id.edt_card_holder_email)).setText("maria.rivera@example.org");
        ((TextView) holder.findViewById(R.id.edt_address_zip)).setText("00901");
        assertEquals(wallet, tap(holder.findViewById(R.id.btn_confirm_action)));
        assertEquals(2, cards.getAdapter().getItemCount());
        assertNotNull(row(cards, "**** **** **** 4444"));

        tap(row(cards, "**** **** **** 1111").findViewById(R.id.cardView));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, cards.getAdapter().getItemCount());
        JsonArray kept = kept("maria.rivera").getAsJsonArray("wallets");
        assertEquals(1, kept.size());
        assertEquals("4444", kept.get(0).getAsJsonObject().get("lastCardNumbers").getAsString());
        assertEquals("Master Card", kept.get(0).getAsJsonObject().get("cardTypeName").getAsString());
    }

    /**
     * The vending-machine code: a card number the server does not know is refused; then the
     * member's card, her birth date, zip code and phone, and the PIN with its QR code and the OTC
     * balance; a new code replaces the old one on the server.
     */
    @Test
    public void vendingMachineShowsAPinQrCodeAndBalance() throws Exception {
        Activity main = fromHome(R.string.otc);
        Activity machine = tap(main.findViewById(R.id.menuOTCVendingMachine));
        assertEquals(com.garnenix.membersapp.otc.OTCVendingMachineActivity.class, machine.getClass());
        ((TextView) machine.findViewById(R.id.step1_number)).setText("MMM999999999");
        tap(machine.findViewById(R.id.confirm_action));
        assertEquals("No encontramos un afiliado con beneficio OTC con ese número.", dialogMessage());
        answerDialog(DialogInterface.BUTTON_NEUTRAL);

        // the card's barcode, scanned
        Activity scanner = tap(machine.findViewById(R.id.scan_action));
        me.dm7.barcodescanner.zbar.Result barcode = new me.dm7.barcodescanner.zbar.Result();
        barcode.setContents("MMM000100101");
        ((com.garnenix.membersapp.profile.CardNumberScanActivity) scanner).handleResult(barcode);
        assertEquals(machine, step());
        assertEquals("MMM000100101", text(machine, R.id.step1_number));
        tap(machine.findViewById(R.id.confirm_action));
        ((TextView) machine.findViewById(R.id.txtMonth)).setText("03");
        ((TextView) machine.findViewById(R.id.txtDay)).setText("05");
        ((TextView) machine.findViewById(R.id.txtYear)).setText("1955");
        ((TextView) machine.findViewById(R.id.step2_zipcode)).setText("00901");
        ((TextView) machine.findViewById(R.id.step2_phonenumber)).setText("(787) 555-0101");
        tap(machine.findViewById(R.id.confirm_action));

        String pin = text(machine, R.id.tv_pin_code);
        assertTrue(pin.matches("\\d{6}"));
        assertNotNull(((android.widget.ImageView) machine.findViewById(R.id.iv_qr_code)).getDrawable());
        assertEquals(machine.getString(R.string.current_balance) + ": $40.00", text(machine, R.id.tv_current_balance));
        JsonArray codes = kept("maria.rivera").getAsJsonObject("kiosk").getAsJsonArray("codes");
        assertEquals(pin, codes.get(0).getAsString());

        tap(machine.findViewById(R.id.btn_regenerate_code));
        assertEquals(1, codes.size());
        assertEquals(text(machine, R.id.tv_pin_code), codes.get(0).getAsString());

        // leaving while a new code is asked for, or while the card number is checked, closes the screen quietly
        machine.findViewById(R.id.btn_regenerate_code).performClick();
        assertEquals(main, back());
        Activity again = tap(main.findViewById(R.id.menuOTCVendingMachine));
        ((TextView) again.findViewById(R.id.step1_number)).setText("MMM000100101");
        again.findViewById(R.id.confirm_action).performClick();
        assertEquals(main, back());
    }

    // ------------------------------------------------------------------ steps

    /** Adds a delivery address through the screen's form, titled as another address. */
    private void newAddress(Activity delivery, String line, int county, String zipCode) throws Exception {
        tap(delivery.findViewById(R.id.addAddressButton));
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals(delivery.getString(R.string.secondaryAddress), ((TextView) form.findViewById(R.id.textView7)).getText().toString());
        ((TextView) form.findViewById(R.id.address1editText)).setText(line);
        ((android.widget.Spinner) form.findViewById(R.id.citiesspinner)).setSelection(county);
        ((TextView) form.findViewById(R.id.zipCodeeditText4)).setText(zipCode);
        ((TextView) form.findViewById(R.id.primaryPhoneeditText5)).setText("7875550123");
        tap(form.findViewById(R.id.saveAddressbutton));
    }

    /** What the server keeps for a member's OTC and "A Tu Mesa" shopping. */
    private JsonObject kept(String username) {
        return member(username).getAsJsonObject("otc");
    }

    /** The member signs in and opens the home menu's entry of that title. */
    private Activity fromHome(int title) throws Exception {
        return tapHomeEntry(signInToHome("maria.rivera", "Maria2026", "Canela"), title);
    }

    /** Lays a list out tall enough for all its rows and returns the row that shows the text. */
    private static View row(RecyclerView list, String shown) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), shown)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    private static boolean shows(View view, String shown) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(shown)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Menu optionsMenu(Activity screen) {
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertNotNull("options menu of " + screen, menu);
        return menu;
    }

    /** What the WebView would load: a page of the server, optionally a posted form. */
    private static String fetch(String url, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The WebView's request for a page it is sent to. */
    private static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }
}
