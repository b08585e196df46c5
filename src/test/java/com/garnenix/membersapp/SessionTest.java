package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.common.OpenIdHelper;
import com.garnenix.membersapp.common.OpenIdTokenManager;
import com.ixderen.pinlocklib.PinLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign out, three wrong PINs, and a refused token refresh. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTest {

    private Activity pressOk() throws Exception {
        AlertDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                shown = (AlertDialog) dialog;
            }
        }
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return host.run();
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToSignIn() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        home.findViewById(R.id.logoutTopLeftBtn).performClick();
        assertEquals(LoginActivity.class, pressOk().getClass());
        assertNull(OpenIdTokenManager.getUserToken());
        assertFalse(OpenIdHelper.wasUserPreviouslyLoginToOpenId(host.app));
    }

    @Test
    public void threeWrongPinsResetTheSession() throws Exception {
        signInToHome("maria.rivera", "Maria2026", "Canela");
        // the app is opened again in a new process: the PIN is asked for
        restartProcess();
        Activity home = host.launch();
        assertEquals(HomeActivity.class, home.getClass());
        enterPin("9999");
        enterPin("9999");
        enterPin("9999");
        assertEquals(LoginActivity.class, pressOk().getClass());
        assertFalse(PinLockActivity.isPinSet(host.app) && OpenIdHelper.wasUserPreviouslyLoginToOpenId(host.app));
    }

    @Test
    public void refusedTokenRefreshReturnsToTheSplash() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        OpenIdTokenManager.setUserTokenExpirationTime(0);
        host.server.expireTokens("maria.rivera");
        OpenIdTokenManager.setRefreshToken("revoked");
        home.findViewById(R.id.starsIcon).performClick();
        host.run();
        int homeAt = -1;
        int splash = -1;
        for (int i = 0; i < host.activities.size(); i++) {
            Activity started = host.activities.get(i).get();
            if (started instanceof HomeActivity && homeAt < 0) {
                homeAt = i;
            } else if (started instanceof SplashActivity && homeAt >= 0 && splash < 0) {
                splash = i;
            }
        }
        assertTrue("the splash opens after the home screen", splash > homeAt && homeAt >= 0);
    }
}
