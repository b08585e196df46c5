package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.userActivities.userProfileActivities.AddCaregiverActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.CardInfoActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.ChangeSecurityQuestionActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.ClinicalInformationActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyCaregiversActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyStarsActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.PcpActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.PersonalInformationActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.PlanBenefitActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.ProfileActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's profile screens, from the home menu's Profile entry. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /** A spinner tells its listener of a selection after layout, as on a device. */
    @Before
    public void spinnersSelectAfterLayout() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnersAsBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private Activity profile() throws Exception {
        return tapHomeEntry(signInToHome("maria.rivera", "Maria2026", "Canela"), R.string.home_button_profile);
    }

    @Test
    public void personalInformationShowsTheMembersDataAndOffersSupport() throws Exception {
        Activity personal = tapMenuRow(profile(), R.id.list_menu_profile_home, "personal_info");
        assertEquals(PersonalInformationActivity.class, personal.getClass());
        assertEquals("MMM000100101", text(personal, R.id.pi_affiliate_number_value));
        assertEquals("María", text(personal, R.id.pi_name_value));
        assertEquals("Rivera", text(personal, R.id.pi_last_name_value));
        assertEquals("03/15/1954", text(personal, R.id.pi_dob_value));
        assertEquals("Femenino", text(personal, R.id.pi_gender_value));
        assertEquals("01/01/2024", text(personal, R.id.pi_plan_start_date_value));
        assertEquals("maria.rivera@example.org", text(personal, R.id.pi_email_value));
        assertEquals("Calle Sol 123", text(personal, R.id.pi_home_line_1_value));
        assertEquals("PO Box 9001", text(personal, R.id.pi_postal_line_1_value));
        assertTrue(texts(personal.findViewById(R.id.pi_personal_info_ll)).contains("(787) 555-0102"));

        // "edit": the support dialog; its e-mail names the affiliate number
        tap(((AppCompatActivity) personal).getSupportActionBar().getCustomView().findViewById(R.id.profile_ab_action));
        AlertDialog support = alert();
        assertEquals(personal.getString(R.string.edit_info_text_info_tel1),
                ((TextView) support.findViewById(R.id.edit_info_text_tel1)).getText().toString());
        support.findViewById(R.id.edit_info_send).performClick();
        Intent email = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("MMM000100101"));
    }

    @Test
    public void newSecurityQuestionsAreKeptAndAskedAtTheNextSignIn() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity personal = tapMenuRow(tapHomeEntry(home, R.string.home_button_profile), R.id.list_menu_profile_home, "personal_info");
        tap(personal.findViewById(R.id.btn_security));
        Activity change = tap(alert().findViewById(R.id.change_question_btn));
        assertEquals(ChangeSecurityQuestionActivity.class, change.getClass());
        Spinner first = change.findViewById(R.id.register_question1);
        Spinner second = change.findViewById(R.id.register_question2);
        Spinner third = change.findViewById(R.id.register_question3);
        // the member's own three questions are selected
        assertEquals(1, first.getSelectedItemPosition());
        assertEquals(4, second.getSelectedItemPosition());
        assertEquals(5, third.getSelectedItemPosition());

        // the same question twice is refused before anything is sent
        first.setSelection(2);
        second.setSelection(2);
        third.setSelection(6);
        host.run();
        ((EditText) change.findViewById(R.id.step_question_answer1)).setText("Segunda Unidad");
        ((EditText) change.findViewById(R.id.step_question_answer2)).setText("Verde");
        ((EditText) change.findViewById(R.id.step_question_answer3)).setText("Pedro");
        tap(change.findViewById(R.id.confirm_action));
        assertNotNull(((TextView) change.findViewById(R.id.question2_duplicated)).getError());
        assertNull(host.server.posted.get("/api/change/security/question"));

        second.setSelection(3);
        host.run();
        ((EditText) change.findViewById(R.id.step_question_answer2)).setText("Verde");
        tap(change.findViewById(R.id.confirm_action));
        AlertDialog saved = alert();
        assertEquals("Sus preguntas de seguridad fueron cambiadas.",
                ((TextView) saved.findViewById(android.R.id.message)).getText().toString());
        assertEquals(PersonalInformationActivity.class, tap(saved.getButton(DialogInterface.BUTTON_POSITIVE)).getClass());
        JsonArray kept = member("maria.rivera").getAsJsonArray("securityQuestions");
        assertEquals(3, kept.size());
        assertEquals(3, kept.get(1).getAsJsonObject().get("securityQuestionId").getAsInt());

        // sign out and in again: one of the new questions is asked
        tap(backTo(home).findViewById(R.id.logoutTopLeftBtn));
        Activity question = signIn(tap(alert().getButton(DialogInterface.BUTTON_POSITIVE)), "maria.rivera", "Maria2026");
        assertEquals("¿Cuál fue su primera escuela?", text(question, R.id.security_question));
        assertEquals(HomeActivity.class, answer(question, "segunda unidad").getClass());
    }

    @Test
    public void clinicalInformationListsConditionsAndDrugs() throws Exception {
        Activity clinical = tapMenuRow(profile(), R.id.list_menu_profile_home, "clinical_info");
        assertEquals(ClinicalInformationActivity.class, clinical.getClass());
        ListView conditions = clinical.findViewById(R.id.listViewHealthCond);
        assertEquals(2, conditions.getCount());
        assertEquals("Hipertensión", ((Beneficiary.HealthConditions) conditions.getItemAtPosition(1)).getDiagnosisTitle());
        ListView drugs = clinical.findViewById(R.id.listViewDrugs);
        View row = drugs.getAdapter().getView(0, null, drugs);
        assertEquals("Metformina (60)", ((TextView) row.findViewById(R.id.drugName)).getText().toString());
        assertEquals("TAB, 500 mg", ((TextView) row.findViewById(R.id.drugStrength)).getText().toString());
    }

    @Test
    public void memberCardShowsBothSidesAndFlips() throws Exception {
        Activity card = tapMenuRow(profile(), R.id.list_menu_profile_home, "plan_card");
        assertEquals(CardInfoActivity.class, card.getClass());
        for (int side : new int[] {R.id.frontCardImage, R.id.backCardImage}) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) card.findViewById(side)).getDrawable();
            assertEquals(170, image.getBitmap().getWidth());
        }
        ViewFlipper flipper = card.findViewById(R.id.cardViewFlipper);
        assertEquals(0, flipper.getDisplayedChild());
        long now = SystemClock.uptimeMillis();
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        host.run();
        assertEquals(1, flipper.getDisplayedChild());
    }

    /** A middle name, plan start date or phone extension that the server sends as null shows as missing; her data still loads. */
    @Test
    public void fieldsSentAsNullShowThePlaceholder() throws Exception {
        JsonObject personalData = member("maria.rivera").getAsJsonObject("personal");
        personalData.getAsJsonObject("beneficiary").add("middleName", com.google.gson.JsonNull.INSTANCE);
        personalData.add("activePlanStarDate", com.google.gson.JsonNull.INSTANCE);
        personalData.getAsJsonObject("beneficiary").getAsJsonArray("phones").get(1).getAsJsonObject().getAsJsonObject("phone").add("extension", com.google.gson.JsonNull.INSTANCE);
        Activity personal = tapMenuRow(profile(), R.id.list_menu_profile_home, "personal_info");
        assertEquals("María", text(personal, R.id.pi_name_value));
        assertEquals("--", text(personal, R.id.pi_middle_name_value));
        assertEquals("Rivera", text(personal, R.id.pi_last_name_value));
        assertEquals("", text(personal, R.id.pi_plan_start_date_value));
        assertTrue(texts(personal.findViewById(R.id.pi_personal_info_ll)).contains("(787) 555-0102"));
    }

    /** A plan that the server refuses is asked for again at the next tap, and then shown. */
    @Test
    public void refusedPlanIsAskedForAgain() throws Exception {
        member("maria.rivera").getAsJsonObject("plan").addProperty("isValid", false);
        Activity profile = profile();
        assertEquals(ProfileActivity.class, tapMenuRow(profile, R.id.list_menu_profile_home, "plan_benefits").getClass());
        member("maria.rivera").getAsJsonObject("plan").addProperty("isValid", true);
        Activity plan = tapMenuRow(profile, R.id.list_menu_profile_home, "plan_benefits");
        assertEquals(PlanBenefitActivity.class, plan.getClass());
        assertEquals("MMM Gold", text(plan, R.id.benetits_product_value));
    }

    @Test
    public void planBenefitShowsProductNetworkAndDocument() throws Exception {
        Activity plan = tapMenuRow(profile(), R.id.list_menu_profile_home, "plan_benefits");
        assertEquals(PlanBenefitActivity.class, plan.getClass());
        assertEquals("MMM Gold", text(plan, R.id.benetits_product_value));
        assertEquals("Red MMM Preferida", text(plan, R.id.benefits_network_value));
        plan.findViewById(R.id.benefits_pdf_text).performClick();
        Intent document = shadowOf(host.app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/plan/30.pdf", document.getDataString());
    }

    @Test
    public void primaryDoctorShowsRatingAndLocations() throws Exception {
        Activity pcp = tapMenuRow(profile(), R.id.list_menu_profile_home, "primary_doctor");
        assertEquals(PcpActivity.class, pcp.getClass());
        assertEquals("Dr. Luis Ortiz", text(pcp, R.id.pcp_name));
        assertEquals("Medicina de Familia", text(pcp, R.id.pcp_specialty));
        RatingBar rating = pcp.findViewById(R.id.pcp_rating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4.0f, rating.getRating(), 0.01f);
        ExpandableListView locations = pcp.findViewById(R.id.pcpLocationListView);
        assertEquals(2, locations.getExpandableListAdapter().getGroupCount());
        View location = locations.getExpandableListAdapter().getChildView(0, 0, true, null, locations);
        String shown = texts(location);
        assertTrue(shown, shown.contains("Ave. Ponce de León 1000") && shown.contains("(787) 555-2000")
                && shown.contains("Lunes"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void myStarsFromTheHomeIcon() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity stars = tap(home.findViewById(R.id.starsIcon));
        assertEquals(MyStarsActivity.class, stars.getClass());
        int[] images = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        int[] expected = {R.mipmap.condition_ok, R.mipmap.condition_ok, R.mipmap.condition_ok, R.mipmap.condition_not_ok};
        for (int i = 0; i < images.length; i++) {
            assertEquals(expected[i], shadowOf(((ImageView) stars.findViewById(images[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void caregiversAreInvitedListedAndRemoved() throws Exception {
        Activity profile = profile();
        Activity add = tapMenuRow(profile, R.id.list_menu_profile_home, "my_caregivers");
        assertEquals(AddCaregiverActivity.class, add.getClass());
        tap(add.findViewById(R.id.my_caregiver_invite_button));
        AlertDialog invite = alert();
        EditText email = invite.findViewById(R.id.invite_email_btn);

        // not an e-mail address: refused on the spot, nothing sent
        email.setText("ana.cuidadora");
        tap(invite.findViewById(R.id.send_invitation_btn));
        assertEquals(add.getString(R.string.error_invalid_email), email.getError().toString());
        assertNull(host.server.posted.get("/api/profile/inviteCaregiver"));

        // no caregiver has this address: the server's refusal is shown
        email.setText("nadie@example.org");
        tap(invite.findViewById(R.id.send_invitation_btn));
        AlertDialog refusal = alert();
        assertEquals("No encontramos un cuidador registrado con ese correo electrónico.",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        email.setText("ana.cuidadora@example.org");
        tap(invite.findViewById(R.id.send_invitation_btn));
        AlertDialog sent = alert();
        assertEquals(add.getString(R.string.invitation_sent), ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
        tap(sent.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(invite.isShowing());
        assertTrue(member("ana.cuidadora").getAsJsonArray("caregiverMembers").toString().contains("maria.rivera"));

        backTo(profile);
        Activity list = tapMenuRow(profile, R.id.list_menu_profile_home, "my_caregivers");
        assertEquals(MyCaregiversActivity.class, list.getClass());
        ListView caregivers = list.findViewById(R.id.listViewCaregivers);
        assertEquals(1, caregivers.getCount());
        View row = caregivers.getAdapter().getView(0, null, caregivers);
        assertEquals("Ana Torres", ((TextView) row.findViewById(R.id.caregiver_name)).getText().toString());
        tap(row.findViewById(R.id.delete_caregiver));
        AlertDialog confirmation = alert();
        tap(confirmation.findViewById(R.id.edit_info_accept));
        assertFalse(confirmation.isShowing());
        assertEquals(0, caregivers.getCount());
        assertFalse(member("ana.cuidadora").getAsJsonArray("caregiverMembers").toString().contains("maria.rivera"));
    }
}
