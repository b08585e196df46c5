/*
 * Runs a four-digit PIN lock screen in a dialog over an Android activity and encrypts app values
 * in a private preferences file with a key derived from the entered PIN. onCreate picks NEW_PIN or
 * VALIDATE_PIN depending on whether a PIN hash is stored, and onResume opens the dialog while the
 * lock is LOCKED. onClick collects digits into the static pinCode and, at four digits, advances
 * the PinLockAction state machine (create, confirm, validate, change, confirm change), reporting
 * each outcome through PinLockInt. The state, action, PIN and flags are static, so the static
 * store/read helpers use whatever PIN and androidId were last set. onPause clears the PIN, and
 * after a successful validation it starts a one-minute timer that relocks.
 */
package com.ixderen.pinlocklib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderen.pinlocklib.cipher.AESCipher;
import com.ixderen.pinlocklib.exceptions.PinLockNotSetException;
import com.ixderen.pinlocklib.model.OptionalButton;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class PinLockActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preference key under which the hex SHA-256 of androidId followed by the PIN is stored; its
     * presence means a PIN exists.
     */
    private static final String PIN_LOCK_ID = "pinLockId";
    /**
     * Set in onCreate; getKey, savePinCode and validatePin all mix it into their hashes, so the
     * static helpers need an activity to have been created first.
     */
    static String androidId;
    /**
     * Current step of the PIN flow; static so storeSecureValue can accept writes while a PIN
     * change is being confirmed.
     */
    static PinLockAction pinLockAction;
    static TimerTask timerTask;
    static State state = State.LOCKED;
    /**
     * Digits typed so far, and after a successful unlock the PIN that getKey derives the
     * encryption key from.
     */
    private static String pinCode = "";
    /**
     * Stays false until onPause sets it while LOCKED; onResume shows the dialog only when it is
     * false, and the relock timer resets it.
     */
    private static boolean inUse = false;
    /**
     * Set by the logout button so the next onPause takes the logout branch, which resets it.
     */
    private static boolean isFinish = false;
    /**
     * Last PIN accepted or created; onResume restores pinCode from it, and reEncryptValues uses it
     * to decrypt with the old key.
     */
    private static String originalPinCode = "";
    ImageButton ibutton;
    Timer timer;
    Handler handler = new Handler();
    private Dialog dialog;
    private TextView actionTipTextView;
    private String confirmationPin = "";
    private Button btnLogout;
    private PinLockInt callBackInt;
    //Optional button.
    private OptionalButton optionalButton;


    /**
     * Every value, including the PIN hash, lives in the one private file "pinlockprefs".
     */
    private static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences("pinlockprefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns every entry, including PIN_LOCK_ID, which reEncryptValues skips.
     */
    private static Map<String, ?> getPreferencesKeys(Context context) {
        SharedPreferences sharedPrefs = getSharePreference(context);
        return sharedPrefs.getAll();
    }

    public static boolean isPinSet(Context context) {
        SharedPreferences sharedPrefs = getSharePreference(context);
        return sharedPrefs.contains(PIN_LOCK_ID);
    }

    public static boolean containsSecureValue(Context context, String key) {
        SharedPreferences sharedPrefs = getSharePreference(context);
        return sharedPrefs.contains(key);
    }

    public static void removeSecureValue(Context context, String key) {
        SharedPreferences sharedPrefs = getSharePreference(context);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.remove(key);
        edit.apply();
    }


    /**
     * Clears all stored values and the PIN hash, so the next onCreate starts in NEW_PIN, then
     * relocks and cancels any pending relock task.
     */
    public static void logout(Context context) {
        SharedPreferences sharedPrefs = getSharePreference(context);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.clear();
        edit.apply();
        state = State.LOCKED;
        if (timerTask != null)
            timerTask.cancel();
    }


    /**
     * The key is the SHA-256 of the current pinCode followed by androidId, so it changes whenever
     * pinCode does; with an empty pinCode the key differs from the unlocked one.
     */
    private static byte[] getKey() {
        return DigestUtils.sha256(PinLockActivity.getPinCode() + androidId);
    }


    /**
     * Encrypts value as UTF-8 with AESCipher and stores it Base64-encoded under key.
     */
    public static void storeSecureValue(String key, String value, Context context) throws Exception {

        Log.d("PinLockStoreValue", key);
        SharedPreferences sharedPrefs = getSharePreference(context);
        // Writes need a stored PIN and either an unlocked state or the confirm-change step, which
        // is the step reEncryptValues runs in before state changes.
        if (!sharedPrefs.contains(PIN_LOCK_ID) || (state != State.UNLOCKED && pinLockAction != PinLockAction.CONFIRM_PIN_CHANGE))
            throw new PinLockNotSetException();

        String encryptedValue = Base64.encodeToString(AESCipher.encrypt(getKey(), value.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString(key, encryptedValue);
        edit.apply();
    }


    /**
     * Reverses storeSecureValue with the key for the current pinCode; an absent key reads as an
     * empty string, and a value written under another PIN depends on how AESCipher.decrypt fails.
     */
    public static String readSecureValue(String key, Context context) throws Exception {
        SharedPreferences sharedPrefs = getSharePreference(context);
        String restoredText = sharedPrefs.getString(key, "");
        byte[] code = Base64.decode(restoredText, Base64.DEFAULT);
        String uncryptValue = new String(AESCipher.decrypt(getKey(), code), StandardCharsets.UTF_8);

        Log.d("PinLockReadValue", key);
        return uncryptValue;
    }


    public static State getState() {
        return state;
    }


    public static boolean isUnlocked() {
        return state == State.UNLOCKED;
    }


    public static String getPinCode() {
        return pinCode;
    }

    public static void setPinCode(String pinCode) {
        PinLockActivity.pinCode = pinCode;
    }


    public static boolean isInUse() {
        return inUse;
    }

    public static void setInUse(boolean inUse) {
        PinLockActivity.inUse = inUse;
    }

    public static boolean isIsFinish() {
        return isFinish;
    }

    public static void setIsFinish(boolean isFinish) {
        PinLockActivity.isFinish = isFinish;
    }

    /**
     * Only picks the starting action; the dialog itself is opened in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the virtual id
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A removed or never-saved hash restarts creation, and inUse is reset so onResume will
        // show the dialog.
        if (!isPinSet(getApplicationContext())) {
            pinLockAction = PinLockAction.NEW_PIN;
            inUse = false;
        } else {
            pinLockAction = PinLockAction.VALIDATE_PIN;
        }

    }

    /**
     * Shows the dialog when relocked and not in use, cancels the pending relock, restores the PIN
     * cleared by onPause, and reapplies the optional button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Start or re-start
        if (state == State.LOCKED && !inUse) {
            // Clears any partly typed digits so entry starts with four empty dots.
            PinLockActivity.setPinCode("");
            showPinLockDialog();
        }
        //stop timerTask
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
        // onPause empties pinCode after a validated unlock; putting originalPinCode back lets
        // getKey produce the same key again when the user returns within the minute.
        if (pinLockAction == PinLockAction.VALIDATE_PIN && state == State.UNLOCKED && TextUtils.isEmpty(PinLockActivity.getPinCode()))
            PinLockActivity.setPinCode(PinLockActivity.originalPinCode);
        if (optionalButton != null) {
            callBackInt.onShowButton();
            setIbutton();
        }

    }

    /**
     * Branches on how the lock was left: validated and unlocked arms the relock timer, otherwise
     * it resets digits and the state according to the inUse and isFinish flags.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pinLockAction == PinLockAction.VALIDATE_PIN && state == State.UNLOCKED) {
            // Arms the one-minute relock before clearing the PIN; onResume cancels it if the
            // activity comes back first.
            startTimer();
            PinLockActivity.setPinCode("");
        } else {
            //Desuse pinCode.
            if (!isInUse() && state == State.LOCKED && !PinLockActivity.isIsFinish()) {
                PinLockActivity.setPinCode("");
                PinLockActivity.setInUse(true);
                setUIDots();
            } else if (!PinLockActivity.isIsFinish()) {
                PinLockActivity.setPinCode("");
                PinLockActivity.state = State.LOCKED;
            } else {
                //Logout...
                PinLockActivity.setPinCode("");
                PinLockActivity.state = State.LOCKED;
                PinLockActivity.setInUse(true);
                PinLockActivity.setIsFinish(false);
            }
        }


    }

    /**
     * Schedules a task after 1000 * 60 = 60000 ms, one minute, that sets LOCKED and clears inUse,
     * so the next onResume opens the dialog again.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                PinLockActivity.state = State.LOCKED;
                PinLockActivity.inUse = false;
                Log.d("State", "Locked");
            }
        };
        timer.schedule(timerTask, 1000 * 60);
    }


    /**
     * Builds a full-screen untitled dialog, routes all ten digit buttons, delete and logout to
     * onClick, and sets the prompt and the logout button label from the current action.
     */
    public void showPinLockDialog() {

        dialog = new Dialog(this, android.R.style.Theme_Light);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.content_pin_lock);
        dialog.show();
        dialog.findViewById(R.id.onebutton2).setOnClickListener(this);
        dialog.findViewById(R.id.twobutton).setOnClickListener(this);
        dialog.findViewById(R.id.threebutton3).setOnClickListener(this);
        dialog.findViewById(R.id.fourbutton5).setOnClickListener(this);
        dialog.findViewById(R.id.fivebutton4).setOnClickListener(this);
        dialog.findViewById(R.id.sixbutton6).setOnClickListener(this);
        dialog.findViewById(R.id.sevenbutton8).setOnClickListener(this);
        dialog.findViewById(R.id.eightbutton7).setOnClickListener(this);
        dialog.findViewById(R.id.ninebutton9).setOnClickListener(this);
        dialog.findViewById(R.id.cerobutton10).setOnClickListener(this);
        dialog.findViewById(R.id.deleteimageButton).setOnClickListener(this);
        dialog.findViewById(R.id.logoutbutton).setOnClickListener(this);

        actionTipTextView = dialog.findViewById(R.id.actionTiptextView2);
        btnLogout = dialog.findViewById(R.id.logoutbutton);

        Button button = dialog.findViewById(R.id.logoutbutton);
        // In NEW_PIN the logout button keeps its layout label; CHANGE_PIN turns it into cancel and
        // the other actions into logout.
        if (pinLockAction == PinLockAction.NEW_PIN) {
            actionTipTextView.setText(getString(R.string.enterNewPinCode));
        } else if (pinLockAction == PinLockAction.CHANGE_PIN) {
            actionTipTextView.setText(getString(R.string.changePinCode));
            button.setText(R.string.cancel);
        } else {
            actionTipTextView.setText(getString(R.string.enterPinCode));
            button.setText(R.string.logout);
        }
        //Disable the back button pressed
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back is always consumed because onKey returns true; only outside VALIDATE_PIN
                // does it close the dialog and report onPinChangeCancel.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //if isn't mode change I can press back button.
                    if (PinLockActivity.pinLockAction != PinLockAction.VALIDATE_PIN) {
                        dismiss();
                        callBackInt.onPinChangeCancel();
                    }
                }
                return true;
            }
        });

        if (optionalButton != null)
            setIbutton();
    }

    /**
     * Updates pinCode from the pressed key, redraws the dots, and when exactly four digits are
     * present acts on the current PinLockAction.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.onebutton2) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "1");
        } else if (id == R.id.twobutton) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "2");
        } else if (id == R.id.threebutton3) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "3");
        } else if (id == R.id.fourbutton5) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "4");
        } else if (id == R.id.fivebutton4) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "5");
        } else if (id == R.id.sixbutton6) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "6");
        } else if (id == R.id.sevenbutton8) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "7");
        } else if (id == R.id.eightbutton7) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "8");
        } else if (id == R.id.ninebutton9) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "9");
        } else if (id == R.id.cerobutton10) {
            PinLockActivity.setPinCode(PinLockActivity.getPinCode() + "0");
        } else if (id == R.id.deleteimageButton) {
            // Delete removes the last digit and does nothing on an empty PIN.
            if (!TextUtils.isEmpty(PinLockActivity.getPinCode()))
                PinLockActivity.setPinCode(new StringBuilder(PinLockActivity.getPinCode()).deleteCharAt(PinLockActivity.getPinCode().length() - 1).toString());
        } else if (id == R.id.logoutbutton) {
            // During a change the button cancels by finishing the activity; otherwise it flags
            // isFinish for onPause and hands logout to the callback.
            if (pinLockAction == PinLockAction.CHANGE_PIN) {
                finish();
            } else {
                setIsFinish(true);
                callBackInt.onLogout();
            }
        }
        setUIDots();
        // Only a length of exactly 4 triggers a step; every branch except successful validation
        // empties pinCode, so the length does not go past 4 through typing.
        if (PinLockActivity.getPinCode().length() == 4) {
            if (pinLockAction == PinLockAction.NEW_PIN) {
                // First entry of a new PIN: remember it, switch to CONFIRM_PIN and ask again; for
                // example 1234 followed by 1234 is accepted.
                confirmationPin = PinLockActivity.getPinCode();
                pinLockAction = PinLockAction.CONFIRM_PIN;
                // Draws four filled dots before the PIN is cleared; clearDots redraws them empty
                // 100 ms later so the fourth press is visible.
                setUIDots();
                setPinCode("");
                actionTipTextView.setText(getString(R.string.reenterPinCode));
                clearDots();
            } else if (pinLockAction == PinLockAction.CONFIRM_PIN) {
                // On a match the PIN is unlocked, its hash saved and remembered as
                // originalPinCode; a mismatch such as 1234 then 1235 returns to NEW_PIN.
                if (PinLockActivity.getPinCode().equals(confirmationPin)) {
                    state = State.UNLOCKED;
                    savePinCode();
                    callBackInt.onPinCreated();
                    pinLockAction = PinLockAction.VALIDATE_PIN;
                    PinLockActivity.originalPinCode = PinLockActivity.getPinCode();
                    dismiss();
                } else {
                    setUIDots();
                    setPinCode("");
                    actionTipTextView.setText(getString(R.string.enterPinCode));
                    pinLockAction = PinLockAction.NEW_PIN;
                    clearDots();
                }
            } else if (pinLockAction == PinLockAction.VALIDATE_PIN) {
                // Compares the stored hash with one computed from the typed digits; failure keeps
                // LOCKED and reports onPinFail.
                if (!validatePin()) {
                    state = State.LOCKED;
                    actionTipTextView.setText(getString(R.string.invalidPin));
                    setUIDots();
                    setPinCode("");
                    callBackInt.onPinFail();
                    clearDots();
                } else {
                    // The hash passed to the callback is SHA-256 of PIN then androidId, the same
                    // bytes getKey uses, as 64 hex characters.
                    String pinHash = new String(Hex.encodeHex(DigestUtils.sha256(PinLockActivity.getPinCode() + PinLockActivity.androidId)));
                    dismiss();
                    state = State.UNLOCKED;
                    callBackInt.onPinSucceed(pinHash);
                }
                // Runs after either outcome, so a failed attempt leaves originalPinCode empty
                // because pinCode has just been cleared.
                PinLockActivity.originalPinCode = PinLockActivity.getPinCode();
            } else if (pinLockAction == PinLockAction.CHANGE_PIN) {
                // In a change the first four digits are the new PIN; the old one is still held in
                // originalPinCode.
                confirmationPin = PinLockActivity.getPinCode();
                pinLockAction = PinLockAction.CONFIRM_PIN_CHANGE;
                setUIDots();
                setPinCode("");
                actionTipTextView.setText(getString(R.string.reenterPinCodeChange));
                clearDots();
            } else if (pinLockAction == PinLockAction.CONFIRM_PIN_CHANGE) {

                // The steps run in order: re-encrypt under the new PIN, then save its hash; an
                // exception from storing jumps to changePinFail before the new hash is written.
                if (PinLockActivity.getPinCode().equals(confirmationPin)) {
                    try {
                        //Start reencrypting values
                        reEncryptValues();
                        savePinCode();
                        pinLockAction = PinLockAction.VALIDATE_PIN;
                        PinLockActivity.originalPinCode = confirmationPin;

                        dismiss();

                        callBackInt.onPinChangeSucceed();
                    } catch (Exception e) {
                        e.printStackTrace();
                        changePinFail();
                    }
                } else {
                    changePinFail();
                }

            }
        }

    }

    /**
     * Draws the full dots, clears the PIN and returns to CHANGE_PIN so the user enters a new PIN
     * again, then reports onPinChangeFail.
     */
    private void changePinFail() {
        setUIDots();
        setPinCode("");
        actionTipTextView.setText(getString(R.string.changePinCode));
        pinLockAction = PinLockAction.CHANGE_PIN;
        clearDots();
        callBackInt.onPinChangeFail();
    }

    /**
     * Redraws the dots 100 ms later on the handler, showing the emptied PIN after the full-dots
     * frame.
     */
    private void clearDots() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Actions to do after 100 milliseconds
                setUIDots();
            }
        }, 100);
    }

    /**
     * Closes the dialog 100 ms later from a java.util.Timer task rather than immediately.
     */
    private void dismiss() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 100);
    }

    /**
     * Decrypts every stored value with the key for originalPinCode, then switches pinCode to the
     * confirmed new PIN and encrypts them all again.
     */
    private void reEncryptValues() throws Exception {
        PinLockActivity.setPinCode(PinLockActivity.originalPinCode);
        Map<String, ?> keys = PinLockActivity.getPreferencesKeys(this);
        Map<String, String> decryptValues = new HashMap<>();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            try {
                // The PIN hash is not encrypted data and is skipped; a value that fails to decrypt
                // is logged and left out, so it is not rewritten.
                if (!entry.getKey().equals(PIN_LOCK_ID)) {
                    String value = PinLockActivity.readSecureValue(entry.getKey(), this);
                    decryptValues.put(entry.getKey(), value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From here getKey uses the new PIN, and storeSecureValue accepts the writes because the
        // action is CONFIRM_PIN_CHANGE.
        PinLockActivity.setPinCode(confirmationPin);
        for (Map.Entry<String, String> entry : decryptValues.entrySet()) {
            PinLockActivity.storeSecureValue(entry.getKey(), entry.getValue(), this);
        }
    }

    /**
     * Stores hex SHA-256 of androidId followed by the PIN, the reverse order of getKey, so the
     * stored hash is not the key; failures are only logged.
     */
    private void savePinCode() {

        try {
            //Store the encoded pin code in the secure area.
            String pinHash = new String(Hex.encodeHex(DigestUtils.sha256(PinLockActivity.androidId + PinLockActivity.getPinCode())));
            SharedPreferences sharedPrefs = getSharePreference(this);
            SharedPreferences.Editor edit = sharedPrefs.edit();
            edit.putString(PIN_LOCK_ID, pinHash);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes androidId plus the typed PIN the same way as savePinCode and compares it with the
     * stored value; with no stored hash it compares against an empty string and fails.
     */
    private boolean validatePin() {
        boolean valid = false;
        String pinHash = new String(Hex.encodeHex(DigestUtils.sha256(PinLockActivity.androidId + PinLockActivity.getPinCode())));
        SharedPreferences sharedPrefs = getSharePreference(this);
        String inMemoryPinhash = sharedPrefs.getString(PIN_LOCK_ID, "");
        if (pinHash.equals(inMemoryPinhash))
            valid = true;
        return valid;
    }

    /**
     * Fills as many of the four dots as pinCode has digits; any other length leaves the images
     * unchanged.
     */
    private void setUIDots() {
        ImageView pin1imageView = dialog.findViewById(R.id.pin1imageView2);
        ImageView pin2imageView = dialog.findViewById(R.id.pin2imageView3);
        ImageView pin3imageView = dialog.findViewById(R.id.pin3imageView4);
        ImageView pin4imageView = dialog.findViewById(R.id.pin4imageView5);

        switch (PinLockActivity.getPinCode().length()) {
            case 0:
                pin1imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                pin2imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                pin3imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                pin4imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                break;
            case 1:
                pin1imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin2imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                pin3imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                pin4imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                break;
            case 2:
                pin1imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin2imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin3imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                pin4imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                break;
            case 3:
                pin1imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin2imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin3imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin4imageView.setImageResource(R.drawable.ic_radio_button_unchecked_blue_48dp);
                break;
            case 4:
                pin1imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin2imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin3imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                pin4imageView.setImageResource(R.drawable.ic_radio_button_checked_black_48dp);
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before digits reach four or the back, logout or onResume paths run, since each
     * calls it without a null check.
     */
    public void setCallBackInt(PinLockInt callBackInt) {
        this.callBackInt = callBackInt;
    }

    public void setOptionalButton(OptionalButton optionalButton) {
        this.optionalButton = optionalButton;
    }

    /**
     * Starts a PIN change in a new dialog, for subclasses; the next four digits become the new
     * PIN.
     */
    protected void changePin() {
        PinLockActivity.setPinCode("");
        PinLockActivity.pinLockAction = PinLockAction.CHANGE_PIN;
        showPinLockDialog();
    }

    /**
     * Copies the optional button's visibility, listeners, padding, image and background onto the
     * dialog's button, and does nothing before a dialog exists.
     */
    private void setIbutton() {
        if (dialog != null) {
            ImageButton button = dialog.findViewById(R.id.sos_ibutton);

            button.setVisibility(optionalButton.isVisible() ? View.VISIBLE : View.INVISIBLE);

            button.setOnClickListener(optionalButton.getOnClickListener());

            button.setPadding(optionalButton.getPaddingLeft(), optionalButton.getPaddingTop(), optionalButton.getPaddingRight(), optionalButton.getPaddingBottom());

            button.setImageResource(optionalButton.getSourceImage());

            button.setBackgroundResource(optionalButton.getBackGroundResource());

            button.setImageResource(optionalButton.getSourceImage());

            button.setOnTouchListener(optionalButton.getOnTouchListener());

        }
    }

    /**
     * Steps of the entry flow; CONFIRM_PIN follows NEW_PIN, and CONFIRM_PIN_CHANGE follows
     * CHANGE_PIN.
     */
    public enum PinLockAction {
        CHANGE_PIN, NEW_PIN, VALIDATE_PIN, CONFIRM_PIN, CONFIRM_PIN_CHANGE
    }

    /**
     * Whether stored values may be written; LOCKED is also the starting value.
     */
    public enum State {
        LOCKED, UNLOCKED
    }

    /**
     * Outcomes reported to the host: onPinSucceed receives the hex hash, and onShowButton is
     * called from onResume only when an optional button is set.
     */
    public interface PinLockInt {
        void onPinFail();

        void onPinSucceed(String hash);

        void onPinChangeCancel();

        void onPinChangeFail();

        void onPinChangeSucceed();

        void onPinCreated();

        void onLogout();

        void onShowButton();
    }
}
