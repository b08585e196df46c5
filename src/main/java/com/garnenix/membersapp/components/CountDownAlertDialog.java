/*
 * Runs a two-stage SOS countdown before sending an alarm through ClientFunctions.sendAlarm. show
 * displays an inner countdown dialog with a ring and a number of seconds. When countDownTimer
 * finishes, it closes that dialog, builds a non-cancelable sending dialog and starts a second
 * timer of the configured length. Only when that second timer finishes is the alarm sent and its
 * result shown in a toast, and the cancel button stops that timer first. countDownTimer is created
 * here but not started, and show, dismiss and the cancel button each log an analytics event.
 */
package com.garnenix.membersapp.components;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.services.callbacks.CallbackClientReturn;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;

public class CountDownAlertDialog extends AlertDialog {

    /**
     * Created in the constructor but not started here; its onFinish opens the sending stage.
     */
    public CountDownTimer countDownTimer;
    /**
     * Assigned in countDownToSendAlert before the sending dialog is shown, so the cancel button
     * always finds it set.
     */
    public CountDownTimer countDownTimerToSendAlert;
    private ProgressBar progressBarCircle;
    private TextView textViewTime;
    private AlertDialog dialogBuilder;
    private AlertDialog dialogBuilderSendingAlarm;
    private Context contextPass;
    /**
     * Trigger time in seconds from Helper.getSosTriggerTime; the first timer runs for this value
     * times 1000 ms, e.g. 5 gives 5000 ms.
     */
    private int sosTriggerTime;

    public CountDownAlertDialog(@NonNull Context context) {
        super(context);

        contextPass = context;

        initViewsDB(context);

        sosTriggerTime = Helper.getSosTriggerTime(context.getApplicationContext());

        countDownTimer = new CountDownTimer(sosTriggerTime * 1000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Resets the ring's max to the trigger time on each tick; the progress it sets is
                // then replaced by the rounded-up seconds below.
                setProgressBarValues(sosTriggerTime);

                // Remaining seconds are rounded up, e.g. 4300 ms left shows 5 and 200 ms left
                // shows 1, so the number never reads 0 while ticking.
                textViewTime.setText("" + (millisUntilFinished / 1000 + 1));

                //progress bar change progress to timely
                progressBarCircle.setProgress((int) (millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                // initProcessSendMMMAlerta must run before show, because it creates
                // dialogBuilderSendingAlarm.
                dialogBuilder.cancel();
                dialogBuilder.dismiss();
                initProcessSendMMMAlerta();
                dialogBuilderSendingAlarm.show();
            }
        };

    }

    @Override
    public void show() {
        // Shows this dialog and then the inner countdown dialog on top of it.
        super.show();
        dialogBuilder.show();
        LogManager.logApiAndFirebaseEvents(contextPass, "MMMAlertaClick",
                Constants.GoogleAnalytics.EventGroups.MMMAlerta);
    }

    @Override
    public void dismiss() {
        // Logs the release event on every call, however far the countdown has run.
        super.dismiss();
        dialogBuilder.dismiss();
        LogManager.logApiAndFirebaseEvents(contextPass, "MMMAlertaReleaseBeforeCountEnded",
                Constants.GoogleAnalytics.EventGroups.MMMAlerta);
    }

    public void initViewsDB(Context context) {
        // The transparent window background leaves only the countdown_alert layout visible.
        dialogBuilder = new AlertDialog.Builder(context).create();
        dialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.countdown_alert, null);

        progressBarCircle = (ProgressBar) dialogView.findViewById(R.id.progressBarCircle2);
        textViewTime = (TextView) dialogView.findViewById(R.id.textViewTime2);

        dialogBuilder.setView(dialogView);
    }

    public void initProcessSendMMMAlerta() {
        // Rebuilt each time the first countdown ends. setCancelable(false) keeps back presses and
        // outside touches from closing it, so only the cancel button or the timer's finish does.
        dialogBuilderSendingAlarm = new AlertDialog.Builder(getContext()).create();

        dialogBuilderSendingAlarm.setCancelable(false);

        LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams")
        View dialogView = infalInflater.inflate(R.layout.send_sos_alarm, null);

        Button cancelAlert = (Button) dialogView.findViewById(R.id.btn_cancel_alert);

        cancelAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogManager.logApiAndFirebaseEvents(contextPass, "MMMAlertaCancel",
                        Constants.GoogleAnalytics.EventGroups.MMMAlerta);
                countDownTimerToSendAlert.cancel();
                dialogBuilderSendingAlarm.dismiss();
            }
        });

        // The timer is created before the view is attached and started only after the dialog is
        // fully set up.
        countDownToSendAlert(dialogView);

        dialogBuilderSendingAlarm.setView(dialogView);

        countDownTimerToSendAlert.start();
    }

    private void setProgressBarValues(long timeValue) {
        progressBarCircle.setMax((int) timeValue);
        progressBarCircle.setProgress((int) timeValue / 1000);
    }

    private void countDownToSendAlert(View dialogView) {

        // Read again from this dialog's context rather than from the field, so both stages match
        // only while that setting is unchanged.
        int sosTriggerTime = Helper.getSosTriggerTime(getContext());

        // The alarm is sent once the countdown ends unless it is cancelled first
        countDownTimerToSendAlert = new CountDownTimer(sosTriggerTime * 1000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The toast comes from the callback and reports success or failure, while the
                // dialog is closed right after sendAlarm is called.
                ClientFunctions.sendAlarm(getContext(), new CallbackClientReturn() {
                    @Override
                    public void callbackReturn(Object response, Boolean success) {
                        String message;

                        if (success) {
                            LogManager.logApiAndFirebaseEvents(contextPass, "MMMAlertaSended",
                                    Constants.GoogleAnalytics.EventGroups.MMMAlerta);

                            message = getContext().getString(R.string.alert_sent);
                        } else {
                            LogManager.logApiAndFirebaseEvents(contextPass, "MMMAlertaErrorSending",
                                    Constants.GoogleAnalytics.EventGroups.MMMAlerta);

                            message = getContext().getString(R.string.error_sending_alert);
                        }

                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
                dialogBuilderSendingAlarm.cancel();
                dialogBuilderSendingAlarm.dismiss();
            }
        };
    }
}
