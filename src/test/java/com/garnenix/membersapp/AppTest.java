package com.garnenix.membersapp;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.garnenix.membersapp.common.OpenIdTokenManager;
import com.garnenix.membersapp.common.User;
import com.google.firebase.FirebaseApp;
import com.ixderen.pinlocklib.PinLockActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** What every job test shares: the host with its server, the sign-in steps, the PIN keys. */
public abstract class AppTest {

    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void stopHost() {
        host.stop();
        FirebaseApp.clearInstancesForTest();
        restartProcess();
    }

    /** What a new process starts without: statics outlive the test in Robolectric's sandbox. */
    protected void restartProcess() {
        User.clearInstance();
        OpenIdTokenManager.setUserToken(null);
        OpenIdTokenManager.setRefreshToken(null);
        OpenIdTokenManager.setUserTokenExpirationTime(0);
        PinLockActivity.setPinCode("");
        PinLockActivity.setInUse(false);
        PinLockActivity.setIsFinish(false);
        set(PinLockActivity.class, "state", PinLockActivity.State.LOCKED);
        set(PinLockActivity.class, "originalPinCode", "");
        clear(com.garnenix.membersapp.common.HttpUtils.class, "okHttpClientInstance");
        clear(com.garnenix.membersapp.common.utils.Configuration.class, "instance");
        clear(com.garnenix.membersapp.network.RetrofitClientInstance.class, "retrofitOAuth");
        clear(com.garnenix.membersapp.network.RetrofitClientInstance.class, "retrofitUser");
        clear(com.garnenix.membersapp.network.RetrofitClientInstance.class, "retrofitClient");
        clear(com.garnenix.membersapp.managers.CaregiverManager.class, "instance");
    }

    private static void set(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties a cached client that holds the finished test's application context. */
    private static void clear(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            if (f.getType().isArray()) {
                java.util.Arrays.fill((Object[]) f.get(null), null);
            } else {
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills in the sign-in form and submits it; returns the screen reached. */
    protected Activity signIn(Activity login, String username, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_sign_in).performClick();
        return host.run();
    }

    /** Answers the security question shown; returns the screen reached. */
    protected Activity answer(Activity question, String answer) throws Exception {
        ((EditText) question.findViewById(R.id.answer)).setText(answer);
        question.findViewById(R.id.security_check_answer).performClick();
        return host.run();
    }

    /** The pin-lock dialog on screen, or null. */
    protected static Dialog pinDialog() {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.onebutton2) != null) {
                dialog = shown;
            }
        }
        return dialog;
    }

    protected Activity enterPin(String pin) throws Exception {
        Dialog dialog = pinDialog();
        int[] keys = {R.id.cerobutton10, R.id.onebutton2, R.id.twobutton, R.id.threebutton3, R.id.fourbutton5,
                R.id.fivebutton4, R.id.sixbutton6, R.id.sevenbutton8, R.id.eightbutton7, R.id.ninebutton9};
        for (char digit : pin.toCharArray()) {
            dialog.findViewById(keys[digit - '0']).performClick();
        }
        return host.run();
    }

    /** From the launcher to the home menu of a member, PIN 1234 created. */
    protected Activity signInToHome(String username, String password, String securityAnswer) throws Exception {
        Activity question = signIn(host.launch(), username, password);
        answer(question, securityAnswer);
        enterPin("1234");
        return enterPin("1234");
    }

    /** Taps a view of the screen on top; returns the screen reached. */
    protected Activity tap(android.view.View view) throws Exception {
        view.performClick();
        return host.run();
    }

    /** Taps the home menu entry with this title; returns the screen reached. */
    protected Activity homeEntry(Activity home, int title) throws Exception {
        androidx.recyclerview.widget.RecyclerView menu = home.findViewById(R.id.rv_home);
        menu.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            android.view.View row = menu.getChildAt(i);
            if (home.getString(title).contentEquals(((android.widget.TextView) row.findViewById(R.id.tv_title)).getText())) {
                return tap(row);
            }
        }
        throw new AssertionError("no home entry " + home.getString(title));
    }

    /** Taps a row of a list on the screen on top; returns the screen reached. */
    protected Activity tapItem(android.widget.ListView list, int position) throws Exception {
        list.performItemClick(null, position, position);
        return host.run();
    }

    /** Taps the entry of the profile menu with this id; returns the screen reached. */
    protected Activity profileEntry(Activity profile, String id) throws Exception {
        android.widget.ListView list = profile.findViewById(R.id.list_menu_profile_home);
        for (int i = 0; i < list.getCount(); i++) {
            if (((com.garnenix.membersapp.common.MenuItem) list.getItemAtPosition(i)).getId().equals(id)) {
                return tapItem(list, i);
            }
        }
        throw new AssertionError("no profile entry " + id);
    }

    /** Closes the screens above the activity; returns it, on top again. */
    protected Activity backTo(Activity target) throws Exception {
        for (int i = host.activities.size() - 1; host.activities.get(i).get() != target; i--) {
            host.activities.get(i).get().finish();
        }
        return host.run();
    }

    /** The text a screen shows in the view with this id. */
    protected static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The alert dialog shown last, or null. */
    protected static androidx.appcompat.app.AlertDialog alert() {
        androidx.appcompat.app.AlertDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof androidx.appcompat.app.AlertDialog) {
                shown = (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        return shown;
    }
}
