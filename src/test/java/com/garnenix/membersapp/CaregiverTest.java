package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.userActivities.userProfileActivities.AddMemberActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.CaregiverGuideActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyMembersActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.PersonalInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The caregiver's own data, the members under her care, the guide. */
@RunWith(RobolectricTestRunner.class)
public class CaregiverTest extends AppTest {

    private Activity home() throws Exception {
        return signInToHome("ana.cuidadora", "Ana2026", "Azul");
    }

    private String caredFor() {
        return host.server.data().getAsJsonArray("members").get(2).getAsJsonObject().get("caregiverMembers").toString();
    }

    @Test
    public void caregiverPersonalInformation() throws Exception {
        Activity personal = tapMenuRow(tapHomeEntry(home(), R.string.home_button_profile), R.id.list_menu_profile_home, "personal_info");
        assertEquals(PersonalInformationActivity.class, personal.getClass());
        assertEquals("Ana Torres", text(personal, R.id.pi_caregiver_name));
        assertEquals("ana.cuidadora", text(personal, R.id.pi_username_value));
        assertEquals("ana.cuidadora@example.org", text(personal, R.id.pi_email_value));
        assertEquals("(787) 555-0303", text(personal, R.id.pi_primary_phone_value));
        assertEquals("Calle Luna 45", text(personal, R.id.pi_home_line_1_value));
        assertEquals("Bayamón", text(personal, R.id.pi_home_city_value));
    }

    /** A contact field that the server sends as null shows "---"; the rest of her data still shows. */
    @Test
    public void caregiverContactFieldSentAsNullShowsThePlaceholder() throws Exception {
        member("ana.cuidadora").getAsJsonObject("contact").add("addressLine2", com.google.gson.JsonNull.INSTANCE);
        Activity personal = tapMenuRow(tapHomeEntry(home(), R.string.home_button_profile), R.id.list_menu_profile_home, "personal_info");
        assertEquals("Ana Torres", text(personal, R.id.pi_caregiver_name));
        assertEquals("---", text(personal, R.id.pi_home_line_2_value));
        assertEquals("Calle Luna 45", text(personal, R.id.pi_home_line_1_value));
    }

    @Test
    public void memberUnderCareIsViewedReadOnlyThenRemoved() throws Exception {
        // she may view plan benefits
        com.google.gson.JsonObject planBenefits = new com.google.gson.JsonObject();
        planBenefits.addProperty("id", 15003);
        planBenefits.addProperty("name", "ViewPlanBenefits");
        member("ana.cuidadora").getAsJsonObject("role").getAsJsonArray("features").add(planBenefits);
        Activity home = home();
        Activity members = tapHomeEntry(home, R.string.home_button_afiliate);
        assertEquals(MyMembersActivity.class, members.getClass());
        ListView list = members.findViewById(R.id.listViewMyMembers);
        assertEquals(1, list.getCount());
        Activity member = tapItem(list, 0);

        // the member's menu and data, under the read-only banner
        assertEquals(HomeActivity.class, member.getClass());
        assertTrue(CaregiverManager.getInstance().isInReadOnlyMode());
        assertEquals(View.VISIBLE, member.findViewById(R.id.main_cont).getVisibility());
        assertEquals("José Colón", text(member, R.id.username));
        Activity profile = tapHomeEntry(member, R.string.home_button_profile);
        Activity personal = tapMenuRow(profile, R.id.list_menu_profile_home, "personal_info");
        assertEquals("José", text(personal, R.id.pi_name_value));
        assertEquals("jose.colon", text(personal, R.id.pi_username_value));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.header_view_read_only_layout).getVisibility());
        assertEquals(View.GONE, personal.findViewById(R.id.btn_security).getVisibility());
        // the member has no primary doctor
        backTo(profile);
        tapMenuRow(profile, R.id.list_menu_profile_home, "primary_doctor");
        assertEquals(profile.getString(R.string.pcp_no_associated),
                ((TextView) alert().findViewById(android.R.id.message)).getText().toString());
        tap(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        // his plan
        Activity plan = tapMenuRow(profile, R.id.list_menu_profile_home, "plan_benefits");
        assertEquals("MMM Plata", text(plan, R.id.benetits_product_value));
        backTo(profile);

        // "exit": back to the caregiver
        personal = tapMenuRow(profile, R.id.list_menu_profile_home, "personal_info");
        tap(personal.findViewById(R.id.main_cont));
        Activity caregiverHome = tap(personal.findViewById(R.id.exit_cont));
        assertEquals(HomeActivity.class, caregiverHome.getClass());
        assertFalse(CaregiverManager.getInstance().isInReadOnlyMode());
        assertEquals("Ana Torres", User.getInstance().getDisplayName());
        assertEquals(View.GONE, caregiverHome.findViewById(R.id.main_cont).getVisibility());

        // remove the member: the list is empty afterwards
        members = tapHomeEntry(caregiverHome, R.string.home_button_afiliate);
        tap(((AppCompatActivity) members).getSupportActionBar().getCustomView().findViewById(R.id.profile_ab_action));
        tapItem(members.findViewById(R.id.listViewMyMembers), 0);
        assertEquals(AddMemberActivity.class, tap(alert().findViewById(R.id.edit_info_accept)).getClass());
        assertEquals("[]", caredFor());
        assertEquals(AddMemberActivity.class, tapHomeEntry(backTo(caregiverHome), R.string.home_button_afiliate).getClass());
    }

    @Test
    public void caregiverGuideOpensTheGuidePageInTheLanguage() throws Exception {
        Activity guide = tapHomeEntry(home(), R.string.home_button_guides);
        assertEquals(CaregiverGuideActivity.class, guide.getClass());
        WebView page = (WebView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/caregivers/guide?lang=en", shadowOf(page).getLastLoadedUrl());
    }
}
