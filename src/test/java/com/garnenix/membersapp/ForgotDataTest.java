package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forgot user name or password, from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotDataTest extends AppTest {

    private Activity forgotScreen() throws Exception {
        Activity login = host.launch();
        login.findViewById(R.id.login_forgot_data).performClick();
        Activity forgot = host.run();
        assertEquals(ForgotDataActivity.class, forgot.getClass());
        return forgot;
    }

    @Test
    public void knownEmailGetsThePasswordSentScreen() throws Exception {
        Activity forgot = forgotScreen();
        ((EditText) forgot.findViewById(R.id.email)).setText("maria.rivera@example.org");
        forgot.findViewById(R.id.forgot_data_password_btn).performClick();
        Activity sent = host.run();
        assertEquals(ForgotDataSentActivity.class, sent.getClass());
        assertEquals("password", sent.getIntent().getStringExtra("DATA_TYPE_SENT"));
        assertEquals(1, host.server.data().getAsJsonArray("members").get(0).getAsJsonObject().get("recoveryRequests").getAsInt());
        // back on the form, it takes another request
        assertEquals(forgot, back());
        assertTrue(forgot.findViewById(R.id.forgot_data_username_btn).isEnabled());
    }

    @Test
    public void unknownEmailGetsTheServersError() throws Exception {
        Activity forgot = forgotScreen();
        ((EditText) forgot.findViewById(R.id.email)).setText("nadie@example.org");
        forgot.findViewById(R.id.forgot_data_username_btn).performClick();
        assertEquals(ForgotDataActivity.class, host.run().getClass());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No encontramos una cuenta con ese correo electrónico.", message.getText().toString());
    }
}
