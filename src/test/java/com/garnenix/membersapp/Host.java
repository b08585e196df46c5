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

    public Host() throws Exception {
        server = StubServer.start(new File("stubs/server/data.json"));
        File settings = File.createTempFile("environment", ".json");
        settings.deleteOnExit();
        server.writeSettings(new File("stubs/native-lib/environment.json"), settings);
        app = RuntimeEnvironment.getApplication();
        // the user has granted what the manifest asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Retrofit hands its callbacks to the main looper, as on Android, only where it sees
        // Android's VM: it looks once, when its Platform class loads
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
    }

    /** Launches the app as the launcher does and runs it until it waits for the user. */
    public Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts the activity of an intent and runs the app until it waits for the user. */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = show(type, intent);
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
                current = show(type, next);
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

    /**
     * Creates the activity and, unless it finished in onCreate (Android then never resumes it),
     * shows it. As on Android, the screens that finished pause first (so that they stop
     * listening); pin-lock screens stay as they are, their pause runs the lock's timer.
     */
    private Activity show(Class<? extends Activity> type, Intent intent) throws ReflectiveOperationException {
        for (ActivityController<? extends Activity> shown : activities) {
            if (shown.get().isFinishing() && !(shown.get() instanceof com.ixderen.pinlocklib.PinLockActivity) && resumed(shown.get())) {
                shown.pause();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        activities.add(controller);
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    public static boolean resumed(Activity activity) throws ReflectiveOperationException {
        java.lang.reflect.Field resumed = Activity.class.getDeclaredField("mResumed");
        resumed.setAccessible(true);
        return resumed.getBoolean(activity);
    }

    public void stop() {
        server.stop();
    }
}
