/*
 * Lets the user switch a Bluetooth alarm beacon on or off and pair it. The switch saves the choice
 * under "enableBeacon" in the "settings" preferences and starts or stops the beacon service
 * through the MelmeLorManager singleton. The pairing button stops the service, shows a ten-second
 * wait dialog and then opens the pairing popup. Once the popup's callback has set
 * pairBtnWasClicked and the window regains focus, the service is stopped, another wait dialog runs
 * and the service is restarted. A static callback installed on ClientFunctions sends an alarm when
 * it is invoked.
 */
package com.garnenix.membersapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.services.callbacks.CallbackBluetooth;
import com.melmelor.services.callbacks.CallbackClientReturn;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.managers.MelmeLorManager;

import java.util.Timer;
import java.util.TimerTask;

public class AlertaBeaconActivity extends MMMActivity {

    /**
     * Lets each caller choose what runs after the timed wait dialog closes: opening the pairing
     * popup, or restarting the beacon service.
     */
    private interface BeaconLoadingCallback {
        void onBeaconLoadingDismissed();
    }

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editorPreferences;
    /**
     * Set to true only by the pairing popup's callback. It is cleared in onWindowFocusChanged so
     * the restart sequence runs once per pairing attempt.
     */
    private boolean pairBtnWasClicked = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pair_alerta_beacon);
        Button btnStartProcess = (Button) findViewById(R.id.btn_start_process);
        TextView tvInstructions = (TextView) findViewById(R.id.tv_instructions_pairing);
        SwitchCompat swEnableBeacon = (SwitchCompat) findViewById(R.id.sw_enable_beacon);
        pairBtnWasClicked = false;

        // Mode 0 is private mode. The same preferences object is read again in
        // onWindowFocusChanged, so it must be assigned before any focus change.
        sharedPreferences = getSharedPreferences("settings", 0);
        editorPreferences = sharedPreferences.edit();

        // Built from the application context rather than the activity, so the static callback does
        // not keep this activity alive after it is destroyed.
        ClientFunctions.callbackBluetooth = createBeaconCallback(getApplicationContext());

        // The switch state is set here before its listener is attached below, so restoring the
        // saved value neither rewrites the preference nor starts or stops the service.
        if(sharedPreferences.getBoolean("enableBeacon", false)) {
            tvInstructions.setVisibility(View.VISIBLE);
            btnStartProcess.setVisibility(View.VISIBLE);
            swEnableBeacon.setChecked(true);
            swEnableBeacon.setText(R.string.disable_beacon);
        } else {
            tvInstructions.setVisibility(View.GONE);
            btnStartProcess.setVisibility(View.GONE);
            swEnableBeacon.setChecked(false);
            swEnableBeacon.setText(R.string.enable_beacon);
        }

        // A null adapter means the device has no Bluetooth. The click handler treats that case the
        // same as Bluetooth being off and shows the turn-on dialog.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        btnStartProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    if(UIHelper.hasPermissions(getApplicationContext(), Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)) {
                        // The service is stopped before pairing, and it stays stopped until the
                        // focus-change handler restarts it.
                        MelmeLorManager.sharedInstance().stopBeaconService(AlertaBeaconActivity.this);
                        showLoadingForPairingBeacon(new BeaconLoadingCallback() {
                            @Override
                            public void onBeaconLoadingDismissed() {
                                MelmeLorManager.sharedInstance().showPairingPopup(AlertaBeaconActivity.this, getApplicationContext(), new CallbackClientReturn() {
                                    @Override
                                    public void callbackReturn(Object result, Boolean success) {
                                        // This flag, not the popup itself, is what lets
                                        // onWindowFocusChanged restart the service once focus
                                        // comes back.
                                        pairBtnWasClicked = true;
                                    }
                                });
                            }
                        });
                    } else {
                        UIHelper.askForPermisions(getApplicationContext(), AlertaBeaconActivity.this, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
                    }
                } else {
                    displayDialog();
                }
            }
        });

        swEnableBeacon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes asynchronously. The in-memory value is updated at once, so the
                // read in onWindowFocusChanged already sees the new state.
                editorPreferences.putBoolean("enableBeacon", isChecked);
                editorPreferences.apply();

                if (isChecked) {
                    tvInstructions.setVisibility(View.VISIBLE);
                    btnStartProcess.setVisibility(View.VISIBLE);
                    swEnableBeacon.setText(R.string.disable_beacon);
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MMMAlertaEnableBeacon", Constants.GoogleAnalytics.EventGroups.MMMAlerta);
                    MelmeLorManager.sharedInstance().initSDK(AlertaBeaconActivity.this);
                } else {
                    tvInstructions.setVisibility(View.GONE);
                    btnStartProcess.setVisibility(View.GONE);
                    swEnableBeacon.setText(R.string.enable_beacon);
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MMMAlertaDisableBeacon", Constants.GoogleAnalytics.EventGroups.MMMAlerta);
                    MelmeLorManager.sharedInstance().stopBeaconService(AlertaBeaconActivity.this);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // All three conditions must hold. If the beacon was disabled during pairing, the service
        // is left stopped and the flag stays set.
        if(pairBtnWasClicked && hasFocus && sharedPreferences.getBoolean("enableBeacon", false)) {
            MelmeLorManager.sharedInstance().stopBeaconService(AlertaBeaconActivity.this);
            // The flag is cleared before the dialog is shown, so later focus changes during the
            // ten-second wait do not start a second sequence.
            pairBtnWasClicked = false;
            showLoadingForPairingBeacon(new BeaconLoadingCallback() {
                @Override
                public void onBeaconLoadingDismissed() {
                    MelmeLorManager.sharedInstance().startBeaconService(AlertaBeaconActivity.this);
                }
            });
        }
    }

    /**
     * Shows a dialog the user cannot cancel. It closes after 10000 ms (ten seconds), and the
     * callback runs from its dismiss listener rather than directly from the timer task.
     */
    private void showLoadingForPairingBeacon(BeaconLoadingCallback callback) {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("");
        String message = getString(R.string.checking_data);
        SpannableStringBuilder type = new SpannableStringBuilder(message);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", tf);
        // The span covers the whole message, from 0 to its length, so all of the text uses the tf
        // typeface.
        type.setSpan(typefaceSpan, 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(type);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onBeaconLoadingDismissed();
            }
        });
        progress.show();
        Timer timer = new Timer();
        final TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread. Cancelling the timer afterwards ends
                // that thread, because the task is one-shot.
                progress.dismiss();
                timer.cancel();
            }
        };
        timer.schedule(timertask, 10000);
    }

    /**
     * This method is static and captures only the application context, so the callback has no
     * reference to the activity that created it.
     */
    private static CallbackBluetooth createBeaconCallback(final Context appContext) {
        return new CallbackBluetooth() {
            @Override
            public void callbackReturn() {
                ClientFunctions.sendAlarm(appContext, new CallbackClientReturn() {
                    @Override
                    public void callbackReturn(Object result, Boolean success) {
                        // String.valueOf turns a null result into the text "null" instead of
                        // throwing.
                        Toast.makeText(appContext, String.valueOf(result), Toast.LENGTH_LONG).show();
                        LogManager.logApiAndFirebaseEvents(appContext, "MMMAlertaSendedViaBluetooth", Constants.GoogleAnalytics.EventGroups.MMMAlerta);
                    }
                });
            }
        };
    }

    /**
     * The dialog cannot be cancelled, so the OK button is the only way to close it.
     */
    public void displayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.turn_on_bluetooth);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.language_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

}
