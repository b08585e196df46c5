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
}
