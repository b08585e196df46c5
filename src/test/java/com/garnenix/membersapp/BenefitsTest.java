package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.Benefits.BenefitDetailsActivity;
import com.garnenix.membersapp.Benefits.BenefitsMainActivity;
import com.garnenix.membersapp.Benefits.BenefitsRequestsHistoryActivity;
import com.garnenix.membersapp.Benefits.BenefitsRequestsHistoryDetailActivity;
import com.garnenix.membersapp.Benefits.Flexicard.FlexicardRequestFlexicardActivity;
import com.garnenix.membersapp.Benefits.Flexicard.FlexicardRequestsHistoryActivity;
import com.garnenix.membersapp.faq.FAQActivity;
import com.garnenix.membersapp.otc.OTCCategoriesActivity;
import com.garnenix.membersapp.otc.OTCHistoryActivity;
import com.garnenix.membersapp.otc.OTCVendingMachineActivity;
import com.garnenix.membersapp.servicesActivities.DeductibleTrackingActivity;
import com.garnenix.membersapp.servicesActivities.FlexicardMerchantsActivity;
import com.garnenix.membersapp.servicesActivities.FlexicardTransactionSummary;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The benefits of the member's product, Flexicard, road assistance and home repairs. */
@RunWith(RobolectricTestRunner.class)
public class BenefitsTest extends AppTest {

    private JsonObject balance(String key) {
        for (JsonElement balance : member("maria.rivera").getAsJsonArray("benefitsBalance")) {
            if (balance.getAsJsonObject().get("productBenefitKey").getAsString().equals(key)) {
                return balance.getAsJsonObject();
            }
        }
        return null;
    }

    private Activity benefitsOfMaria() throws Exception {
        Activity benefits = tapHomeEntry(signInToHome("maria.rivera", "Maria2026", "Canela"), R.string.home_button_benefits);
        assertEquals(BenefitsMainActivity.class, benefits.getClass());
        return benefits;
    }

    /** Opens the detail of the benefit listed at this row. */
    private Activity detail(Activity benefits, int position) throws Exception {
        row((RecyclerView) benefits.findViewById(R.id.rv_benefits), position).performClick();
        Activity detail = host.run();
        assertEquals(BenefitDetailsActivity.class, detail.getClass());
        return detail;
    }

    /** The texts of the menu rows of a benefit's detail, "balance" for its balance card. */
    private static String rows(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.rv_benefitDetails);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView name = row.findViewById(R.id.tv_name);
            rows.append(row.findViewById(R.id.donut_percent) != null ? "balance " + text(row, R.id.donut_percent)
                    : name != null ? name.getText() : list.findViewHolderForAdapterPosition(i).getClass().getSimpleName()).append("|");
        }
        return rows.toString();
    }

    /** Taps the menu row of a benefit's detail with this text; returns the screen reached. */
    private Activity tapRow(Activity detail, String name) throws Exception {
        RecyclerView list = detail.findViewById(R.id.rv_benefitDetails);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.tv_name) != null && text(row, R.id.tv_name).equals(name)) {
                row.performClick();
                return host.run();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Each available benefit with its balance, and its detail with the rows the features allow. */
    @Test
    public void benefitsShowTheirBalanceAndTheRowsTheFeaturesAllow() throws Exception {
        Activity benefits = benefitsOfMaria();
        RecyclerView list = benefits.findViewById(R.id.rv_benefits);
        // vision is not available to the member
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Out-of-pocket maximum", text(row(list, 0), R.id.benefitsCell_tv_name));
        assertEquals("$2,550.00", text(row(list, 0), R.id.benefitsCell_tv_attribute_value));
        assertEquals("18 trips", text(row(list, 3), R.id.benefitsCell_tv_attribute_value));

        Activity moop = detail(benefits, 0);
        assertEquals("balance 25%|", rows(moop));
        assertEquals("$3,400.00", text(row((RecyclerView) moop.findViewById(R.id.rv_benefitDetails), 0), R.id.limit_value));
        host.back();
        assertEquals("balance 18 trips|", rows(detail(benefits, 3)));
        host.back();
        assertEquals("balance $1,000.00|", rows(detail(benefits, 4)));
        host.back();

        Activity otc = detail(benefits, 2);
        assertEquals("balance $225.00|OTC catalog|FAQs|Vending machine code|My OTC orders|LastOrderViewHolder|", rows(otc));
        // the OTC rows and the last order open the OTC screens with the member's data
        Activity categories = tapRow(otc, "OTC catalog");
        assertEquals(OTCCategoriesActivity.class, categories.getClass());
        // "all products", then her catalog's two categories
        assertEquals(3, ((RecyclerView) categories.findViewById(R.id.rv_otc)).getAdapter().getItemCount());
        backTo(otc);
        assertEquals(OTCVendingMachineActivity.class, tapRow(otc, "Vending machine code").getClass());
        backTo(otc);
        Activity orders = tapRow(otc, "My OTC orders");
        assertEquals(OTCHistoryActivity.class, orders.getClass());
        assertEquals(1, ((RecyclerView) orders.findViewById(R.id.orderListRecyclerView)).getAdapter().getItemCount());
        backTo(otc);
        Activity order = tap(row((RecyclerView) otc.findViewById(R.id.rv_benefitDetails), 5));
        assertEquals(OTCHistoryActivity.class, order.getClass());
        assertEquals("OTC-2026-0001", text(order, R.id.orderNumDetailtextView43));
        backTo(otc);
        Activity faq = tapRow(otc, "FAQs");
        assertEquals(FAQActivity.class, faq.getClass());
        assertEquals(faq.getString(R.string.faq_otc_title_header), text(faq.getWindow().getDecorView(), R.id.tv_titleHeader));
        assertEquals(2, ((RecyclerView) faq.findViewById(R.id.rv_faqs)).getAdapter().getItemCount());
    }

    /** Flexicard: its transactions, a replacement card request kept by the server and listed. */
    @Test
    public void flexicardReplacementCardIsRequestedAndListed() throws Exception {
        Activity benefits = benefitsOfMaria();
        Activity lima = detail(benefits, 1);
        assertEquals("balance $467.55|RecentTransactionsViewHolder|Request a new Flexicard|My Flexicard requests|Participating merchants|",
                rows(lima));
        row((RecyclerView) lima.findViewById(R.id.rv_benefitDetails), 1).performClick();
        Activity transactions = host.run();
        assertEquals(FlexicardTransactionSummary.class, transactions.getClass());
        assertEquals(3, ((RecyclerView) transactions.findViewById(R.id.rv_flexicard_transactions)).getAdapter().getItemCount());
        host.back();
        assertEquals(FlexicardMerchantsActivity.class, tapRow(lima, "Participating merchants").getClass());
        host.back();

        Activity request = tapRow(lima, "Request a new Flexicard");
        assertEquals(FlexicardRequestFlexicardActivity.class, request.getClass());
        assertTrue(!request.findViewById(R.id.btn_flexicard_confirm).isEnabled());
        request.findViewById(R.id.radioLost).performClick();
        request.findViewById(R.id.btn_flexicard_confirm).performClick();
        host.run();
        assertEquals(View.VISIBLE, request.findViewById(R.id.requestFlexicardResultLayout).getVisibility());
        assertEquals("Request sent: Lost card", text(request.getWindow().getDecorView(), R.id.tv_flexicarMessageTitle));
        assertEquals("Your request was received. Case number: CAS-01002", text(request.getWindow().getDecorView(), R.id.flexicardMessageBody));
        JsonObject kept = member("maria.rivera").getAsJsonArray("flexicardRequests").get(1).getAsJsonObject();
        assertEquals(7637, kept.get("categoryCode").getAsInt());
        assertEquals(1, kept.get("status").getAsInt());

        request.findViewById(R.id.flexicardMessageAccept).performClick();
        Activity history = host.run();
        assertEquals(FlexicardRequestsHistoryActivity.class, history.getClass());
        RecyclerView requests = history.findViewById(R.id.rv_flexicard_requests);
        assertEquals(2, requests.getAdapter().getItemCount());
        View newest = row(requests, 0);
        assertEquals("CAS-01002", text(newest, R.id.tv_flexicard_history_case_number_value));
        assertEquals("Lost card", text(newest, R.id.tv_flexicard_history_category_value));
        assertEquals("New", text(newest, R.id.tv_flexicard_history_status_value));
    }

    /** While a request is open the server refuses another one, and its reason shows. */
    @Test
    public void secondCardRequestIsRefusedWithTheServersReason() throws Exception {
        member("maria.rivera").getAsJsonArray("flexicardRequests").get(0).getAsJsonObject().addProperty("status", 2);
        Activity request = tapRow(detail(benefitsOfMaria(), 1), "Request a new Flexicard");
        request.findViewById(R.id.radioStolen).performClick();
        request.findViewById(R.id.btn_flexicard_confirm).performClick();
        host.run();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Ya tiene una solicitud de tarjeta Flexicard en proceso.", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, request.findViewById(R.id.flexicardRequestInitialLayout).getVisibility());
        assertEquals(1, member("maria.rivera").getAsJsonArray("flexicardRequests").size());
    }

    /** Road assistance and home repairs: history, one service, the last service, request and call. */
    @Test
    public void roadAssistanceAndHomeRepairsShowTheirServices() throws Exception {
        Activity benefits = benefitsOfMaria();
        Activity road = detail(benefits, 6);
        assertEquals("balance 3|Service history|LastServiceViewHolder|Request road assistance|", rows(road));
        Activity history = tapRow(road, "Service history");
        assertEquals(BenefitsRequestsHistoryActivity.class, history.getClass());
        RecyclerView services = history.findViewById(R.id.rv_benefitRequestHistory);
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals("6402", text(row(services, 0), R.id.tv_number_description));
        row(services, 0).performClick();
        Activity service = host.run();
        assertEquals(BenefitsRequestsHistoryDetailActivity.class, service.getClass());
        assertEquals("Cambio de batería", text(service.getWindow().getDecorView(), R.id.tv_service_description));
        assertEquals("En camino", text(service.getWindow().getDecorView(), R.id.tv_request_status_description));
        int before = host.outside.size();
        service.findViewById(R.id.btn_details).performClick();
        host.run();
        assertEquals("http://127.0.0.1/asistencia/seguimiento/6402", host.outside.get(before).getDataString());
        host.back();
        host.back();
        // the last-service card opens the newest service; the request opens the assistance site
        row((RecyclerView) road.findViewById(R.id.rv_benefitDetails), 2).performClick();
        assertEquals("6402", text(host.run().getWindow().getDecorView(), R.id.tv_number_description));
        host.back();
        tapRow(road, "Request road assistance");
        assertEquals("http://127.0.0.1/asistencia/solicitar", host.outside.get(before + 1).getDataString());
        host.back();

        Activity repairs = detail(benefits, 5);
        assertEquals("balance $380.00|Service history|LastServiceViewHolder|BenefitRequestServiceCallHolder|", rows(repairs));
        TextView call = row((RecyclerView) repairs.findViewById(R.id.rv_benefitDetails), 3).findViewById(R.id.text_View_phone2);
        Spanned text = (Spanned) call.getText();
        int number = text.toString().indexOf("787-555-0142");
        StyleSpan[] bold = text.getSpans(number, number + 12, StyleSpan.class);
        assertTrue(bold.length == 1 && text.getSpanStart(bold[0]) == number);
        assertEquals(1, ((RecyclerView) tapRow(repairs, "Service history").findViewById(R.id.rv_benefitRequestHistory)).getAdapter().getItemCount());

        // a push names one service by its number
        Intent push = new Intent(host.app, BenefitsRequestsHistoryDetailActivity.class).putExtra("serviceNumber", "6401").putExtra("notificationTypeId", 36);
        assertEquals("Remolque al taller", text(host.start(push).getWindow().getDecorView(), R.id.tv_service_description));
    }

    /**
     * A member without road-assistance services gets the server's reason on the history row; a
     * Flexicard with no transactions shows the plain link to them.
     */
    @Test
    public void benefitsWithoutServicesOrTransactions() throws Exception {
        member("maria.rivera").remove("roadAssistanceServices");
        member("maria.rivera").remove("flexicardTransactions");
        Activity benefits = benefitsOfMaria();
        Activity lima = detail(benefits, 1);
        assertEquals("balance $467.55|Recent transactions|Request a new Flexicard|My Flexicard requests|Participating merchants|",
                rows(lima));
        assertEquals(FlexicardTransactionSummary.class, tapRow(lima, "Recent transactions").getClass());
        backTo(benefits);
        Activity road = detail(benefits, 6);
        assertEquals("balance 3|Service history|Request road assistance|", rows(road));
        assertEquals(BenefitDetailsActivity.class, tapRow(road, "Service history").getClass());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Su plan no incluye este beneficio.", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }

    /** A balance whose rollover limit is zero or missing shows without a share used. */
    @Test
    public void balanceWithoutRolloverLimitShows() throws Exception {
        balance("lima").addProperty("maxBalanceRollOver", 0);
        balance("moop").remove("maxBalanceRollOver");
        Activity benefits = benefitsOfMaria();
        assertEquals("balance 0%|", rows(detail(benefits, 0)));
        host.back();
        assertEquals("balance $417.55", rows(detail(benefits, 1)).substring(0, 15));
        host.back();
        Activity expenses = tapMenuRow(tapHomeEntry(host.back(), R.string.home_button_services), R.id.list_menu_services_home, "menu_deductible_tracking");
        assertEquals(DeductibleTrackingActivity.class, expenses.getClass());
        assertEquals("0%", text(row((RecyclerView) expenses.findViewById(R.id.rv_my_expenses), 0), R.id.donut_percent));
    }
}
