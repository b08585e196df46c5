/*
 * Shows an alarm that flashes a view's background through white, red and blue while the activity
 * is visible. The view is drawn as an overlay window added through the window manager and is shown
 * over the lock screen. onResume starts a chain of 500 ms countdown timers: each one paints the
 * next color and then starts its successor. onResume also turns on the flash through FlashManager,
 * and onStop cancels the current timer and turns the flash off. The alarm closes when a new intent
 * arrives whose extras set extraSmartControlFinishAlarm to true; that removes the overlay and
 * finishes the activity.
 */
package com.melmelor.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.melmelor.module.R;
import com.melmelor.utils.FlashManager;

public class ActivitySmartControlRemoteAlarmLight extends AppCompatActivity
{
    private String                    TAG = getClass().getSimpleName();
    private WindowManager.LayoutParams layoutParams;
    private View                      view;
    private View                      viewBackground;
    private WindowManager             windowManager;

    private CountDownTimer countDownTimer;
    /**
     * Colors are painted in this order; actualColor indexes into the array and wraps back to 0
     * after the last entry.
     */
    private int[]          colorsArray = new int[] { Color.WHITE, Color.RED, Color.BLUE };
    private int            actualColor = 0;

    /**
     * Holds the value from the most recent intent extras; once it is true, onNewIntent removes the
     * overlay and finishes.
     */
    private boolean finish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Overlay windows must use TYPE_APPLICATION_OVERLAY from API 26 on, while older releases
        // use TYPE_SYSTEM_ALERT.
        if(Build.VERSION.SDK_INT >= 26)
        {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        }
        else
        {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        }
        getWindow().setAttributes(layoutParams);
        view = View.inflate(this, R.layout.activity_smart_control_remote_alarm_light,null);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Service.WINDOW_SERVICE);
        // This view sits in the window manager apart from the activity content, so finish() alone
        // does not remove it; onNewIntent or onDestroy removes it explicitly.
        windowManager.addView(view,layoutParams);

        // These flags let the alarm turn the screen on and appear above the keyguard.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        getViews();

    }

    private void getViews()
    {
        viewBackground = view.findViewById(R.id.light_alarm_view);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Canceling the old timer first keeps a repeated resume from running two color chains at
        // once.
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        countDownTimer = newCountDownTimer();
        Log.i(TAG, "Resume: " + (countDownTimer != null ? "Active: " : "doesn't exist"));
        FlashManager.activeFlash(getApplicationContext(),500);
    }

    public CountDownTimer newCountDownTimer()
    {
        CountDownTimer countDownTimer = new CountDownTimer(500, 250)
        {
            public void onTick(long millisUntilFinished)
            {
            }

            public void onFinish()
            {
                // Each finish paints one color and then advances. From index 2 (blue) the
                // increment gives 3, which equals the array length, so the next color is white
                // again. The result is one color change every 500 ms.
                viewBackground.setBackgroundColor(colorsArray[actualColor]);
                actualColor++;
                if(actualColor == colorsArray.length)
                {
                    actualColor = 0;
                }
                // Storing the successor in the field lets onStop cancel whichever timer is running
                // at that moment.
                ActivitySmartControlRemoteAlarmLight.this.countDownTimer = newCountDownTimer();
            }
        }.start();
        return countDownTimer;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        // If the intent has no extras, the previous finish value stays in effect.
        if(intent.getExtras() != null)
        {
            finish = intent.getExtras().getBoolean("extraSmartControlFinishAlarm");
        }
        if(finish)
        {
            if(windowManager != null && view != null)
            {
                windowManager.removeView(view);
                // Clearing the reference stops onDestroy from removing the same view a second
                // time.
                view = null;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        if(windowManager != null && view != null)
        {
            windowManager.removeView(view);
            view = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        Log.i(TAG,"Stop:" + (countDownTimer != null ? "Active: " : "doesn't exist"));
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        FlashManager.desactiveFlash(getApplicationContext());
        super.onStop();
    }

    /**
     * Left empty so the back key does not close the alarm.
     */
    @Override
    public void onBackPressed()
    {

    }
}
