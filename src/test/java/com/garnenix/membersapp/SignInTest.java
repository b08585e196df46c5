package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2: a member signs in, creates the PIN and gets the menu that the features allow. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @Test
    public void memberSignsInAndSeesTheMenuOfHerFeatures() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        assertEquals(HomeActivity.class, home.getClass());
        assertNull("PIN dialog closed", pinDialog());
        RecyclerView menu = home.findViewById(R.id.rv_home);
        assertEquals(8, menu.getAdapter().getItemCount());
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
