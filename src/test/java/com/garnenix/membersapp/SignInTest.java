package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.common.OpenIdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A member signs in, creates the PIN and gets the menu that the features allow. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @Test
    public void memberSignsInAndSeesTheMenuOfHerFeatures() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        assertEquals(HomeActivity.class, home.getClass());
        assertNull("PIN dialog closed", pinDialog());
        RecyclerView menu = home.findViewById(R.id.rv_home);
        assertEquals(10, menu.getAdapter().getItemCount());
        // what a later start reads back: the token's expiry as a time, an hour ahead
        long stored = (Long) OpenIdHelper.readOpenIdRefreshAuthStateIfAny(host.app).get("openIdTokenExpiration");
        assertTrue(stored > System.currentTimeMillis() + 3500000L);
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        Activity login = host.launch();
        Activity after = signIn(login, "maria.rivera", "wrong");
        assertEquals(LoginActivity.class, after.getClass());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Usuario o contraseña incorrectos.", message.getText().toString());
    }
}
