package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher through client authorization and the server's settings. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private JsonObject android() {
        return host.server.data().getAsJsonObject("settings").getAsJsonObject("101");
    }

    @Test
    public void upToDateAppReachesTheLoginScreenWithTheGlobalSettings() throws Exception {
        Activity screen = host.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(2, host.server.posted.get("/configuration/generalSettings").size());
    }

    @Test
    public void underMaintenanceShowsItsDialog() throws Exception {
        android().addProperty("UNDER_MAINTENANCE", "true");
        Activity screen = host.launch();
        assertEquals(SplashActivity.class, screen.getClass());
        assertEquals(screen.getString(R.string.under_maintenance), dialogMessage());
    }

    @Test
    public void mandatoryVersionAboveTheAppsAsksToUpdate() throws Exception {
        android().addProperty("MANDATORY_VERSION", "1.40.0");
        android().addProperty("CURRENT_VERSION", "1.40.0");
        Activity screen = host.launch();
        assertEquals(SplashActivity.class, screen.getClass());
        assertEquals(screen.getString(R.string.error_incorrect_mandatory_version), dialogMessage());
    }

    @Test
    public void optionalNewerVersionCanBeDeclinedOnceAndGoesOnToLogin() throws Exception {
        android().addProperty("CURRENT_VERSION", "1.39.1");
        Activity screen = host.launch();
        assertEquals(screen.getString(R.string.error_incorrect_version), dialogMessage());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class, host.run().getClass());
    }

    @Test
    public void networkFailureShowsTheErrorThenTheLoginScreen() throws Exception {
        host.server.stop();
        Activity screen = host.launch();
        assertEquals(screen.getString(R.string.error_network), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(LoginActivity.class, host.run().getClass());
    }
}
