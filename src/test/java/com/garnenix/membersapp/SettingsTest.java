package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.garnenix.membersapp.userActivities.userProfileActivities.ProfileActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (notification language, switches) and the change of the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /** From the home screen: Profile, then Settings. */
    private PreferenceFragmentCompat openSettings(Activity home) throws Exception {
        Activity settings = tapMenuRow(tapHomeEntry(home, R.string.home_button_profile), R.id.list_menu_profile_home, "settings");
        assertEquals(SettingsActivity.class, settings.getClass());
        return (PreferenceFragmentCompat) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Picks an entry of the notification-language list, as the user does in its dialog. */
    private void chooseLanguage(PreferenceFragmentCompat settings, int entry) throws Exception {
        settings.findPreference("mmm-language-notif").performClick();
        host.run();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(choices.getListView().getChildAt(entry), entry, entry);
        host.run();
    }

    /** Idles the main looper until the server's answer has shown what is expected (10 s at most). */
    private static String await(java.util.function.Supplier<CharSequence> shown, String expected) throws InterruptedException {
        for (int i = 0; i < 200 && (shown.get() == null || !expected.equals(shown.get().toString())); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return shown.get() == null ? null : shown.get().toString();
    }

    private String savedLanguage(String username) {
        for (JsonElement member : host.server.data().getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("username").getAsString().equals(username)) {
                return member.getAsJsonObject().getAsJsonArray("userSettings").get(0).getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    private Activity logout(Activity home) throws Exception {
        home.findViewById(R.id.logoutTopLeftBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return host.run();
    }

    @Test
    public void notificationLanguageAndSwitchesAreKept() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        PreferenceFragmentCompat settings = openSettings(home);
        ListPreference language = settings.findPreference("mmm-language-notif");
        assertEquals(home.getString(R.string.language_es_long), await(language::getSummary, home.getString(R.string.language_es_long)));

        chooseLanguage(settings, 0);
        assertEquals("en-US", savedLanguage("maria.rivera"));
        String saved = home.getString(R.string.notification_language_successful_change);
        assertEquals(saved, await(ShadowToast::getTextOfLatestToast, saved));
        ListPreference reopened = openSettings(home).findPreference("mmm-language-notif");
        assertEquals(home.getString(R.string.language_en_long), await(reopened::getSummary, home.getString(R.string.language_en_long)));

        // the switches: e-mail and push kept in the settings file, the font size opens the system's display settings
        settings.findPreference("pref_key_email_notifications").performClick();
        settings.findPreference("pref_key_push_notifications").performClick();
        assertFalse(home.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("pref_key_email_notifications", true));
        assertFalse(home.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("pref_key_push_notifications", true));
        settings.findPreference("preftFontSize").performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());

        // "ask security question" off: the next sign-in goes straight home, and shows the language kept
        SwitchPreference ask = settings.findPreference("AskSecurityQuestion");
        ask.performClick();
        assertFalse(ask.isChecked());
        Activity login = logout(home);
        home = signIn(login, "maria.rivera", "Maria2026");
        enterPin("1234");
        assertEquals(HomeActivity.class, enterPin("1234").getClass());
        reopened = openSettings(home).findPreference("mmm-language-notif");
        assertEquals(home.getString(R.string.language_en_long), await(reopened::getSummary, home.getString(R.string.language_en_long)));
    }

    @Test
    public void rememberedAnswerShowsInTheSwitch() throws Exception {
        Activity question = signIn(host.launch(), "maria.rivera", "Maria2026");
        question.findViewById(R.id.chk_remermber_decision).performClick();
        answer(question, "Canela");
        enterPin("1234");
        Activity home = enterPin("1234");
        assertFalse(((SwitchPreference) openSettings(home).findPreference("AskSecurityQuestion")).isChecked());
    }

    /** The member leaves settings before the new language is saved: it is saved, and nothing more shows. */
    @Test
    public void leavingBeforeTheLanguageIsSavedIsQuiet() throws Exception {
        PreferenceFragmentCompat settings = openSettings(signInToHome("maria.rivera", "Maria2026", "Canela"));
        settings.findPreference("mmm-language-notif").performClick();
        host.run();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(choices.getListView().getChildAt(0), 0, 0);
        assertEquals(ProfileActivity.class, back().getClass());
        assertEquals("en-US", savedLanguage("maria.rivera"));
    }

    @Test
    public void failedSaveShowsTheAppsError() throws Exception {
        PreferenceFragmentCompat settings = openSettings(signInToHome("jose.colon", "Jose2026", "Segunda Unidad"));
        ListPreference language = settings.findPreference("mmm-language-notif");
        assertEquals(settings.getString(R.string.language_en_long), await(language::getSummary, settings.getString(R.string.language_en_long)));
        host.server.stop();
        chooseLanguage(settings, 1);
        String error = settings.getString(R.string.error_network);
        assertEquals(error, await(ShadowToast::getTextOfLatestToast, error));
        assertEquals("en-US", savedLanguage("jose.colon"));
    }

    @Test
    public void changedPinUnlocksTheNextStart() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        openSettings(home).findPreference("prefChangePin").performClick();
        assertEquals(ChangePinActivity.class, host.run().getClass());
        enterPin("5678");
        enterPin("5679");
        assertEquals(host.app.getString(R.string.changePinFail), ShadowToast.getTextOfLatestToast());
        enterPin("5678");
        enterPin("5678");
        assertEquals(host.app.getString(R.string.changePinSuccess), ShadowToast.getTextOfLatestToast());

        // the app is opened again: the old PIN is refused, the new one unlocks
        restartProcess();
        assertEquals(HomeActivity.class, host.launch().getClass());
        android.app.Dialog lock = pinDialog();
        enterPin("1234");
        assertTrue(lock.isShowing());
        enterPin("5678");
        Thread.sleep(300);
        host.run();
        assertFalse(lock.isShowing());
    }
}
