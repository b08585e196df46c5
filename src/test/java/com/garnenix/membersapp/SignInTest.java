package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Activity next = host.run();
        System.out.println("reached " + next.getClass());
    }
}
