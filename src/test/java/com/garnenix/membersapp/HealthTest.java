package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncounterDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncountersActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.HealthActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.HospitalizationsActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.PcpMedicationsActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.PreventiveCareActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyStarsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The entries of the Health screen, reached from the home menu of a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest extends AppTest {

    private Activity health(String username, String password, String answer) throws Exception {
        Activity home = signInToHome(username, password, answer);
        Activity health = tapHomeEntry(home, R.string.home_button_health);
        assertEquals(HealthActivity.class, health.getClass());
        return health;
    }

    private Activity mariasHealth() throws Exception {
        return health("maria.rivera", "Maria2026", "Canela");
    }

    /** Taps the Health menu's entry with this label, without running the app further. */
    private void press(Activity health, String label) {
        ListView menu = health.findViewById(R.id.list_menu_health_home);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getLabel().equals(label)) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no Health entry " + label);
    }

    /** Taps the Health menu's entry with this label; returns the screen reached. */
    private Activity tap(Activity health, int label) throws Exception {
        press(health, health.getString(label));
        return host.run();
    }

    private static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the encounter at this place of a list of encounters grouped by doctor. */
    private Activity openEncounter(Activity list, int group, int child) throws Exception {
        ExpandableListView encounters = list.findViewById(R.id.encounterListView);
        encounters.getExpandableListAdapter().getChildView(group, child, false, null, encounters).performClick();
        Activity detail = host.run();
        assertEquals(EncounterDetailActivity.class, detail.getClass());
        return detail;
    }

    /** Opens the rating of the encounter on screen; returns its view. */
    private View rating(Activity detail) throws Exception {
        detail.findViewById(R.id.rateEncounter).performClick();
        host.run();
        return ((DialogFragment) detail.getFragmentManager().findFragmentByTag("RateEncounterDialogFragment")).getView();
    }

    private JsonObject encounter(int id) {
        JsonObject maria = host.server.data().getAsJsonArray("members").get(0).getAsJsonObject();
        for (JsonElement encounter : maria.getAsJsonArray("encounters")) {
            if (encounter.getAsJsonObject().get("encounterId").getAsInt() == id) {
                return encounter.getAsJsonObject();
            }
        }
        throw new AssertionError("no encounter " + id);
    }

    @Test
    public void preventiveCareShowsPendingAndCompletedMeasures() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        androidx.recyclerview.widget.RecyclerView menu = home.findViewById(R.id.rv_home);
        View healthRow = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (text(menu.getChildAt(i), R.id.tv_title).equals(home.getString(R.string.home_button_health))) {
                healthRow = menu.getChildAt(i);
            }
        }
        assertEquals("the badge counts the pending measure", "1", text(healthRow, R.id.badgeMessageText));
        // more pending measures than the screen holds
        com.google.gson.JsonArray measures = member("maria.rivera").getAsJsonArray("preventiveCare");
        for (int i = 1; i <= 7; i++) {
            JsonObject more = measures.get(0).getAsJsonObject().deepCopy();
            more.addProperty("beneficiaryFiveStarsId", 310 + i);
            more.addProperty("measure", "Medida " + i);
            measures.add(more);
        }

        Activity care = tap(tapHomeEntry(home, R.string.home_button_health), R.string.health_preventive_care);
        assertEquals(PreventiveCareActivity.class, care.getClass());
        ExpandableListView pending = care.findViewById(R.id.list_preventive_care);
        ExpandableListView completed = care.findViewById(R.id.list_completed_care);
        assertEquals(8, pending.getExpandableListAdapter().getGroupCount());
        assertEquals("Vacuna de influenza", ((com.garnenix.membersapp.common.BeneficiaryPreventiveCare) pending.getExpandableListAdapter().getGroup(0)).getTitle());
        assertEquals(1, completed.getExpandableListAdapter().getGroupCount());
        assertEquals("Mamografía", ((com.garnenix.membersapp.common.BeneficiaryPreventiveCare) completed.getExpandableListAdapter().getGroup(0)).getTitle());
        // the completed list, below the pending one, can be brought on screen
        completed.requestRectangleOnScreen(new android.graphics.Rect(0, 0, completed.getWidth(), completed.getHeight()), true);
        assertTrue(completed.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** A member with the health features and no measures gets both lists empty. */
    @Test
    public void preventiveCareWithoutMeasuresShowsBothListsEmpty() throws Exception {
        member("maria.rivera").add("preventiveCare", new com.google.gson.JsonArray());
        Activity care = tap(mariasHealth(), R.string.health_preventive_care);
        assertEquals(PreventiveCareActivity.class, care.getClass());
        assertEquals(View.VISIBLE, care.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, care.findViewById(R.id.empty2).getVisibility());
    }

    @Test
    public void pcpEncounterIsRatedAndThenShownRated() throws Exception {
        Activity list = tap(mariasHealth(), R.string.health_pcp_encounters);
        assertEquals(EncountersActivity.class, list.getClass());
        ExpandableListView encounters = list.findViewById(R.id.encounterListView);
        assertEquals("Dr. Luis Ortiz", ((com.garnenix.membersapp.common.AffiliatesPcp) encounters.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals(2, encounters.getExpandableListAdapter().getChildrenCount(0));

        Activity detail = openEncounter(list, 0, 0);
        assertEquals("10.02.2026", text(detail, R.id.date_visit));
        assertEquals("Centro Médico Río Piedras", text(detail, R.id.facility));
        assertEquals(1, ((ListView) detail.findViewById(R.id.diagnosisListView)).getCount());
        assertEquals(" 128", text(detail, R.id.vitals_bps));
        assertEquals(1, ((ListView) detail.findViewById(R.id.drugsListView)).getCount());
        assertEquals(detail.getString(R.string.pcp_encounters_details_rate), text(detail, R.id.rateEncounter));

        View dialog = rating(detail);
        // a PCP visit asks the first question only, and needs it answered
        assertEquals(View.GONE, dialog.findViewById(R.id.rg_SuccessAppointment).getVisibility());
        dialog.findViewById(R.id.rate_5).performClick();
        dialog.findViewById(R.id.save).performClick();
        host.run();
        assertEquals(detail.getString(R.string.pcp_encounters_details_rate_error_msg), message(alert()));
        assertFalse(host.server.posted.containsKey("/api/rate/encounter/{id}"));
        alert().dismiss();

        ((RadioGroup) dialog.findViewById(R.id.rg_RecentVisit)).check(R.id.rb_1Yes);
        ((EditText) dialog.findViewById(R.id.rateComment)).setText("Excelente");
        dialog.findViewById(R.id.save).performClick();
        host.run();
        assertEquals(detail.getString(R.string.pcp_encounters_details_rate_success_msg), message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity rated = host.run();
        assertEquals(detail.getString(R.string.pcp_encounters_details_rate_view), text(rated, R.id.rateEncounter));
        JsonObject kept = encounter(9001).getAsJsonObject("rate");
        assertEquals(5, kept.get("starsRating").getAsInt());
        assertEquals("Excelente", kept.get("comments").getAsString());
        assertEquals("1", kept.getAsJsonArray("answers").get(0).getAsJsonObject().get("value").getAsString());

        View shown = rating(rated);
        assertEquals(View.GONE, shown.findViewById(R.id.save).getVisibility());
        assertEquals("Excelente", text(shown, R.id.rateComment));
    }

    @Test
    public void ratedEncounterOpensReadOnlyAndTheServerRefusesASecondRating() throws Exception {
        Activity list = tap(mariasHealth(), R.string.health_pcp_encounters);
        Activity detail = openEncounter(list, 0, 1);
        assertEquals(detail.getString(R.string.pcp_encounters_details_rate_view), text(detail, R.id.rateEncounter));
        View shown = rating(detail);
        assertEquals(View.GONE, shown.findViewById(R.id.save).getVisibility());
        assertFalse(shown.findViewById(R.id.rateComment).isEnabled());
        assertEquals("Muy buena atención", text(shown, R.id.rateComment));
        assertEquals(R.id.rb_1Yes, ((RadioGroup) shown.findViewById(R.id.rg_RecentVisit)).getCheckedRadioButtonId());
        shown.findViewById(R.id.cancel).performClick();
        host.run();

        // rated meanwhile on another device: the server keeps the first rating
        detail.finish();
        Activity other = openEncounter(list, 0, 0);
        JsonObject first = new JsonObject();
        first.addProperty("starsRating", 2);
        encounter(9001).add("rate", first);
        View dialog = rating(other);
        dialog.findViewById(R.id.rate_4).performClick();
        ((RadioGroup) dialog.findViewById(R.id.rg_RecentVisit)).check(R.id.rb_1No);
        dialog.findViewById(R.id.save).performClick();
        host.run();
        assertEquals("Esta visita ya fue evaluada.", message(alert()));
        assertEquals(2, encounter(9001).getAsJsonObject("rate").get("starsRating").getAsInt());
    }

    @Test
    public void specialistVisitsAskBothQuestionsAndCampVisitsAreRatedWithStarsOnly() throws Exception {
        Activity health = mariasHealth();
        Activity specialists = tap(health, R.string.health_specialists_encounters);
        assertEquals("Dra. Carmen Ruiz", ((com.garnenix.membersapp.common.AffiliatesPcp) ((ExpandableListView) specialists.findViewById(R.id.encounterListView)).getExpandableListAdapter().getGroup(0)).getName());
        View asked = rating(openEncounter(specialists, 0, 0));
        assertEquals(View.VISIBLE, asked.findViewById(R.id.rg_RecentVisit).getVisibility());
        assertEquals(View.VISIBLE, asked.findViewById(R.id.rg_SuccessAppointment).getVisibility());
        asked.findViewById(R.id.cancel).performClick();
        host.activities.get(host.activities.size() - 1).get().finish();
        specialists.finish();
        host.run();

        Activity camp = tap(health, R.string.health_encounter_camps);
        assertEquals(EncountersActivity.class, camp.getClass());
        Activity detail = openEncounter(camp, 0, 0);
        assertEquals("CAMP Bayamón", text(detail, R.id.facility));
        View dialog = rating(detail);
        assertEquals(View.GONE, dialog.findViewById(R.id.rg_RecentVisit).getVisibility());
        dialog.findViewById(R.id.rate_3).performClick();
        dialog.findViewById(R.id.save).performClick();
        host.run();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity rated = host.run();
        assertEquals(detail.getString(R.string.pcp_encounters_details_rate_view), text(rated, R.id.rateEncounter));
        assertEquals(3, encounter(9004).getAsJsonObject("rate").get("starsRating").getAsInt());
    }

    @Test
    public void aStayWithoutAnAdmissionDateIsListedLast() throws Exception {
        JsonObject undated = new JsonObject();
        undated.addProperty("informationId", 809);
        undated.addProperty("facilityName", "Hospital San Lucas");
        member("maria.rivera").getAsJsonArray("hospitalizations").add(undated);
        Activity stays = tap(mariasHealth(), R.string.health_hospitalizations);
        ExpandableListView list = stays.findViewById(R.id.hospitalizationsListView);
        assertEquals("Hospital San Lucas", list.getExpandableListAdapter().getGroup(2));
        assertEquals("", text(list.getExpandableListAdapter().getChildView(2, 0, false, null, list), R.id.menu_item_label));
    }

    @Test
    public void hospitalizationsAreGroupedByFacilityNewestFirst() throws Exception {
        Activity stays = tap(mariasHealth(), R.string.health_hospitalizations);
        assertEquals(HospitalizationsActivity.class, stays.getClass());
        ExpandableListView list = stays.findViewById(R.id.hospitalizationsListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Hospital Pavía", list.getExpandableListAdapter().getGroup(0));
        assertEquals("Hospital Auxilio Mutuo", list.getExpandableListAdapter().getGroup(1));
        View stay = list.getExpandableListAdapter().getChildView(1, 1, false, null, list);
        assertEquals("11.02.2025", text(stay, R.id.menu_item_label));

        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        host.run();
        assertEquals("06.20.2026", text(stays, R.id.admissionDatetextView29));
        assertEquals("Dra. Carmen Ruiz", text(stays, R.id.admittedBytextView34));
        assertEquals("Reconciliación de medicamentos pendiente", text(stays, R.id.medicalReconciliationView48));
    }

    @Test
    public void labSampleOpensWithItsTestsAndATestsResult() throws Exception {
        Activity samples = tap(mariasHealth(), R.string.menu_lab_results);
        assertEquals(LabResultActivity.class, samples.getClass());
        ListView list = samples.findViewById(R.id.listViewLaboratioresResult);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        Activity sample = host.run();
        assertEquals(LabResultDetailActivity.class, sample.getClass());
        assertEquals("Panel metabólico completo (80053)", text(sample, R.id.lab_result_name));
        assertEquals("Laboratorio Clínico San Juan", text(sample, R.id.servicing));
        ListView tests = sample.findViewById(R.id.labResultsListView);
        assertEquals(2, tests.getCount());
        tests.performItemClick(null, 0, 0);
        host.run();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Glucosa ", text(result.getWindow().getDecorView(), R.id.testName));
        assertEquals("112", text(result.getWindow().getDecorView(), R.id.testValue));
    }

    @Test
    public void labSampleOpenedOutsideASessionGoesToTheStartWithItsId() throws Exception {
        // as its notification does, in a process where nobody is signed in yet
        Robolectric.buildActivity(LabResultDetailActivity.class,
                new Intent(host.app, LabResultDetailActivity.class).putExtra("sampleID", "LAB-7732-R")).setup();
        Intent start = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // the home screen opens the sample named by referenceId once signed in
        assertEquals("LAB-7732-R", start.getStringExtra("referenceId"));
        assertEquals("20", start.getStringExtra("notificationTypeId"));
    }

    @Test
    public void medicationsListAndTheLinksOpenTheirUrls() throws Exception {
        Activity health = mariasHealth();
        Activity medications = tap(health, R.string.health_medication_list);
        assertEquals(PcpMedicationsActivity.class, medications.getClass());
        ListView drugs = medications.findViewById(R.id.listViewDrugs);
        assertEquals(2, drugs.getCount());
        assertEquals("Metformina (30)", text(drugs.getAdapter().getView(0, null, drugs), R.id.drugName));
        medications.finish();
        host.run();

        press(health, health.getString(R.string.virtual_appointment));
        Intent visit = shadowOf(host.app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/evisit", visit.getDataString());
        press(health, "Guía de diabetes");
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.app).peekNextStartedActivity().getAction());
        assertTrue(shadowOf(host.app).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1/health/diabetes/"));
        // my stars: the profile's screen with the member's components, the fourth (AHA) not met
        Activity stars = tap(health, R.string.profile_my_stars);
        assertEquals(MyStarsActivity.class, stars.getClass());
        assertEquals(R.mipmap.condition_ok, shadowOf(((android.widget.ImageView) stars.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.condition_not_ok, shadowOf(((android.widget.ImageView) stars.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void memberWithNoRecordsGetsTheEmptyLists() throws Exception {
        Activity health = health("jose.colon", "Jose2026", "Segunda Unidad");
        Activity visits = tap(health, R.string.health_pcp_encounters);
        assertEquals(EncountersActivity.class, visits.getClass());
        assertEquals(View.VISIBLE, visits.findViewById(android.R.id.empty).getVisibility());
        visits.finish();
        host.run();
        Activity samples = tap(health, R.string.menu_lab_results);
        assertEquals(LabResultActivity.class, samples.getClass());
        assertEquals(0, ((ListView) samples.findViewById(R.id.listViewLaboratioresResult)).getCount());
        assertEquals(View.VISIBLE, samples.findViewById(android.R.id.empty).getVisibility());
        samples.finish();
        host.run();
        Activity medications = tap(health, R.string.health_medication_list);
        assertEquals(View.VISIBLE, medications.findViewById(R.id.empty).getVisibility());
    }
}
