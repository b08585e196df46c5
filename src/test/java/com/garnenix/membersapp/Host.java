package com.garnenix.membersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Does the host's part, as Android would: starts the local server stand-in and points the
 * environment settings at it, launches the manifest's LAUNCHER activity, runs the services the
 * app starts, follows the activities it starts and idles the main looper.
 */
public class Host {

    public final StubServer server;
    public final Application app;
    public Activity current;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final java.util.Set<Activity> paused = new java.util.HashSet<>();
    private final java.util.Set<Activity> destroyed = new java.util.HashSet<>();

    public Host() throws Exception {
        server = StubServer.start(new File("stubs/server/data.json"));
        File settings = File.createTempFile("environment", ".json");
        settings.deleteOnExit();
        server.writeSettings(new File("stubs/native-lib/environment.json"), settings);
        app = RuntimeEnvironment.getApplication();
        // the user has granted what the manifest asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Launches the app as the launcher does and runs it until it waits for the user. */
    public Activity launch() throws Exception {
        // the tests launch into a fresh process: screens of an earlier one take no further part
        for (ActivityController<? extends Activity> screen : activities) {
            destroyed.add(screen.get());
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts the activity of an intent and runs the app until it waits for the user. */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        current = controller.get();
        return run();
    }

    /** Runs started services and follows started activities until nothing moves for a while. */
    public Activity run() throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            Intent service = shadowOf(app).getNextStartedService();
            while (service != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("host: service " + service);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                service = shadowOf(app).getNextStartedService();
                moved = true;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // a library's own screen (e.g. Dexter's permission request) stays the library's
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.garnenix.")) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("host: activity " + next);
                cover();
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                activities.add(controller);
                current = controller.get();
                moved = true;
            }
            moved |= closeFinished();
            if (moved) {
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** The screen on top, which the next one covers, pauses as on a device. */
    private void cover() {
        ActivityController<? extends Activity> top = top();
        if (top != null && paused.add(top.get())) {
            top.pause();
        }
    }

    /** Screens that finished are destroyed; the one left on top resumes. */
    private boolean closeFinished() {
        boolean closed = false;
        for (ActivityController<? extends Activity> screen : activities) {
            if (!destroyed.contains(screen.get()) && screen.get().isFinishing()) {
                if (paused.add(screen.get())) {
                    screen.pause();
                }
                screen.stop().destroy();
                destroyed.add(screen.get());
                closed = true;
            }
        }
        ActivityController<? extends Activity> top = top();
        if (closed && top != null) {
            current = top.get();
            if (paused.remove(top.get())) {
                top.resume();
            }
        }
        return closed;
    }

    private ActivityController<? extends Activity> top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!destroyed.contains(activities.get(i).get())) {
                return activities.get(i);
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
    }
}
