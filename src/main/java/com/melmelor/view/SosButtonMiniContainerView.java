/*
 * Wraps one XML-declared child under a press-and-hold SOS button. Holding the button runs a worker
 * thread that counts progress down from 360 to zero, and releasing it starts another worker that
 * counts back up. Both workers share the volatile state and progress fields and post messages to
 * pwHandler. The handler updates the button image and text on its own thread and, when a count
 * ends, either notifies OnSOSListener or resets the view. start and stop interrupt and join the
 * other worker before launching their own, and each switch fades the progress container in or out.
 */
package com.melmelor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelor.module.R;

public class SosButtonMiniContainerView extends RelativeLayout {

    protected static final String TAG = SosButtonMiniContainerView.class.getSimpleName();
    private static final int ID_HANDLER_END = 1;
    private static final int ID_HANDLER_UPDATE = 2;

    protected static final int STATE_STOP = 0;
    protected static final int STATE_RUNNING_DOWN = 1;
    protected static final int STATE_RUNNING_UP = 2;
    protected static final int STATE_FINISHED = 3;
    /**
     * Full progress. The display band is progress/120 + 1, so 360 gives 4 (default text), 300
     * gives 3, 150 gives 2 and 50 gives 1.
     */
    protected static final int PROGRESS_INI = 360;

    /**
     * Divided by 360 with integer math, which gives an 8 ms sleep per step, so a full countdown
     * lasts roughly three seconds.
     */
    private static final int SOS_TIME_MILLISECONDS = 3000;

    private static final int MARGIN_BOTTOM_DEFAULT = 40;

    protected RelativeLayout btnSos;
    protected Thread countDownThread;
    protected Thread resetUpThread;

    /**
     * Written by the UI thread and read by the workers, which stop looping as soon as it leaves
     * their own state.
     */
    protected volatile int stateRunning = STATE_STOP;

    protected volatile int progress = PROGRESS_INI;

    protected ImageView pw;

    /**
     * Stays 0 when built without attributes, so no margin is applied; from XML it defaults to 40
     * dp converted to pixels.
     */
    private int marginBottomLayout = 0;
    protected FrameLayout vgChildrenContainer;

    protected boolean enabled = false;

    protected ViewGroup pwContainer;
    protected TextView text;

    protected OnSOSListener onSosListener;


    public SosButtonMiniContainerView(Context context) {
        super(context);
        init(null);
    }

    public SosButtonMiniContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SosButtonMiniContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Only 1 child. and inflate layout
        super.removeAllViews();

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SosButtonMiniContainerView);
            this.marginBottomLayout = (int) a.getDimension(R.styleable.SosButtonMiniContainerView_marginBottomLayout, dpToPx(MARGIN_BOTTOM_DEFAULT));
            a.recycle();
        }

        inflate(getContext(), R.layout.view_sos_button_mini_container, this);
        // pw
        this.pw = (ImageView) findViewById(R.id.pw_spinner);
        this.text = (TextView) findViewById(R.id.view_sos_text);
        this.pwContainer = (ViewGroup) findViewById(R.id.pw_container);
        this.btnSos = (RelativeLayout) findViewById(R.id.btn_sos);
        this.vgChildrenContainer = (FrameLayout) findViewById(R.id.children_container);

        // Returning true consumes ACTION_DOWN, so the button keeps receiving the later UP or
        // CANCEL of the same gesture; CANCEL is treated like a release.
        btnSos.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        actionUp();
                        break;
                }
                return true;
            }
        });
    }

    protected void actionDown() {
        // A press on a disabled button starts nothing and only tells the listener, if one is set.
        if (enabled)
            start();
        else if (onSosListener != null)
            onSosListener.onSosDisabledButton();
    }

    protected void actionUp() {
        if (enabled)
            stop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Checking if is ok.
        if (getChildCount() > 2) {
            Log.e(TAG, "SosButtonContainerView only can have ONE child! (as ScrollView)");
        } else if (getChildCount() == 1) {
            Log.e(TAG, "SosButtonContainerView must have ONE child!");
        } else {
            // Children declared in XML are added after init has inflated the button layout, so
            // index 0 is the inflated content and index 1 is the caller's child. That child must
            // leave its current parent before it can be added to the frame container.
            View firstView = getChildAt(1);
            ((ViewGroup) firstView.getParent()).removeView(firstView);
            vgChildrenContainer.addView(firstView);

            if (marginBottomLayout != 0)
                setMarginBottom(marginBottomLayout);
        }
    }


    private void setMarginBottom(int marginBottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(vgChildrenContainer.getLayoutParams());
        params.bottomMargin = marginBottom;
        vgChildrenContainer.setLayoutParams(params);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // This uses the density bucket. For example, at a density of 2.0,
        // 40 dp becomes 80 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    protected void start() {
        // A second press while already counting down is ignored.
        if (stateRunning != STATE_RUNNING_DOWN) {
            if (resetUpThread != null && resetUpThread.isAlive()) {
                resetUpThread.interrupt();
                try {
                    // join blocks the calling thread until the reset worker exits. The wait is
                    // short because an interrupt during its sleep returns at once, and it keeps
                    // two workers from changing progress together.
                    resetUpThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            // Progress is kept, so pressing again during a reset resumes the countdown from the
            // current value; the container is made visible again only when starting from full.
            if (progress >= PROGRESS_INI && pwContainer != null)
                pwContainer.setVisibility(View.VISIBLE);

            stateRunning = STATE_RUNNING_DOWN;
            countDownThread = new Thread(runCountDown);
            countDownThread.start();

            animationTransSOS();
        }
    }


    protected void stop() {
        // Ignored once resetting or finished, so releasing after the countdown has reached zero
        // does not start a reset.
        if (stateRunning != STATE_RUNNING_UP && stateRunning != STATE_FINISHED) {
            if (countDownThread != null && countDownThread.isAlive()) {
                countDownThread.interrupt();
                try {
                    countDownThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            stateRunning = STATE_RUNNING_UP;
            resetUpThread = new Thread(runResetUp);
            resetUpThread.start();

            animationTransSOS();
        }
    }

    protected Runnable runCountDown = new Runnable() {
        @Override
        public void run() {
            // The loop ends when stateRunning changes. An interrupt during the sleep ends the
            // thread at once.
            while (progress >= 0 && stateRunning == STATE_RUNNING_DOWN) {
                // The decrement comes before the sleep, so the last pass leaves progress at -1,
                // and -1/120 + 1 still shows band 1.
                progress--;

                try {
                    Thread.sleep(SOS_TIME_MILLISECONDS / 360);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                Message m = new Message();
                // Update messages leave what at 0 and are recognised by arg1 == 2. arg2 carries
                // the band, e.g. progress 239 gives 239/120 + 1 = 2.
                m.arg1 = 2;
                m.arg2 = (progress / 120 + 1);
                pwHandler.sendMessage(m);
            }

            // A loop left at zero or at full progress sends END. One left mid-count because the
            // state changed sends nothing, leaving the newly started worker in charge.
            if (progress <= 0 || progress >= PROGRESS_INI) {
                pwHandler.sendEmptyMessage(ID_HANDLER_END);
            }
        }
    };

    /**
     * Starts at -1 so the first band 3, 2 or 1 always sets its image. After that an image is set
     * only when the band changes, not on each of the roughly 120 messages per band.
     */
    public int lastSec = -1;

    public void updateView(int sec) {
        String textSpinner = String.valueOf(sec);

        // Band 4 means full progress: it always restores the default image and replaces the number
        // with the SOS text.
        if (sec == 4) {
            pw.setImageResource(R.drawable.bt_helpme_sos_default);
            textSpinner = getResources().getString(R.string.sos_text);
        } else if (sec == 3 && lastSec != 3) {
            pw.setImageResource(R.drawable.bt_helpme_sos_pressed);
        } else if (sec == 2 && lastSec != 2) {
            pw.setImageResource(R.drawable.bt_helpme_sos_pressed2);
        } else if (sec == 1 && lastSec != 1) {
            pw.setImageResource(R.drawable.bt_helpme_sos_pressed3);
        }

        text.setText(textSpinner);
        lastSec = sec;
    }

    protected Runnable runResetUp = new Runnable() {
        @Override
        public void run() {
            // Mirrors the countdown. Progress rises one step every 8 ms and ends at 361, whose
            // band 361/120 + 1 = 4 shows the default text.
            while (progress <= PROGRESS_INI && stateRunning == STATE_RUNNING_UP) {
                progress++;

                try {
                    Thread.sleep(SOS_TIME_MILLISECONDS / 360);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                Message m = new Message();
                m.arg1 = 2;
                m.arg2 = (progress / 120 + 1);
                pwHandler.sendMessage(m);
            }
            // This END reaches the handler with state RUNNING_UP, so the handler only resets the
            // view.
            if (progress >= PROGRESS_INI)
                pwHandler.sendEmptyMessage(ID_HANDLER_END);
        }
    };


    protected void animationTransSOS() {

            if (pwContainer != null) {
                // A running fade is cancelled first so the new one starts from its own from-value.
                if (pwContainer.getAnimation() != null)
                    pwContainer.getAnimation().cancel();

                // Pressing fades the container from 0.1 to full opacity; releasing or finishing
                // fades it from full to transparent over 700 ms, and fillAfter keeps that final
                // alpha.
                float fA = stateRunning == STATE_RUNNING_DOWN ? 0.1f : 1.0f;
                float tA = stateRunning == STATE_RUNNING_DOWN ? 1.0f : 0.0f;

                AlphaAnimation animationTransSOS = new AlphaAnimation(fA, tA);
                animationTransSOS.setDuration(700);
                animationTransSOS.setFillAfter(true);

                pwContainer.startAnimation(animationTransSOS);
        }
    }

    /**
     * Hides the container, restores full progress and the default display, and returns to STOP so
     * the next press starts fresh.
     */
    protected void resetPw() {
        if (pwContainer != null)
            pwContainer.setVisibility(View.INVISIBLE);
        progress = PROGRESS_INI;
        if (pw != null) {
            updateView(4);
        }
        stateRunning = STATE_STOP;
    }

    public void setTextSpinner(String textsos1) {
    }

    protected Handler pwHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ID_HANDLER_END) {
                // Reaching zero while still held finishes the run: the state becomes FINISHED, and
                // if a listener is set it is notified and the view is reset.
                if (stateRunning == STATE_RUNNING_DOWN && progress <= 0) {
                    stateRunning = STATE_FINISHED;
                    if (onSosListener != null) {
                        onSosListener.onSosTimerFinish();
                        resetPw();
                    }
                } else {
                    resetPw();
                }
                // Any worker still alive is interrupted so it stops sleeping and exits.
                if (countDownThread != null && countDownThread.isAlive())
                    countDownThread.interrupt();

                if (resetUpThread != null && resetUpThread.isAlive())
                    resetUpThread.interrupt();
            } else {
                if (msg.arg1 == 2)
                    updateView(msg.arg2);
            }
        }
    };

    public void setOnSosListener(OnSOSListener sosListener) {
        this.onSosListener = sosListener;
    }

    public void hide() {
        resetPw();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // State is cleared first so worker loops exit on their next check, and queued messages are
        // dropped so no update or END is handled after detach.
        stateRunning = STATE_STOP;
        if (countDownThread != null && countDownThread.isAlive())
            countDownThread.interrupt();
        if (resetUpThread != null && resetUpThread.isAlive())
            resetUpThread.interrupt();
        pwHandler.removeCallbacksAndMessages(null);
        resetPw();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Kept in its own field without calling super, so touches still reach the button and
        // actionDown can report a disabled press.
        this.enabled = enabled;
        this.btnSos.setActivated(enabled);
    }


    public interface OnSOSListener {
        /**
         * Called from pwHandler when the countdown reaches zero while the button is held.
         */
        void onSosTimerFinish();
        /**
         * Called on each press while the view is disabled.
         */
        void onSosDisabledButton();
    }

    public void startingHelpMeSendSos() {
        // Acts only while the state is FINISHED, which with a listener set holds during
        // onSosTimerFinish before the handler calls resetPw. It then counts progress back up as
        // after a release.
        if (stateRunning != STATE_FINISHED)
            return;

        if (countDownThread != null && countDownThread.isAlive())
            countDownThread.interrupt();

        stateRunning = STATE_RUNNING_UP;
        resetUpThread = new Thread(runResetUp);
        resetUpThread.start();

        animationTransSOS();
    }

}
