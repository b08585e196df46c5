package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startReachesLoginThenMemberSignsInToHome() throws Exception {
        Activity login = host.launch();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.login_username)).setText("maria.rivera");
        ((EditText) login.findViewById(R.id.login_password)).setText("Maria2026");
        login.findViewById(R.id.login_sign_in).performClick();
        Activity question = host.run();
        assertEquals(SecurityQuestionActivity.class, question.getClass());
        ((EditText) question.findViewById(R.id.answer)).setText("Canela");
        question.findViewById(R.id.security_check_answer).performClick();
        Activity home = host.run();
        assertEquals(HomeActivity.class, home.getClass());
        enterPin("1234");
        enterPin("1234");
        host.run();
        RecyclerView menu = home.findViewById(R.id.rv_home);
        System.out.println("menu items " + (menu.getAdapter() == null ? -1 : menu.getAdapter().getItemCount()));
    }

    private void enterPin(String pin) throws Exception {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.onebutton2) != null) {
                dialog = shown;
            }
        }
        int[] keys = {R.id.cerobutton10, R.id.onebutton2, R.id.twobutton, R.id.threebutton3, R.id.fourbutton5,
                R.id.fivebutton4, R.id.sixbutton6, R.id.sevenbutton8, R.id.eightbutton7, R.id.ninebutton9};
        for (char digit : pin.toCharArray()) {
            dialog.findViewById(keys[digit - '0']).performClick();
        }
        host.run();
    }
}
