package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.otc.OTCCartActivity;
import com.garnenix.membersapp.otc.OTCCatalogActivity;
import com.garnenix.membersapp.otc.OTCCategoriesActivity;
import com.garnenix.membersapp.otc.OTCDeliveryActivity;
import com.garnenix.membersapp.otc.OTCItemDetailActivity;
import com.garnenix.membersapp.otc.OTCMainActivity;
import com.garnenix.membersapp.otc.OTCOrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J35–J39: OTC and "A Tu Mesa" shopping, order history, wallet, vending-machine code. */
@RunWith(RobolectricTestRunner.class)
public class OtcTest extends AppTest {

    /** J35: catalog, search, cart within the balance, delivery address, order kept, balance down. */
    @Test
    public void memberOrdersFromTheOtcCatalogWithinHerBalance() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity main = tap(row(home.findViewById(R.id.rv_home), home.getString(R.string.otc)));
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
        detail.findViewById(R.id.btn_addToCart).performClick();
        returnTo(catalog);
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
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("$16.75", text(cart, R.id.tvCart));

        // delivery to the member's second address
        Activity delivery = tap(cart.findViewById(R.id.btn_checkout));
        assertEquals(OTCDeliveryActivity.class, delivery.getClass());
        row(delivery.findViewById(R.id.rv_addresses), "Ave. Ponce de León 500").findViewById(R.id.primaryDeliveryInfo).performClick();
        Activity done = tap(delivery.findViewById(R.id.placeorderbutton));
        assertEquals(OTCOrderDetailActivity.class, done.getClass());
        assertTrue(text(done, R.id.orderNumDetailtextView43).matches("OTC-\\d{4}-0002"));
        assertEquals("Ave. Ponce de León 500", text(done, R.id.orderAddr1DetailtextView48));
        assertEquals("$16.75", text(done, R.id.tv_total));

        JsonObject otc = kept("maria.rivera");
        assertEquals("23.25", otc.get("balance").getAsString());
        JsonArray orders = otc.getAsJsonArray("orders");
        JsonObject kept = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("16.75", kept.get("totalAmount").getAsString());
        assertEquals(2, kept.getAsJsonArray("detail").size());
        assertEquals("00961", kept.getAsJsonObject("address").getAsJsonObject("beneficiaryAddress").get("zipCode").getAsString());
    }

    // ------------------------------------------------------------------ steps

    /** What the server keeps for a member's OTC and "A Tu Mesa" shopping. */
    private JsonObject kept(String username) {
        for (com.google.gson.JsonElement member : host.server.data().getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("username").getAsString().equals(username)) {
                return member.getAsJsonObject().getAsJsonObject("otc");
            }
        }
        throw new AssertionError(username);
    }

    /** Clicks a view and runs the app until it waits again; returns the screen on top. */
    private Activity tap(View view) throws Exception {
        assertTrue("clickable: " + view, view.performClick());
        return host.run();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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

    /** The message of the dialog on top. */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the alert on top and runs the app on. */
    private Activity press(int which) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        return host.run();
    }

    /**
     * Back to an earlier screen as Android does: the finished screens above it hand their results
     * down, each to the screen under it, and it resumes.
     */
    private Activity returnTo(Activity screen) throws Exception {
        for (int i = host.activities.size() - 1; host.activities.get(i).get() != screen; i--) {
            ActivityController<? extends Activity> child = host.activities.get(i);
            Activity under = host.activities.get(i - 1).get();
            if (!child.get().isFinishing()) {
                child.get().finish();
            }
            child.pause().stop().destroy();
            host.activities.remove(i);
            host.activities.get(i - 1).pause();
            if (shadowOf(child.get()).getResultIntent() != null || shadowOf(child.get()).getResultCode() != Activity.RESULT_CANCELED) {
                shadowOf(under).receiveResult(child.get().getIntent(), shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
            }
            host.activities.get(i - 1).resume();
            host.current = under;
        }
        return host.run();
    }
}
