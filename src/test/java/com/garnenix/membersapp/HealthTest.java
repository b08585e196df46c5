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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncounterDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncountersActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.HealthActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J17–J21: the Health screen's entries, from the home menu of a member. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest extends AppTest {

    private Activity health(String username, String password, String answer) throws Exception {
        Activity health = openHomeEntry(signInToHome(username, password, answer), R.string.home_button_health);
        assertEquals(HealthActivity.class, health.getClass());
        return health;
    }

    /** Taps the Health menu's entry with this label; returns the screen reached. */
    private Activity tap(Activity health, String label) throws Exception {
        ListView menu = health.findViewById(R.id.list_menu_health_home);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getLabel().equals(label)) {
                menu.performItemClick(null, i, i);
                return host.run();
            }
        }
        throw new AssertionError("no Health entry " + label);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AlertDialog alert() {
        AlertDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                shown = (AlertDialog) dialog;
            }
        }
        return shown;
    }

    private static View rating(Activity detail) {
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("RateEncounterDialogFragment");
        return dialog.getView();
    }

    private JsonObject encounter(int id) {
        for (com.google.gson.JsonElement e : host.server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("encounters")) {
            if (e.getAsJsonObject().get("encounterId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void pcpEncounterIsRatedAndThenShownRated() throws Exception {
        Activity health = health("maria.rivera", "Maria2026", "Canela");
        Activity list = tap(health, health.getString(R.string.health_pcp_encounters));
        assertEquals(EncountersActivity.class, list.getClass());
        ExpandableListView encounters = list.findViewById(R.id.encounterListView);
        assertEquals(1, encounters.getExpandableListAdapter().getGroupCount());
        assertEquals(2, encounters.getExpandableListAdapter().getChildrenCount(0));
        encounters.getExpandableListAdapter().getChildView(0, 0, false, null, encounters).performClick();
        Activity detail = host.run();
        assertEquals(EncounterDetailActivity.class, detail.getClass());
        assertEquals("Centro Médico Río Piedras", text(detail, R.id.facility));
        assertEquals("10.02.2026", text(detail, R.id.date_visit));

        detail.findViewById(R.id.rateEncounter).performClick();
        host.run();
        View dialog = rating(detail);
        dialog.findViewById(R.id.rate_5).performClick();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_1Yes)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.rateComment)).setText("Excelente");
        dialog.findViewById(R.id.save).performClick();
        host.run();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity rated = host.run();
        assertEquals(detail.getString(R.string.pcp_encounters_details_rate_view), text(rated, R.id.rateEncounter));
        JsonObject kept = encounter(9001).getAsJsonObject("rate");
        assertEquals(5, kept.get("starsRating").getAsInt());
        assertEquals("Excelente", kept.get("comments").getAsString());
    }
}
