/*
 * Scans an activity code with ZBarScannerView and submits it for the logged-in beneficiary. Each
 * decoded result plays a beep from assets and starts MMMIntentService's submit action; the outcome
 * comes back as a broadcast to completedActivityReceiver. For result 28, the receiver either
 * stores the new points balance and shows a dialog that closes the screen, or shows the returned
 * title and description with an OK that restarts the camera. For result 8, it shows a network
 * error that closes the screen. The camera and the receiver are active only between onResume and
 * onPause.
 */
package com.garnenix.membersapp.rewardsActivities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.LocaleHelper;

import java.math.BigInteger;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanCodeActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    /**
     * Request code passed with the camera permission prompt in onCreate.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;

    private ZBarScannerView mScannerView;
    /**
     * Player for the scan beep; a new one is created on every scan and released in onDestroy.
     */
    MediaPlayer mMediaPlayer;

    private final BroadcastReceiver completedActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            final int result = bundle.getInt("result");
            // A missing "isValid" extra counts as false and leads to the dialog built from the
            // response title and description.
            final boolean isValid = intent.getBooleanExtra("isValid", false);

            AlertDialog.Builder builder = new AlertDialog.Builder(ScanCodeActivity.this);
            final AlertDialog alertDialog = builder.create();

            // Only result codes 28 and 8 produce a dialog; any other code shows nothing.
            if(result == 28) {
                if (isValid) {
                    String pointsAwarded = intent.getStringExtra("pointsAwarded");
                    // new BigInteger throws if the "pointsBalance" extra is absent or not a
                    // decimal integer, and BigInteger holds balances beyond the range of long.
                    BigInteger newBalance = new BigInteger(intent.getStringExtra("pointsBalance"));

                    // The new balance is stored in the User singleton before the dialog, and
                    // RewardsHomeActivity reads it again in its onResume.
                    User.getInstance().setTotalRewardsPoints(newBalance);

                    alertDialog.setTitle(getString(R.string.congratulations_title));
                    alertDialog.setMessage(pointsAwarded + " " + getString(R.string.congratulations_message));
                    // OK finishes this activity and returns to the screen below it.
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok), (dialog, which) -> finish());
                    alertDialog.show();
                } else {
                    // An absent title or description extra leaves that part of the dialog blank.
                    String responseTitle = intent.hasExtra("responseTitle") ? intent.getStringExtra("responseTitle") : "";
                    String responseDescription = intent.hasExtra("responseDescription") ? intent.getStringExtra("responseDescription") : "";

                    alertDialog.setTitle(responseTitle);
                    alertDialog.setMessage(responseDescription);
                    // Here OK restarts the camera through restartCamera, so the user can scan
                    // another code instead of leaving.
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok), (dialog, which) -> restartCamera(dialog));
                    alertDialog.show();
                }
            } else if(result == 8) {
                alertDialog.setMessage(context.getString(R.string.error_network));
                // Marked not cancelable, so back or an outside touch cannot dismiss it; OK, which
                // finishes the screen, is the only way out.
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok), (dialog, which) -> finish());
                alertDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_number_scan);

        // When camera permission is not yet granted, the system prompt is requested, and the rest
        // of onCreate continues without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_CAMERA_REQUEST_CODE);
        }

        mScannerView = (ZBarScannerView) findViewById(R.id.scan_camera);
        Typeface font;
        font = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        TextView manualJoinHint = (TextView) findViewById(R.id.scan_str_title);
        // The title and subtitle strings are joined with a newline and shown in one TextView with
        // the asset font.
        String mStr = getString(R.string.scan_step_title) + "\n" + getString(R.string.scan_step_subtitle);
        manualJoinHint.setText(mStr);
        manualJoinHint.setTypeface(font, Typeface.NORMAL);
        ImageView btnClose = (ImageView) findViewById(R.id.close_scan_activity);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper.onAttach, so resource lookups in this screen go
        // through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before the camera starts, so it is already listening when a
        // scan triggers a submission.
        ContextCompat.registerReceiver(this, completedActivityReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.submitCompletedActivity"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // A scan result reaches handleResult only after this activity is set as the scanner's
        // handler.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera stops whenever the screen leaves the foreground, and the receiver is
        // unregistered to match the registration in onResume.
        mScannerView.stopCamera();           // Stop camera on pause
        unregisterReceiver(completedActivityReceiver);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before any scan, when no player was ever created.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void handleResult(Result rawResult) {
        // The beep plays before the code is submitted; playBeepSound ignores any failure, so
        // submission still happens.
        playBeepSound();
        String activityCode = rawResult.getContents();
        // Always submits with the logged-in user's beneficiary protected id, unlike
        // RewardsHomeActivity, which uses the caregiver's member profile id in read-only mode.
        MMMIntentService.startActionSubmitCompletedActivity(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId(), activityCode);
    }

    private void playBeepSound() {
        // Any exception while opening, preparing or starting the beep is caught and ignored, so
        // scanning goes on without sound.
        try {
            AssetFileDescriptor afd = getAssets().openFd("audio/scanner-beep.mp3");
            // The previous scan's player is released before a new one replaces it.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed as soon as setDataSource returns.
            afd.close();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Runs from the invalid-code dialog: it dismisses the dialog, sets this activity as the result
     * handler again, and restarts the camera with stopCamera then startCamera so the next code can
     * be scanned.
     */
    private void restartCamera(DialogInterface dialog) {
        dialog.dismiss();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.stopCamera();
        mScannerView.startCamera();
    }
}
