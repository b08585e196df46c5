package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnenix.membersapp.PRESS.PRESSLearningTipsActivity;
import com.garnenix.membersapp.PRESS.PRESSMainActivity;
import com.garnenix.membersapp.PRESS.PRESSModulesActivity;
import com.garnenix.membersapp.PRESS.PRESSQuestionnaireActivity;
import com.garnenix.membersapp.PRESS.PRESSResultsActivity;
import com.garnenix.membersapp.PRESS.PressModuleFragmentCover;
import com.garnenix.membersapp.PRESS.PressModuleFragmentQuestion;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PRESS questionnaires, from the home menu of a member with the PRESS feature. */
@RunWith(RobolectricTestRunner.class)
public class PressTest extends AppTest {

    private Activity press() throws Exception {
        Activity main = tapHomeEntry(signInToHome("jose.colon", "Jose2026", "Segunda Unidad"), R.string.home_button_PRESS);
        assertEquals(PRESSMainActivity.class, main.getClass());
        return main;
    }

    private JsonObject jose() {
        return host.server.data().getAsJsonArray("members").get(1).getAsJsonObject();
    }

    /** Taps the row of a PRESS list that shows this text; returns the screen reached. */
    private Activity row(Activity list, String text) throws Exception {
        RecyclerView rows = list.findViewById(R.id.rv_questionnaries);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals(text)) {
                rows.getChildAt(i).findViewById(R.id.titleCell).performClick();
                return host.run();
            }
        }
        throw new AssertionError("no row " + text);
    }

    private DialogFragment agreement(Activity modules) {
        return (DialogFragment) modules.getFragmentManager().findFragmentByTag("PressAgreementDialogFragment");
    }

    private Activity accept(Activity modules, String phone) throws Exception {
        View agreement = agreement(modules).getView();
        ((EditText) agreement.findViewById(R.id.tv_phone_number)).setText(phone);
        agreement.findViewById(R.id.press_legal_button).performClick();
        return host.run();
    }

    /** The page of the questionnaire on screen: the cover (-1) or a question (0, 1...). */
    private View page(Activity questionnaire, int question) {
        for (Fragment page : ((AppCompatActivity) questionnaire).getSupportFragmentManager().getFragments()) {
            if (question < 0 && page instanceof PressModuleFragmentCover
                    || page instanceof PressModuleFragmentQuestion && page.getArguments().getInt("q_number") == question) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + question);
    }

    private void choose(Activity questionnaire, int question, int option) throws Exception {
        ((RecyclerView) page(questionnaire, question).findViewById(R.id.rv_options)).getChildAt(option).performClick();
        host.run();
    }

    @Test
    public void questionnaireIsAnsweredScoredAndFoundInResults() throws Exception {
        Activity main = press();
        Activity modules = row(main, main.getString(R.string.press_main_questionnaires));
        assertEquals(PRESSModulesActivity.class, modules.getClass());
        accept(modules, "7875551234");
        JsonObject disclaimer = jose().getAsJsonObject("pressDisclaimer");
        assertEquals("(787) 555-1234", disclaimer.get("phoneNumber").getAsString());
        assertEquals(2, ((RecyclerView) modules.findViewById(R.id.rv_questionnaries)).getAdapter().getItemCount());

        Activity questionnaire = row(modules, "Estado de ánimo");
        assertEquals(PRESSQuestionnaireActivity.class, questionnaire.getClass());
        page(questionnaire, -1).findViewById(R.id.btn_start).performClick();
        host.run();
        ViewPager pages = questionnaire.findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        choose(questionnaire, 0, 1);
        assertEquals("an option moves on to the next question", 2, pages.getCurrentItem());
        choose(questionnaire, 1, 1);
        choose(questionnaire, 2, 1);
        page(questionnaire, 2).findViewById(R.id.btn_submit).performClick();
        host.run();
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals(0, pages.getCurrentItem());
        View cover = page(questionnaire, -1);
        assertEquals("Algunos días han sido difíciles. Hable con su médico primario.", text(cover, R.id.tv_assessment));
        assertEquals(String.format(questionnaire.getString(R.string.press_repeat_assessment_disclaimer), 24), text(cover, R.id.tv_repeat_assessment_disclaimer));
        JsonObject kept = jose().getAsJsonArray("pressAnswers").get(0).getAsJsonObject();
        assertEquals(3, kept.get("score").getAsInt());
        assertEquals(2, kept.get("speedmeterId").getAsInt());

        // answered, the questionnaire is left without asking; within its frequency it opens with the assessment
        questionnaire.onBackPressed();
        assertTrue(questionnaire.isFinishing());
        Activity again = row(modules, "Estado de ánimo");
        assertEquals(View.GONE, page(again, -1).findViewById(R.id.btn_start).getVisibility());
        again.onBackPressed();
        modules.finish();
        host.run();

        Activity results = row(main, main.getString(R.string.press_main_results));
        assertEquals(PRESSResultsActivity.class, results.getClass());
        RecyclerView answered = results.findViewById(R.id.rv_questionnaries);
        assertEquals(1, answered.getAdapter().getItemCount());
        answered.getChildAt(0).findViewById(R.id.ll_container).performClick();
        Activity readOnly = host.run();
        assertEquals(PRESSQuestionnaireActivity.class, readOnly.getClass());
        assertEquals("Algunos días han sido difíciles. Hable con su médico primario.", text(page(readOnly, -1), R.id.tv_assessment));
        readOnly.onBackPressed();
        results.finish();
        host.run();

        Activity tips = row(main, main.getString(R.string.press_main_learning_tips));
        assertEquals(PRESSLearningTipsActivity.class, tips.getClass());
        RecyclerView resources = tips.findViewById(R.id.rv_questionnaries);
        assertEquals(5, resources.getAdapter().getItemCount());
        resources.getChildAt(1).findViewById(R.id.titleCell).performClick();
        assertEquals("http://127.0.0.1/press/tips/estres", shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void declinedDisclaimerLeavesAndAWrongPhoneIsNotSent() throws Exception {
        Activity main = press();
        Activity modules = row(main, main.getString(R.string.press_main_questionnaires));
        accept(modules, "78755");
        assertEquals(modules.getString(R.string.press_phone_error), ((TextView) shown(AlertDialog.class).findViewById(android.R.id.message)).getText().toString());
        assertFalse(host.server.posted.containsKey("/api/press/insertPressDisclaimer"));

        agreement(modules).getView().findViewById(R.id.press_legal_cancelbutton).performClick();
        host.run();
        assertTrue(modules.isFinishing());
        assertNull(((RecyclerView) modules.findViewById(R.id.rv_questionnaries)));
        assertFalse(jose().has("pressDisclaimer"));
    }

    /** The member leaves while her acceptance is being sent: it is kept, and the screen closes quietly. */
    @Test
    public void leavingWhileTheDisclaimerIsSentIsQuiet() throws Exception {
        Activity main = press();
        Activity modules = row(main, main.getString(R.string.press_main_questionnaires));
        View agreement = agreement(modules).getView();
        ((EditText) agreement.findViewById(R.id.tv_phone_number)).setText("7875551234");
        agreement.findViewById(R.id.press_legal_button).performClick();
        assertEquals(main, back());
        assertTrue(jose().has("pressDisclaimer"));
    }

    @Test
    public void leavingAHalfAnsweredQuestionnaireAsksFirst() throws Exception {
        JsonObject accepted = new JsonObject();
        accepted.addProperty("disclaimerAccepted", true);
        jose().add("pressDisclaimer", accepted);
        Activity main = press();
        Activity modules = row(main, main.getString(R.string.press_main_questionnaires));
        assertNull("accepted before: no agreement", agreement(modules));
        Activity questionnaire = row(modules, "Memoria");
        page(questionnaire, -1).findViewById(R.id.btn_start).performClick();
        host.run();
        choose(questionnaire, 0, 0);

        questionnaire.onBackPressed();
        host.run();
        AlertDialog confirm = shown(AlertDialog.class);
        assertEquals(questionnaire.getString(R.string.press_go_back_confirmation), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run();
        assertFalse(questionnaire.isFinishing());

        questionnaire.onBackPressed();
        host.run();
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertTrue(questionnaire.isFinishing());
        assertFalse(jose().has("pressAnswers"));
    }
}
