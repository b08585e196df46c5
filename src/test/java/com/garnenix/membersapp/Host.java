package com.garnenix.membersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.SmartControlRelay;
import stubserver.StubServer;

/**
 * Does the host's part, as Android would: starts the local server stand-in and points the
 * environment settings at it, launches the manifest's LAUNCHER activity, runs the services the
 * app starts, follows the activities it starts and idles the main looper.
 */
public class Host {

    public final StubServer server;
    public final SmartControlRelay relay;
    public final Application app;
    public Activity current;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** the services running, by class */
    public final java.util.Map<Class<?>, ServiceController<? extends Service>> services = new java.util.HashMap<>();

    public Host() throws Exception {
        server = StubServer.start(new File("stubs/server/data.json"));
        File settings = File.createTempFile("environment", ".json");
        settings.deleteOnExit();
        server.writeSettings(new File("stubs/native-lib/environment.json"), settings);
        System.setProperty("melmelor.baseUrl", server.baseUrl() + "/appservices/webservices/");
        relay = SmartControlRelay.start();
        System.setProperty("melmelor.socketUrl", relay.url());
        app = RuntimeEnvironment.getApplication();
        // the user has granted what the manifest asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Launches the app as the launcher does and runs it until it waits for the user. */
    public Activity launch() throws Exception {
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
                // a running service gets the next command; an IntentService is started anew per intent
                stopServices();
                ServiceController<? extends Service> running = services.get(type);
                if (running == null) {
                    running = Robolectric.buildService(type, service).create();
                    if (!IntentService.class.isAssignableFrom(type)) {
                        services.put(type, running);
                    }
                }
                running.withIntent(service).startCommand(0, 1);
                service = shadowOf(app).getNextStartedService();
                moved = true;
            }
            moved |= stopServices();
            Intent next = shadowOf(app).getNextStartedActivity();
            // a library's own screen (e.g. Dexter's permission request) stays the library's
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.garnenix.")) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("host: activity " + next);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                activities.add(controller);
                current = controller.get();
                moved = true;
            }
            if (moved) {
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** Destroys the services the app stopped or that stopped themselves. */
    private boolean stopServices() throws Exception {
        boolean stopped = false;
        for (Intent stop = shadowOf(app).getNextStoppedService(); stop != null; stop = shadowOf(app).getNextStoppedService()) {
            ServiceController<? extends Service> running = services.remove(Class.forName(stop.getComponent().getClassName()));
            if (running != null) {
                running.destroy();
                stopped = true;
            }
        }
        for (java.util.Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> running = it.next();
            if (shadowOf(running.get()).isStoppedBySelf()) {
                it.remove();
                running.destroy();
                stopped = true;
            }
        }
        return stopped;
    }

    public void stop() {
        server.stop();
        try {
            relay.stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
