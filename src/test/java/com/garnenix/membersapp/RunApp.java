package com.garnenix.membersapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The run command's example (README, "Start the app"): starts the local server and the app from
 * its launcher intent under Robolectric, and prints the screen it reached. Not a test: surefire
 * runs it only when asked with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host host = new Host();
        try {
            Activity screen = host.launch();
            System.out.println("Screen reached: " + screen.getClass().getName());
        } finally {
            host.stop();
        }
    }
}
