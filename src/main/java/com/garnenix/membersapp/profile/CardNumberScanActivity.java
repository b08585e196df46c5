/*
 * Opens a full-screen barcode scanner and returns the scanned contents to the caller in the
 * "numscaned" extra. The camera starts in onResume, with this activity set as the result handler,
 * and stops in onPause. A successful scan plays a beep and finishes with RESULT_OK. The close
 * button also finishes with RESULT_OK, but with an empty string, so a caller can only tell a close
 * from a scan by that empty value. An analytics event is logged on creation.
 */
package com.garnenix.membersapp.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.helpers.LocaleHelper;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class CardNumberScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;
    private MediaPlayer mMediaPlayer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before any resource is read.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_card_number_scan);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

        TextView titleText = (TextView) findViewById(R.id.scan_str_title);
        // Title and subtitle share one TextView, separated by a newline.
        String text = getString(R.string.scan_step_title) + "\n" + getString(R.string.scan_step_subtitle);
        titleText.setText(text);
        titleText.setTypeface(tf, Typeface.NORMAL);

        ImageView finishButton = (ImageView) findViewById(R.id.close_scan_activity);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        mScannerView = (ZBarScannerView) findViewById(R.id.scan_camera);

        //GoogleAnalytics
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.CardScanner, Constants.GoogleAnalytics.EventGroups.MemberRegistration);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The handler is set before the camera starts, so the first decode already has a receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {

        // The beep is started before finish.
        playBeepSound();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("numscaned", rawResult.getContents());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void closeActivity(){
        Intent resultIntent = new Intent();
        // Returns an empty value rather than RESULT_CANCELED.
        resultIntent.putExtra("numscaned", "");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Plays the beep asset once. On success the completion listener releases the player; on
     * failure the catch releases it. The asset descriptor is closed in every case. Errors are
     * swallowed, so the scan result is still returned.
     */
    private void playBeepSound() {

        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd("audio/scanner-beep.mp3");

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // Offset and length are needed because the asset may sit inside a larger file.
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
