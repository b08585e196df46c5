package com.garnenix.membersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    /** What the app started for other apps (browser, dialer, viewer, chooser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** What a test does after each idle (e.g. the screens' lifecycle); whether anything moved. */
    public BooleanSupplier afterIdle = () -> false;

    public Host() throws Exception {
        // On a device (VM "Dalvik") Retrofit answers its callbacks on the main thread
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        server = StubServer.start(new File("stubs/server/data.json"));
        File settings = File.createTempFile("environment", ".json");
        settings.deleteOnExit();
        server.writeSettings(new File("stubs/native-lib/environment.json"), settings);
        app = RuntimeEnvironment.getApplication();
        // as on a device, the public folders (Download...) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // as on a device, Picasso's provider hands it the context
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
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
            boolean moved = afterIdle.getAsBoolean();
            Intent service = shadowOf(app).getNextStartedService();
            while (service != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("host: service " + service);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                service = shadowOf(app).getNextStartedService();
                moved = true;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().startsWith("com.garnenix."))) {
                outside.add(next);
            }
            // a library's own screen (e.g. Dexter's permission request) stays the library's
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.garnenix.")) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("host: activity " + next);
                ActivityController<? extends Activity> controller = inStack(next);
                if (controller == null) {
                    pauseCurrent();
                    controller = Robolectric.buildActivity(type, next).setup();
                    activities.add(controller);
                }
                current = controller.get();
                moved = true;
            }
            if (moved) {
                quietSince = System.currentTimeMillis();
                continue;
            }
            // the app's clock moves on as the wait does: frames are drawn, delayed posts run
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            server.frame = System.nanoTime();
            // a request the server is still answering, or has just answered, is not quiet yet
            quietSince = server.busy.get() > 0 ? System.currentTimeMillis() : Math.max(quietSince, server.lastAnswered);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** Presses Back on the top screen; when it closes, the screen under it comes back, as on a device. */
    public Activity back() throws Exception {
        ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
        top.get().onBackPressed();
        if (top.get().isFinishing()) {
            activities.remove(top);
            if (resumed(top.get())) {
                top.pause();
            }
            top.stop().destroy();
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!activities.get(i).get().isFinishing()) {
                    current = resumed(activities.get(i).get()) ? activities.get(i).get() : activities.get(i).resume().get();
                    break;
                }
            }
        }
        return run();
    }

    /** As on a device, the screen that a started one covers is paused first. */
    private void pauseCurrent() {
        if (resumed(current)) {
            activities.get(activities.size() - 1).pause();
        }
    }

    private static boolean resumed(Activity activity) {
        return activity instanceof LifecycleOwner
                && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * A singleTask screen already in the stack (or a singleTop one on top) is brought back as
     * Android does: the screens above it finish and it gets the intent. Null when none is.
     */
    private ActivityController<? extends Activity> inStack(Intent intent) throws Exception {
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                continue;
            }
            if (controller.get().getComponentName().equals(intent.getComponent())
                    && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                for (ActivityController<? extends Activity> above : activities.subList(i + 1, activities.size())) {
                    above.get().finish();
                }
                if (((LifecycleOwner) controller.get()).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    controller.pause();
                }
                return controller.newIntent(intent).resume();
            }
            if (mode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
    }
}
