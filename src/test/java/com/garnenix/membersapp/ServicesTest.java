package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.NotificationType;
import com.garnenix.membersapp.common.UserMessage;
import com.garnenix.membersapp.common.UserMessageLanguage;
import com.garnenix.membersapp.directoryActivities.DirectoryHomeActivity;
import com.garnenix.membersapp.faq.FAQActivity;
import com.garnenix.membersapp.managers.MessagesManager;
import com.garnenix.membersapp.messageActivities.MessageDetailActivity;
import com.garnenix.membersapp.servicesActivities.ContactUsActivity;
import com.garnenix.membersapp.servicesActivities.DeductibleTrackingActivity;
import com.garnenix.membersapp.servicesActivities.EOBActivity;
import com.garnenix.membersapp.servicesActivities.EOBDocumentActivity;
import com.garnenix.membersapp.servicesActivities.FlexicardMerchantsActivity;
import com.garnenix.membersapp.servicesActivities.FlexicardTransactionSummary;
import com.garnenix.membersapp.servicesActivities.PreauthorizationActivity;
import com.garnenix.membersapp.servicesActivities.ReferralDetail;
import com.garnenix.membersapp.servicesActivities.ReferralsActivity;
import com.garnenix.membersapp.servicesActivities.ServicesHomeActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.PcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/** The Services and Directory menus, their screens and the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTest {

    private Activity servicesOfMaria() throws Exception {
        Activity services = tapHomeEntry(signInToHome("maria.rivera", "Maria2026", "Canela"), R.string.home_button_services);
        assertEquals(ServicesHomeActivity.class, services.getClass());
        return services;
    }

    /** Pre-authorizations, from the Services menu and from a message of type 1. */
    @Test
    public void preAuthorizationsOpenFromServicesAndFromAMessage() throws Exception {
        Activity preAuth = tapMenuRow(servicesOfMaria(), R.id.list_menu_services_home, "menu_pre_authorization");
        assertEquals(PreauthorizationActivity.class, preAuth.getClass());
        ExpandableListView list = preAuth.findViewById(R.id.preAuthListView);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertTrue(text(first, R.id.pre_auth_number).endsWith(" PA-2026-0801"));
        View firstDetail = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Resonancia magnética", text(firstDetail, R.id.preauthrization_service_type));
        assertEquals("Centro de Imágenes San Juan", text(firstDetail, R.id.preauthrization_requester));
        assertEquals("10.05.2026", text(firstDetail, R.id.preauthrization_approvalDate));
        View second = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("--", text(second, R.id.preauthrization_approvalDate));

        UserMessage message = new UserMessage();
        NotificationType type = new NotificationType();
        type.setNotificationTypeId("1");
        message.setNotificationType(type);
        message.setTitle("Pre-autorización aprobada");
        message.setBody("Su pre-autorización PA-2026-0801 fue aprobada.");
        message.setCreatedDate(new Date());
        message.setUserMessageLanguage(new UserMessageLanguage());
        MessagesManager.getInstance(host.app).setCurrentMessage(message);
        Activity detail = host.start(new Intent(host.app, MessageDetailActivity.class));
        detail.findViewById(R.id.btn_user_message_action_go).performClick();
        assertEquals(PreauthorizationActivity.class, host.run().getClass());
        assertTrue(host.current != preAuth);
    }

    /** Referrals, one referral's detail, a call to the specialist and to the PCP. */
    @Test
    public void referralsOpenTheirDetailAndCallTheDoctors() throws Exception {
        Activity referrals = tapMenuRow(servicesOfMaria(), R.id.list_menu_services_home, "menu_referral");
        assertEquals(ReferralsActivity.class, referrals.getClass());
        RecyclerView list = referrals.findViewById(R.id.rv_referrals);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("REF-2026-114", text(first, R.id.tv_number));
        assertEquals("09/14/2026", text(first, R.id.tv_referralDate));
        first.performClick();
        Activity detail = host.run();
        int before = host.outside.size();
        assertEquals(ReferralDetail.class, detail.getClass());
        assertEquals("Dra. Carmen Díaz", text(detail.getWindow().getDecorView(), R.id.tv_specialist_name));
        assertEquals("Palpitaciones\n\nHipertensión", text(detail.getWindow().getDecorView(), R.id.tv_diagnosis));
        detail.findViewById(R.id.tv_specialist_phone).performClick();
        host.run();
        detail.findViewById(R.id.tv_pcp_phone).performClick();
        host.run();
        assertEquals(before + 2, host.outside.size());
        assertEquals(Intent.ACTION_CALL, host.outside.get(before).getAction());
        assertEquals("tel:7875550177", host.outside.get(before).getDataString());
        assertEquals("tel:7875550101", host.outside.get(before + 1).getDataString());
    }

    /** My expenses, one donut per benefit, then the Flexicard transactions. */
    @Test
    public void myExpensesShowOneDonutPerBenefitAndTheFlexicardTransactions() throws Exception {
        Activity expenses = tapMenuRow(servicesOfMaria(), R.id.list_menu_services_home, "menu_deductible_tracking");
        assertEquals(DeductibleTrackingActivity.class, expenses.getClass());
        RecyclerView list = expenses.findViewById(R.id.rv_my_expenses);
        // moop, lima, otc and transportation have a balance format; vision is not available
        assertEquals(4, list.getAdapter().getItemCount());
        View moop = row(list, 0);
        assertEquals("25%", text(moop, R.id.donut_percent));
        assertEquals("$3,400.00", text(moop, R.id.limit_value));
        assertEquals("$850.00", text(moop, R.id.my_expenses_value));
        View lima = row(list, 1);
        assertEquals("$467.55", text(lima, R.id.donut_percent));
        lima.findViewById(R.id.tv_display_flexicard_transactions).performClick();
        Activity transactions = host.run();
        assertEquals(FlexicardTransactionSummary.class, transactions.getClass());
        RecyclerView rows = transactions.findViewById(R.id.rv_flexicard_transactions);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Farmacia El Amal", text(row(rows, 0), R.id.tv_establishment_value));
    }
    /** The EOB list, one document in the PDF viewer, shared and downloaded. */
    @Test
    public void explanationOfBenefitsOpensItsPdfToShareAndDownload() throws Exception {
        Activity eobs = tapMenuRow(servicesOfMaria(), R.id.list_menu_services_home, "menu_view_eob");
        assertEquals(EOBActivity.class, eobs.getClass());
        ListView list = eobs.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("11.30.2026", text(list.getAdapter().getView(1, null, list), R.id.expense_date));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity document = host.run();
        assertEquals(EOBDocumentActivity.class, document.getClass());
        assertEquals(View.VISIBLE, document.findViewById(R.id.pdfView).getVisibility());
        File[] cached = document.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals(1, cached.length);
        assertTrue(read(cached[0]).startsWith("%PDF") && read(cached[0]).contains("(Laboratorios: $0.00)"));

        int before = host.outside.size();
        document.findViewById(R.id.eob_share).performClick();
        host.run();
        Intent chooser = host.outside.get(before);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(read(cached[0]), read(shared));

        document.findViewById(R.id.eob_download).performClick();
        host.run();
        assertEquals(document.getString(R.string.eob_download_toast_text), ShadowToast.getTextOfLatestToast());
        File[] downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, downloads.length);
        assertEquals(read(cached[0]), read(downloads[0]));
    }

    /** The eligibility certificate is saved in the app's own cache, not in the shared Downloads, and handed to a PDF viewer. */
    @Test
    public void eligibilityPdfIsSavedAndHandedToAViewer() throws Exception {
        Activity services = servicesOfMaria();
        int before = host.outside.size();
        assertEquals(ServicesHomeActivity.class, tapMenuRow(services, R.id.list_menu_services_home, "menu_eligibility").getClass());
        File saved = new File(services.getCacheDir(), "myEligibility.pdf");
        assertTrue(read(saved).contains("(Mar\u00eda Rivera - MMM000100101)") && read(saved).contains("(MMM Gold)"));
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "myEligibility.pdf").exists());
        Intent viewer = host.outside.get(before);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content://com.garnenix.membersapp.provider/cache/myEligibility.pdf", viewer.getDataString());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Contact us, from Services and from Directory: a call and an e-mail. */
    @Test
    public void contactUsCallsAndWritesFromServicesAndDirectory() throws Exception {
        Activity contact = tapMenuRow(servicesOfMaria(), R.id.list_menu_services_home, "menu_contact_us");
        assertEquals(ContactUsActivity.class, contact.getClass());
        ListView rows = contact.findViewById(R.id.menu_list_contact_us);
        assertEquals(5, rows.getAdapter().getCount());
        int before = host.outside.size();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView description = rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_description);
            URLSpan[] links = new SpannableString(description.getText()).getSpans(0, description.length(), URLSpan.class);
            if (links.length > 0) {
                links[0].onClick(description);
            } else {
                description.performClick();
            }
            host.run();
        }
        assertEquals("mailto:members@example.com", host.outside.get(before).getDataString());
        assertEquals(Intent.ACTION_CALL, host.outside.get(before + 1).getAction());
        assertEquals("tel:1-800-555-0101", host.outside.get(before + 1).getDataString());
        assertEquals("tel:1-800-555-0100", host.outside.get(before + 4).getDataString());

        host.back();
        Activity directory = tapHomeEntry(host.back(), R.string.home_button_contacts);
        assertEquals(ContactUsActivity.class, tapMenuRow(directory, R.id.list_menu_directory_home, "menu_directory_contact_us").getClass());
    }

    /** The FAQ of its category, from Services and from the OTC benefit, read aloud per row. */
    @Test
    public void faqShowsTheQuestionsOfItsCategoryAndReadsThemAloud() throws Exception {
        Activity faq = tapMenuRow(servicesOfMaria(), R.id.list_menu_services_home, "menu_faq");
        assertEquals(FAQActivity.class, faq.getClass());
        RecyclerView questions = faq.findViewById(R.id.rv_faqs);
        // category 1 (OTC) of the server's three questions
        assertEquals(2, questions.getAdapter().getItemCount());
        View first = row(questions, 0);
        assertEquals("¿Cómo uso mi beneficio OTC?", text(first, R.id.tv_Question));
        first.findViewById(R.id.iv_play_audio).performClick();
        assertEquals("¿Cómo uso mi beneficio OTC?Elija sus productos en el catálogo y haga su pedido desde la aplicación.",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // the engine, once ready, ends the speech while the rows are being bound anew: nothing to update, no crash
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        questions.getAdapter().notifyDataSetChanged();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onDone("TEXT-TO-SPEECH");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(faq.getString(R.string.menu_faq), text(faq.getWindow().getDecorView(), R.id.tv_titleHeader));
    }

    /** The directory: my PCP, the providers directory of the member's product, merchants, contact us. */
    @Test
    public void directoryOpensPcpProvidersDirectoryMerchantsAndContactUs() throws Exception {
        Activity directory = tapHomeEntry(signInToHome("maria.rivera", "Maria2026", "Canela"), R.string.home_button_contacts);
        assertEquals(DirectoryHomeActivity.class, directory.getClass());
        ListView menu = directory.findViewById(R.id.list_menu_directory_home);
        assertEquals(5, menu.getAdapter().getCount());

        // my PCP: the profile's screen with the member's PCP
        Activity pcp = tapMenuRow(directory, R.id.list_menu_directory_home, "menu_directory_pcp");
        assertEquals(PcpActivity.class, pcp.getClass());
        assertEquals("Dr. Luis Ortiz", text(pcp, R.id.pcp_name));
        assertEquals(2, ((ExpandableListView) pcp.findViewById(R.id.pcpLocationListView)).getExpandableListAdapter().getGroupCount());
        backTo(directory);

        int before = host.outside.size();
        assertEquals(DirectoryHomeActivity.class, tapMenuRow(directory, R.id.list_menu_directory_home, "menu_directory_directory").getClass());
        assertEquals("http://127.0.0.1/directorio/1/3/30/en", host.outside.get(before).getDataString());
        assertEquals(FlexicardMerchantsActivity.class,
                tapMenuRow(directory, R.id.list_menu_directory_home, "menu_directory_flexicard_merchants").getClass());
        host.back();
        assertEquals(ContactUsActivity.class, tapMenuRow(directory, R.id.list_menu_directory_home, "menu_directory_contact_us").getClass());
    }

    /** The server's links of Services, Directory and Health open in the member's language. */
    @Test
    public void serverLinksOpenInTheMembersLanguage() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("mmm-language", "es").commit();
        int before = host.outside.size();
        Activity services = tapHomeEntry(home, R.string.home_button_services);
        assertEquals("Turnos PR", label(services, R.id.list_menu_services_home, "turnos_pr"));
        tapMenuRow(services, R.id.list_menu_services_home, "turnos_pr");
        host.back();
        tapMenuRow(tapHomeEntry(home, R.string.home_button_contacts), R.id.list_menu_directory_home, "dental_network");
        host.back();
        Activity health = tapHomeEntry(home, R.string.home_button_health);
        assertEquals("Vida saludable", label(health, R.id.list_menu_health_home, "healthy_living"));
        tapMenuRow(health, R.id.list_menu_health_home, "healthy_living");
        assertEquals("http://127.0.0.1/turnos/es", host.outside.get(before).getDataString());
        assertEquals("http://127.0.0.1/dental/es", host.outside.get(before + 1).getDataString());
        assertEquals("http://127.0.0.1/salud/es", host.outside.get(before + 2).getDataString());
    }

    /** The Flexicard merchants by category open their URL. */
    @Test
    public void flexicardMerchantsOpenTheirUrl() throws Exception {
        Activity directory = tapHomeEntry(signInToHome("maria.rivera", "Maria2026", "Canela"), R.string.home_button_contacts);
        Activity merchants = tapMenuRow(directory, R.id.list_menu_directory_home, "menu_directory_flexicard_merchants");
        ListView categories = merchants.findViewById(R.id.list_flexicard_merchants_categories);
        assertEquals(2, categories.getAdapter().getCount());
        int before = host.outside.size();
        tapMenuRow(merchants, R.id.list_flexicard_merchants_categories, "merchants_pharmacy");
        assertEquals("http://127.0.0.1/comercios/farmacias/en", host.outside.get(before).getDataString());
    }

    /** Lists the member has none of show their empty state. */
    @Test
    public void emptyListsShowTheirNoRecordsText() throws Exception {
        for (String list : new String[] {"preAuthorizations", "referrals", "flexicardTransactions", "eob"}) {
            member("maria.rivera").remove(list);
        }
        Activity services = servicesOfMaria();
        Activity preAuth = tapMenuRow(services, R.id.list_menu_services_home, "menu_pre_authorization");
        assertEquals(View.VISIBLE, preAuth.findViewById(android.R.id.empty).getVisibility());
        host.back();
        Activity referrals = tapMenuRow(services, R.id.list_menu_services_home, "menu_referral");
        assertEquals(View.VISIBLE, referrals.findViewById(R.id.tv_no_records).getVisibility());
        host.back();
        Activity eobs = tapMenuRow(services, R.id.list_menu_services_home, "menu_view_eob");
        assertEquals(0, ((ListView) eobs.findViewById(R.id.listView)).getAdapter().getCount());
        host.back();
        Activity expenses = tapMenuRow(services, R.id.list_menu_services_home, "menu_deductible_tracking");
        row((RecyclerView) expenses.findViewById(R.id.rv_my_expenses), 1).findViewById(R.id.tv_display_flexicard_transactions).performClick();
        Activity transactions = host.run();
        assertEquals(transactions.getString(R.string.flexicard_transaction_no_data), text(transactions.getWindow().getDecorView(), R.id.tv_transactions_footer));
    }

    /** The server refuses: the network error shows, or the server's reason. */
    @Test
    public void serverRefusalsShowTheError() throws Exception {
        Activity services = servicesOfMaria();
        member("maria.rivera").getAsJsonObject("profile").addProperty("beneficiaryEndDate", "2020-12-31");
        tapMenuRow(services, R.id.list_menu_services_home, "menu_eligibility");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && shows(services.getWindow().getDecorView(), services.getString(R.string.error_network)));
        Activity eobs = tapMenuRow(services, R.id.list_menu_services_home, "menu_view_eob");
        member("maria.rivera").getAsJsonArray("eob").get(0).getAsJsonObject().addProperty("protectedId", "EOB-WITHDRAWN");
        ListView list = eobs.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(eobs, host.run());
        assertEquals(services.getString(R.string.error_network), dialogMessage());
        host.back();
        // the server no longer knows the member's id
        member("maria.rivera").getAsJsonObject("profile").addProperty("beneficiaryProtectedId", "B-1001-Y8");
        for (String row : new String[] {"menu_pre_authorization", "menu_referral"}) {
            assertEquals(ServicesHomeActivity.class, tapMenuRow(services, R.id.list_menu_services_home, row).getClass());
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals(services.getString(R.string.error_network), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
            error.dismiss();
        }
    }

    private static String label(Activity screen, int list, String id) {
        ListView menu = screen.findViewById(list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getId().equals(id)) {
                return text(menu.getAdapter().getView(i, null, menu), R.id.menu_item_label);
            }
        }
        return null;
    }

    /** Whether a view of the tree shows this text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }
}
