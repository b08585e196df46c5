package com.matthewtamlin.sliding_intro_screen_library.buttons;

/*
 * Stand-in for com.matthewtamlin.sliding_intro_screen_library.buttons.IntroButton of the
 * sliding-intro-screen library (Matthew Tamlin), which is not served to this build. The app
 * names IntroButton.Behaviour and IntroButton.DoNothing (the final button of the tutorials does
 * nothing); IntroActivity uses IntroButton as its left/right/final buttons, each running its
 * behaviour when tapped.
 */

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.matthewtamlin.sliding_intro_screen_library.core.IntroActivity;

public class IntroButton extends Button {

    /**
     * What a button does when it is tapped, for the activity it is attached to.
     */
    public interface Behaviour extends Runnable {
        void setActivity(IntroActivity activity);

        IntroActivity getActivity();
    }

    /**
     * A behaviour that does nothing.
     */
    public static class DoNothing implements Behaviour {
        private IntroActivity activity;

        @Override
        public void setActivity(IntroActivity activity) {
            this.activity = activity;
        }

        @Override
        public IntroActivity getActivity() {
            return activity;
        }

        @Override
        public void run() {
        }
    }

    private Behaviour behaviour;

    public IntroButton(Context context) {
        super(context);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behaviour != null) {
                    behaviour.run();
                }
            }
        });
    }

    public void setBehaviour(Behaviour behaviour) {
        this.behaviour = behaviour;
    }

    public Behaviour getBehaviour() {
        return behaviour;
    }
}
