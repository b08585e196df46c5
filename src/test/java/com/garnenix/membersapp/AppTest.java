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
        com.garnenix.membersapp.profile.RegisterManager.cleanInstance();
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

    /**
     * What Android does to the screens behind the one in front, or finished: pauses them, so
     * that their receivers stop listening. Pin-lock screens stay as they are: their pause runs
     * the lock's state machine, which counts on Android's order (the one behind paused first).
     */
    protected Activity pauseBehind() throws ReflectiveOperationException {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : host.activities) {
            Activity screen = controller.get();
            if (screen != host.current && !(screen instanceof PinLockActivity) && Host.resumed(screen)) {
                controller.pause();
            }
        }
        return host.current;
    }

    /** The home menu's entries as the user reads them (once the menu came), laid out on a tall screen. */
    protected static java.util.List<android.view.View> homeEntries(Activity home) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView menu = home.findViewById(R.id.rv_home);
        for (int i = 0; i < 200 && (menu.getAdapter() == null || menu.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        menu.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 20000);
        java.util.List<android.view.View> entries = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            entries.add(menu.getChildAt(i));
        }
        return entries;
    }

    /** Taps the home menu's entry of a label; the app is not run yet. */
    protected static void tapHomeEntry(Activity home, int label) throws InterruptedException {
        for (android.view.View entry : homeEntries(home)) {
            if (home.getString(label).equals(((android.widget.TextView) entry.findViewById(R.id.tv_title)).getText().toString())) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("no home entry " + home.getString(label));
    }

    /** Taps the home menu's entry of a label; returns the screen reached. */
    protected Activity openHomeEntry(Activity home, int label) throws Exception {
        tapHomeEntry(home, label);
        return host.run();
    }

    /** The labels of the home menu's entries, in order. */
    protected static java.util.List<String> homeLabels(Activity home) throws InterruptedException {
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (android.view.View entry : homeEntries(home)) {
            labels.add(((android.widget.TextView) entry.findViewById(R.id.tv_title)).getText().toString());
        }
        return labels;
    }

    /** Taps the profile menu's entry of an id (e.g. "settings"); the app is not run yet. */
    protected static void tapProfileEntry(Activity profile, String id) {
        android.widget.ListView list = profile.findViewById(R.id.list_menu_profile_home);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.garnenix.membersapp.common.MenuItem) list.getAdapter().getItem(i)).getId().equals(id)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no profile entry " + id);
    }
}
