package com.garnenix.membersapp;

import com.matthewtamlin.sliding_intro_screen_library.core.IntroActivity;

/**
 * Base of the member and caregiver tutorials: a sliding intro screen whose pages and final button
 * come from the subclass.
 */
public abstract class TutorialActivity extends IntroActivity {
}
