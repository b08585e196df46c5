package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnenix.membersapp.rewardsActivities.ScanCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.dm7.barcodescanner.zbar.Result;

/** The member's rewards and activity codes, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends AppTest {

    @Test
    public void memberSeesHerRewardsAndRedeems() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity rewards = tap(menuEntry(home, home.getString(R.string.home_button_reward)));
        assertEquals(" 120", text(rewards.findViewById(R.id.user_points)));
        ListView menu = rewards.findViewById(R.id.list_menu_rewards_home);

        ExpandableListAdapter completed = ((ExpandableListView) tapItem(menu, 0).findViewById(R.id.completeActivitiesListView)).getExpandableListAdapter();
        assertEquals("09.10.2026", text(completed.getGroupView(0, false, null, null).findViewById(R.id.completed_date)));
        assertEquals("Charla de nutrición", text(completed.getChildView(0, 0, true, null, null).findViewById(R.id.activity_name)));
        back();
        ListView activities = tapItem(menu, 1).findViewById(R.id.activitiesListView);
        assertEquals(2, activities.getCount());
        assertEquals(" 50", text(row(activities, 0).findViewById(R.id.activity_point)));
        back();
        View redeemed = row((ListView) tapItem(menu, 2).findViewById(R.id.redeemedListView), 0);
        assertEquals("Tarjeta de regalo $10", text(redeemed.findViewById(R.id.redeemed_reward_name)));
        assertEquals("100 " + home.getString(R.string.rewards_home_puntos), text(redeemed.findViewById(R.id.redeemed_reward_points)));
        back();

        ListView catalog = tapItem(menu, 3).findViewById(R.id.rewardsListView);
        assertEquals(2, catalog.getCount());
        row(catalog, 0).findViewById(R.id.redeem_btn).performClick();
        assertEquals("http://127.0.0.1/rewards/redeem?activ=GIFT10", outsideScreen().getDataString());
        // 500 points with 120: the app asks first, and cancel opens nothing
        row(catalog, 1).findViewById(R.id.redeem_btn).performClick();
        assertEquals(home.getString(R.string.rewards_list_popup_text), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void memberWithNothingRedeemedSeesTheEmptyList() throws Exception {
        member("maria.rivera").remove("redeemedRewards");
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity rewards = tap(menuEntry(home, home.getString(R.string.home_button_reward)));
        ListView redeemed = tapItem(rewards.findViewById(R.id.list_menu_rewards_home), 2).findViewById(R.id.redeemedListView);
        assertEquals(0, redeemed.getCount());
        assertEquals(View.VISIBLE, redeemed.getEmptyView().getVisibility());
    }

    @Test
    public void scannedCodeAwardsItsPointsOnce() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity rewards = tap(menuEntry(home, home.getString(R.string.home_button_reward)));
        ListView menu = rewards.findViewById(R.id.list_menu_rewards_home);
        Activity scan = tapItem(menu, 4);
        assertEquals(ScanCodeActivity.class, scan.getClass());

        scanned(scan, "FLU-2026");
        assertEquals("50 " + home.getString(R.string.congratulations_message), dialogMessage());
        JsonObject maria = member("maria.rivera");
        assertEquals(170, maria.getAsJsonObject("profile").get("totalRewardPoints").getAsInt());
        assertEquals(rewards, answerDialog(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(" 170", text(rewards.findViewById(R.id.user_points)));
        ExpandableListAdapter completed = ((ExpandableListView) tapItem(menu, 0).findViewById(R.id.completeActivitiesListView)).getExpandableListAdapter();
        assertEquals(2, completed.getGroupCount());
        assertEquals("Vacuna de influenza", text(completed.getChildView(1, 0, true, null, null).findViewById(R.id.activity_name)));
        back();

        // the same code again, then one that names no activity: refused with the server's text
        scan = tapItem(menu, 4);
        scanned(scan, "FLU-2026");
        assertEquals("Ya recibió los puntos de esta actividad.", dialogMessage());
        answerDialog(DialogInterface.BUTTON_NEUTRAL);
        scanned(scan, "NO-SUCH-CODE");
        assertEquals("Este código no corresponde a ninguna actividad.", dialogMessage());
        assertEquals(170, maria.getAsJsonObject("profile").get("totalRewardPoints").getAsInt());
        assertEquals(2, maria.getAsJsonArray("completedActivities").size());
    }

    /** The camera reads a code, handed to the screen as ZBar hands it. */
    private void scanned(Activity scan, String code) throws Exception {
        Result result = new Result();
        result.setContents(code);
        ((ScanCodeActivity) scan).handleResult(result);
        step();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
