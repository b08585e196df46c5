package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garnenix.membersapp.profile.AffiliateDataFragment;
import com.garnenix.membersapp.profile.AffiliateProfileFragment;
import com.garnenix.membersapp.profile.MemberTutorialActivity;
import com.garnenix.membersapp.profile.RegistrationActivity;
import com.garnenix.membersapp.profile.SecurityQuestionsFragment;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyMembersActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The registration wizard from the sign-in screen, its success screen and tutorials. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {

    private void type(int id, String text) {
        ((TextView) host.current.findViewById(id)).setText(text);
    }

    private Activity click(int id) throws Exception {
        host.current.findViewById(id).performClick();
        return host.run();
    }

    private Fragment wizardStep() {
        return ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.register_frame_layout);
    }

    /**
     * Opens the wizard from the sign-in screen (as for every pin-lock screen, a PIN is made first),
     * chooses the kind of account and accepts the terms. The server offers the tutorial.
     */
    private void register(int kind) throws Exception {
        host.server.data().getAsJsonObject("settings").getAsJsonObject("103").addProperty("SHOW_TUTORIAL", "true");
        host.current = host.launch();
        click(R.id.login_register);
        assertEquals(RegistrationActivity.class, host.current.getClass());
        enterPin("1234");
        enterPin("1234");
        click(kind);
        click(R.id.register_legal_button);
    }

    /** The tutorial's pages. */
    private static ViewPager pages(Activity tutorial) {
        return (ViewPager) ((android.view.ViewGroup) ((android.view.ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** Card number, then the card's birth date, zip code and phone. */
    private void card(String number, String month, String day, String year, String zip, String phone) throws Exception {
        type(R.id.step1_number, number);
        click(R.id.confirm_action);
        assertEquals(AffiliateDataFragment.class, wizardStep().getClass());
        type(R.id.txtMonth, month);
        type(R.id.txtDay, day);
        type(R.id.txtYear, year);
        type(R.id.step2_zipcode, zip);
        type(R.id.step2_phonenumber, phone);
        click(R.id.confirm_action);
    }

    /** User name (checked live after a pause), e-mail and the password twice. */
    private void account(String username, String password, String confirmation) throws Exception {
        assertEquals(AffiliateProfileFragment.class, wizardStep().getClass());
        type(R.id.step4_username, username);
        Thread.sleep(3200);
        host.run();
        type(R.id.step4_email, username + "@example.org");
        type(R.id.step4_password, password);
        type(R.id.step4_password2, confirmation);
        click(R.id.confirm_action);
    }

    /** Three questions of the server's list, answered. */
    private Activity questions() throws Exception {
        assertEquals(SecurityQuestionsFragment.class, wizardStep().getClass());
        int[] spinners = {R.id.register_question1, R.id.register_question2, R.id.register_question3};
        int[] answers = {R.id.step_question_answer1, R.id.step_question_answer2, R.id.step_question_answer3};
        for (int i = 0; i < 3; i++) {
            ((Spinner) host.current.findViewById(spinners[i])).setSelection(i + 2);
            host.run();
            type(answers[i], "Respuesta " + (i + 2));
        }
        return click(R.id.confirm_action);
    }

    /** The account the server keeps under a user name, or null. */
    private JsonObject kept(String username) {
        for (com.google.gson.JsonElement member : host.server.data().getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("username").getAsString().equals(username)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void newMemberRegistersSeesTheTutorialAndSignsIn() throws Exception {
        register(R.id.register_type_afiliate_option);
        // the card is scanned right after the user allows the camera
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(host.app);
        app.denyPermissions(android.Manifest.permission.CAMERA);
        click(R.id.scan_action);
        app.grantPermissions(android.Manifest.permission.CAMERA);
        host.current.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        me.dm7.barcodescanner.zbar.Result barcode = new me.dm7.barcodescanner.zbar.Result();
        barcode.setContents("MMM000100303");
        ((com.garnenix.membersapp.profile.CardNumberScanActivity) host.run()).handleResult(barcode);
        host.run();
        assertEquals("MMM000100303", text(host.current, R.id.step1_number));
        assertTrue(host.current.findViewById(R.id.confirm_action).isEnabled());
        card("MMM000100303", "06", "15", "1952", "00961", "7875550303");
        account("carmen.ortiz", "Carmen2026", "Carmen2026");
        Activity success = questions();
        assertEquals(RegistrationSucessActivity.class, success.getClass());

        JsonObject account = kept("carmen.ortiz");
        assertEquals("B-1003-M4", account.getAsJsonObject("profile").get("beneficiaryProtectedId").getAsString());
        assertEquals(3, account.getAsJsonArray("securityQuestions").get(1).getAsJsonObject().get("securityQuestionId").getAsInt());

        Activity tutorial = click(R.id.take_tour_button);
        assertEquals(MemberTutorialActivity.class, tutorial.getClass());
        assertEquals(8, pages(tutorial).getAdapter().getCount());
        assertEquals(tutorial.getString(R.string.tutorial_1_title), ((TextView) tutorial.findViewById(R.id.title)).getText().toString());

        host.current = success;
        Activity login = click(R.id.skip_tour_button);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(HomeActivity.class, signInAs(login, "carmen.ortiz", "Carmen2026", "Respuesta 2").getClass());
    }

    @Test
    public void newCaregiverOfAMemberRegistersAndSignsIn() throws Exception {
        register(R.id.register_type_caregiver_option);
        card("MMM000100202", "11", "20", "1958", "00716", "7875550202");
        assertEquals(com.garnenix.membersapp.profile.CaregiverDataFragment.class, wizardStep().getClass());
        type(R.id.step3_name, "Luisa");
        type(R.id.step3_surname, "Colón");
        type(R.id.step3_postal_code, "00716");
        type(R.id.step3_phone_number, "7875559090");
        click(R.id.confirm_action);
        account("luisa.colon", "Luisa2026x", "Luisa2026x");
        Activity success = questions();
        assertEquals(RegistrationSucessActivity.class, success.getClass());

        JsonObject account = kept("luisa.colon");
        assertEquals("Luisa Colon", account.getAsJsonObject("profile").get("displayName").getAsString());
        assertEquals("jose.colon", account.getAsJsonArray("caregiverMembers").get(0).getAsString());

        Activity tutorial = click(R.id.take_tour_button);
        assertEquals(com.garnenix.membersapp.profile.CaregiverTutorialActivity.class, tutorial.getClass());
        assertEquals(7, pages(tutorial).getAdapter().getCount());

        host.current = success;
        Activity login = click(R.id.skip_tour_button);
        Activity home = signInAs(login, "luisa.colon", "Luisa2026x", "Respuesta 2");
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(java.util.Arrays.asList(home.getString(R.string.home_button_profile), home.getString(R.string.home_button_afiliate)),
                homeLabels(home));
    }

    /** Signs out from the home screen in front; returns the sign-in screen. */
    private Activity logout() throws Exception {
        host.current.findViewById(R.id.logoutTopLeftBtn).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return host.run();
    }

    /** Signs in and answers the question; the screens left behind stop listening. */
    private Activity signInAs(Activity login, String username, String password, String securityAnswer) throws Exception {
        Activity question = signIn(login, username, password);
        assertEquals(SecurityQuestionActivity.class, question.getClass());
        return answer(question, securityAnswer);
    }

    /** Signs in after a sign-out: the PIN is made again. */
    private Activity signInAgain(Activity login, String username, String password, String securityAnswer) throws Exception {
        signInAs(login, username, password, securityAnswer);
        enterPin("1234");
        return enterPin("1234");
    }

    /** Taps an entry of the profile's menu; returns the screen reached. */
    private Activity profileEntry(Activity home, String entry) throws Exception {
        return tapMenuRow(tapHomeEntry(home, R.string.home_button_profile), R.id.list_menu_profile_home, entry);
    }

    @Test
    public void memberAndCaregiverChangeRoles() throws Exception {
        // the profile's entry gets the member's personal information, whose receiver opens the wizard
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        assertEquals(RegistrationActivity.class, profileEntry(home, "become_caregiver").getClass());
        click(R.id.register_legal_button);
        card("MMM000100202", "11", "20", "1958", "00716", "7875550202");
        assertEquals(com.garnenix.membersapp.profile.CaregiverDataFragment.class, wizardStep().getClass());
        assertEquals("María", text(host.current, R.id.step3_name));
        type(R.id.step3_phone_number, "7875550101");
        click(R.id.confirm_action);
        assertEquals(RegistrationSucessActivity.class, host.current.getClass());
        assertTrue(kept("maria.rivera").getAsJsonObject("profile").get("isCaregiver").getAsBoolean());
        // home, then the next sign-in shows the caregiver's entry
        assertEquals(HomeActivity.class, click(R.id.skip_tour_button).getClass());
        home = signInAgain(logout(), "maria.rivera", "Maria2026", "Canela");
        assertTrue(homeLabels(home).contains(home.getString(R.string.home_button_afiliate)));

        home = signInAgain(logout(), "ana.cuidadora", "Ana2026", "Azul");
        assertEquals(RegistrationActivity.class, profileEntry(home, "become_affiliate").getClass());
        click(R.id.register_legal_button);
        card("MMM000100505", "01", "30", "1980", "00959", "7875550505");
        assertEquals(RegistrationSucessActivity.class, host.current.getClass());
        assertTrue(kept("ana.cuidadora").getAsJsonObject("profile").get("isMember").getAsBoolean());

        // home, then the next sign-in shows the member's entries
        assertEquals(HomeActivity.class, click(R.id.skip_tour_button).getClass());
        home = signInAgain(logout(), "ana.cuidadora", "Ana2026", "Azul");
        assertTrue(homeLabels(home).contains(home.getString(R.string.home_button_health)));
    }

    @Test
    public void caregiverAddsAMemberUnderCare() throws Exception {
        // the home entry lists the caregiver's members; its add button opens the wizard
        Activity home = signInToHome("ana.cuidadora", "Ana2026", "Azul");
        Activity members = tapHomeEntry(home, R.string.home_button_afiliate);
        assertEquals(MyMembersActivity.class, members.getClass());
        assertEquals("José Colón", memberNames(members));
        assertEquals(RegistrationActivity.class, click(R.id.btn_my_members_add).getClass());
        click(R.id.register_legal_button);
        type(R.id.step1_number, "MMM000100404");
        click(R.id.confirm_action);
        assertEquals("Pedro Santos", ((TextView) host.current.findViewById(R.id.step2_text_affiliate_name_value)).getText().toString());

        // Finish: the server keeps the member under her care, and her list shows him
        Activity list = click(R.id.confirm_action);
        assertTrue(kept("ana.cuidadora").getAsJsonArray("caregiverMembers").contains(new com.google.gson.JsonPrimitive("pedro.santos")));
        assertEquals(MyMembersActivity.class, list.getClass());
        assertEquals("José Colón|Pedro Santos", memberNames(list));
    }

    /** The names that the list of the caregiver's members shows. */
    private static String memberNames(Activity members) {
        android.widget.ListView list = members.findViewById(R.id.listViewMyMembers);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            names.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.menu_item_label)).getText());
        }
        return names.toString();
    }

    private String shownMessage() {
        return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void wizardRefusesWhatTheServerAndTheFormsCheck() throws Exception {
        register(R.id.register_type_afiliate_option);
        type(R.id.step1_number, "MMM000999999");
        click(R.id.confirm_action);
        assertEquals("Registro: No encontramos ese número de afiliado.", shownMessage());
        assertEquals(com.garnenix.membersapp.profile.AffiliateNumberFragment.class, wizardStep().getClass());

        card("MMM000100303", "06", "15", "1952", "00961", "7875559999");
        assertEquals("Registro: Los datos no corresponden al número de afiliado.", shownMessage());
        assertEquals(AffiliateDataFragment.class, wizardStep().getClass());
        type(R.id.step2_phonenumber, "7875550303");
        click(R.id.confirm_action);

        // a taken user name is marked and not sent on
        account("jose.colon", "Carmen2026", "Carmen2026");
        TextView username = host.current.findViewById(R.id.step4_username);
        assertTrue(username.getCompoundDrawables()[2] != null);
        assertEquals(AffiliateProfileFragment.class, wizardStep().getClass());
        assertTrue(!host.server.posted.containsKey("/api/account/info/validation"));

        account("carmen.ortiz", "Carmen2026", "Carmen2027");
        assertEquals(host.current.getString(R.string.error_password_do_not_match),
                ((TextView) host.current.findViewById(R.id.step4_password2)).getError().toString());
        assertEquals(AffiliateProfileFragment.class, wizardStep().getClass());

        type(R.id.step4_email, " ");
        assertTrue(!host.current.findViewById(R.id.confirm_action).isEnabled());
    }

    @Test
    public void backAndCancelGoWhereTheCodeSays() throws Exception {
        register(R.id.register_type_afiliate_option);
        host.current.onBackPressed();
        host.run();
        assertEquals(com.garnenix.membersapp.profile.TermsOfUseFragment.class, wizardStep().getClass());
        host.current.onBackPressed();
        host.run();
        assertEquals(com.garnenix.membersapp.profile.RegisterTypeFragment.class, wizardStep().getClass());
        Activity wizard = host.current;
        host.current.onBackPressed();
        assertEquals(LoginActivity.class, host.run().getClass());
        assertTrue(wizard.isFinishing());

        click(R.id.login_register);
        click(R.id.register_type_caregiver_option);
        click(R.id.register_legal_button);
        type(R.id.step1_number, "MMM000100202");
        click(R.id.confirm_action);
        assertEquals(LoginActivity.class, click(R.id.cancel_action).getClass());
    }
}
