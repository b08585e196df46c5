package com.garnenix.membersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;


import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.OpenIdTokenManager;
import com.garnenix.membersapp.common.User;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderen.pinlocklib.PinLockActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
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
        clear(com.garnenix.membersapp.managers.MessagesManager.class, "instance");
        clear(com.garnenix.membersapp.managers.EventsManager.class, "instance");
        // the pin lock's relock timers of paused screens would fire in a later test
        for (ActivityController<? extends Activity> controller : host.activities) {
            if (controller.get() instanceof PinLockActivity) {
                try {
                    java.lang.reflect.Field timer = PinLockActivity.class.getDeclaredField("timer");
                    timer.setAccessible(true);
                    if (timer.get(controller.get()) != null) {
                        ((java.util.Timer) timer.get(controller.get())).cancel();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        com.garnenix.membersapp.otc.OTCHelper.selectedCatalog = com.garnenix.membersapp.otc.MembersCatalogs.OTC_CATALOG;
        com.garnenix.membersapp.otc.OTCHelper.otcHistory = null;
        com.garnenix.membersapp.otc.OTCCatalogActivity.balance = "0.00";
        UserValidationManager.cleanInstance();
        clear(com.garnenix.membersapp.managers.CaregiverManager.class, "instance");
        // the SOS module's singletons and the last location, callbacks and session base it kept
        for (Class<?> owner : new Class<?>[] {com.melmelor.bridge.ClientFunctions.class, com.melmelor.bridge.BaseSendAlarm.class,
                com.melmelor.managers.GroupsManager.class, com.melmelor.beacon.HelpMeBeacon.class, com.melmelor.beacon.BluetoothBeaconScanner.class}) {
            clear(owner, "databaseHelper");
        }
        clear(com.melmelor.bridge.ClientFunctions.class, "callbackBluetooth");
        clear(com.melmelor.bridge.BaseSendAlarm.class, "lastLocation");
        clear(com.melmelor.bridge.BaseSendAlarm.class, "locationManager");
        set(com.melmelor.beacon.BluetoothBeaconScanner.class, "openAlert", true);
        clear(com.melmelor.managers.WSRequestManager.class, "instance");
        clear(com.melmelor.managers.AudioManager.class, "instance");
        clear(com.melmelor.utils.VideoManager.class, "instance");
        clear(com.melmelor.accelerometer.database.AccelerometerDatabase.class, "instance");
        clear(com.melmelor.websockets.SlaveWebSockets.class, "instance");
        set(com.melmelor.receivers.PhoneCallReceiver.class, "lastState", 0);
        com.melmelor.accelerometer.service.MotionDetectService.Companion.setCallback(null);
        com.melmelor.services.ServiceConstants.URL.BASE = com.melmelor.services.ServiceConstants.URL.BASE_PRO;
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

    /** Android pauses and stops what the user left behind (and destroys all when the process ends). */
    protected void leaveBehind(boolean all) {
        for (ActivityController<? extends Activity> c : host.activities) {
            Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
            if (c.get() != host.current || all) {
                if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                    c.pause();
                }
                if (state.isAtLeast(Lifecycle.State.STARTED)) {
                    c.stop();
                }
                if (all && state != Lifecycle.State.DESTROYED) {
                    c.destroy();
                }
            }
        }
        if (all) {
            host.activities.clear();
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

    /** The home menu's entry with this title, scrolled into sight; null when there is none. */
    protected static View menuEntry(Activity home, String title) {
        RecyclerView menu = home.findViewById(R.id.rv_home);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = row(menu, i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the home-menu entry shown with this title; returns the screen reached. */
    protected Activity tapHomeEntry(Activity home, int title) throws Exception {
        View entry = menuEntry(home, home.getString(title));
        if (entry == null) {
            throw new AssertionError("no home entry " + home.getString(title));
        }
        return tap(entry);
    }

    /** The view of a list's row, scrolled into sight. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of a menu list whose item has this id; returns the screen reached. */
    protected Activity tapMenuRow(Activity screen, int list, String id) throws Exception {
        ListView menu = screen.findViewById(list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getId().equals(id)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return host.run();
            }
        }
        throw new AssertionError("no menu row " + id);
    }

    /** Runs the app after a user's step; returns the screen on top. */
    protected Activity step() throws Exception {
        return host.run();
    }

    /** The user taps a view; returns the top screen after the app has answered. */
    protected Activity tap(View view) throws Exception {
        view.performClick();
        return step();
    }

    /** The user presses Back; returns the screen the app comes back to. */
    protected Activity back() throws Exception {
        return host.back();
    }

    /** Runs the app until it opens a screen of another app (the browser...); returns its intent. */
    protected Intent outsideScreen() throws Exception {
        int seen = host.outside.size();
        long deadline = System.currentTimeMillis() + 20000;
        while (host.outside.size() == seen && System.currentTimeMillis() < deadline) {
            host.run();
        }
        return host.outside.size() == seen ? null : host.outside.get(seen);
    }

    /** The user taps a row of a list; returns the top screen after the app has answered. */
    protected Activity tapItem(AdapterView<?> list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        return step();
    }

    /** The user answers the dialog on screen with one of its buttons (DialogInterface.BUTTON_...). */
    protected Activity answerDialog(int button) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            return tap(((android.app.AlertDialog) dialog).getButton(button));
        }
        return tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(button));
    }

    /** A member's object in the server's data, as the server keeps it. */
    protected JsonObject member(String username) {
        for (JsonElement member : host.server.data().getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("username").getAsString().equals(username)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /** The last dialog of this kind still on screen, or null. */
    protected static <T extends Dialog> T shown(Class<T> kind) {
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && kind.isInstance(dialog)) {
                last = kind.cast(dialog);
            }
        }
        return last;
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

    /** The text a view of a screen or row shows in its view with this id. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The alert dialog shown last, or null. */
    protected static androidx.appcompat.app.AlertDialog alert() {
        return shown(androidx.appcompat.app.AlertDialog.class);
    }

    /** The labels of the home menu's entries, in order. */
    protected static java.util.List<String> homeLabels(Activity home) {
        RecyclerView menu = home.findViewById(R.id.rv_home);
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) row(menu, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return labels;
    }
}
