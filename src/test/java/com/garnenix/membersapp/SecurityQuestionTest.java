package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The security question at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest extends AppTest {

    private Activity question() throws Exception {
        Activity question = signIn(host.launch(), "maria.rivera", "Maria2026");
        assertEquals(SecurityQuestionActivity.class, question.getClass());
        return question;
    }

    private Activity confirm() throws Exception {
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
    public void rightAnswerOpensHome() throws Exception {
        assertEquals(HomeActivity.class, answer(question(), "canela ").getClass());
    }

    @Test
    public void wrongAnswerAsksTheNextQuestion() throws Exception {
        Activity question = question();
        answer(question, "Firulais");
        assertEquals(SecurityQuestionActivity.class, confirm().getClass());
        TextView text = question.findViewById(R.id.security_question);
        assertEquals("¿En qué ciudad nació su madre?", text.getText().toString());
        assertEquals(HomeActivity.class, answer(question, "Ponce").getClass());
    }

    @Test
    public void blockedAfterThreeWrongAnswersGoesBackToSignIn() throws Exception {
        Activity question = question();
        answer(question, "uno");
        confirm();
        answer(question, "dos");
        confirm();
        answer(question, "tres");
        assertEquals(LoginActivity.class, confirm().getClass());
        // the account stays blocked
        assertEquals(LoginActivity.class, signIn(host.current, "maria.rivera", "Maria2026").getClass());
    }
}
