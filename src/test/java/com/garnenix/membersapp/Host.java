package com.garnenix.membersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.SmartControlRelay;
import stubserver.StubServer;

/**
 * Does the host's part, as Android would: starts the local server stand-in and points the
 * environment settings at it, launches the manifest's LAUNCHER activity, runs the services the
 * app starts, follows the activities it starts and idles the main looper. The screens' lifecycle
 * is kept as on a device: the screen on top is resumed, those it covers are paused, finished ones
 * are destroyed, handing their result to the screen that started them for one.
 */
public class Host {

    public final StubServer server;
    public final SmartControlRelay relay;
    public final Application app;
    public Activity current;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** What the app started for other apps (browser, dialer, viewer, chooser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** the services running, by class */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** screens destroyed, or left behind by an earlier process: they take no further part */
    private final Set<Activity> gone = new HashSet<>();
    /** the screen each screen was started from: it gets the result when that one finishes */
    private final Map<Activity, Activity> callers = new HashMap<>();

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
        System.setProperty("melmelor.baseUrl", server.baseUrl() + "/appservices/webservices/");
        relay = SmartControlRelay.start();
        System.setProperty("melmelor.socketUrl", relay.url());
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
        // the tests launch into a fresh process: screens of an earlier one take no further part
        for (ActivityController<? extends Activity> screen : activities) {
            gone.add(screen.get());
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts the activity of an intent and runs the app until it waits for the user. */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = build(type, intent);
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
            boolean moved = settle();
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
            // the screens started since the last look, in the order they were started (the
            // shadow hands the newest first): of a stack started at once, the last is on top
            List<Intent> started = new ArrayList<>();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                started.add(0, next);
            }
            for (Intent next : started) {
                // a library's own screen (e.g. Dexter's permission request) stays the library's
                if (next.getComponent() == null || !next.getComponent().getClassName().startsWith("com.garnenix.")) {
                    outside.add(next);
                } else {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("host: activity " + next);
                    ActivityController<? extends Activity> controller = inStack(next);
                    if (controller == null) {
                        // the screen that the new one covers is paused first
                        ActivityController<? extends Activity> top = top();
                        if (top != null && resumed(top.get())) {
                            top.pause();
                        }
                        controller = build(type, next);
                        activities.add(controller);
                        callers.put(controller.get(), top == null ? null : top.get());
                    }
                    current = controller.get();
                    moved = true;
                }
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
        settle();
        return current;
    }

    /** Presses Back on the screen on top; returns the screen the app comes back to. */
    public Activity back() throws Exception {
        current.onBackPressed();
        return run();
    }

    /**
     * Puts the screens where Android has them: finished ones destroyed, the top one resumed, those
     * below paused (so that only the top screen's receivers hear the app's broadcasts). Whether
     * anything changed.
     */
    private boolean settle() {
        boolean changed = false;
        for (ActivityController<? extends Activity> screen : activities) {
            if (!gone.contains(screen.get()) && screen.get().isFinishing()) {
                if (resumed(screen.get())) {
                    screen.pause();
                }
                giveResult(screen.get());
                if (started(screen.get())) {
                    screen.stop();
                }
                screen.destroy();
                gone.add(screen.get());
                changed = true;
            }
        }
        ActivityController<? extends Activity> top = top();
        for (ActivityController<? extends Activity> screen : activities) {
            if (screen != top && !gone.contains(screen.get()) && resumed(screen.get())) {
                screen.pause();
            }
        }
        if (top != null) {
            current = top.get();
            if (!resumed(top.get())) {
                top.resume();
                changed = true;
            }
        }
        return changed;
    }

    /** Hands a finished screen's result to the screen that started it for one, as Android does. */
    private void giveResult(Activity screen) {
        Activity caller = callers.get(screen);
        if (caller == null || gone.contains(caller) || caller.isFinishing()) {
            return;
        }
        Object request = ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, screen.getIntent()));
        if ((int) ReflectionHelpers.getField(request, "requestCode") >= 0) {
            shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    private ActivityController<? extends Activity> top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!gone.contains(activities.get(i).get())) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Creates a screen; as on a device, one that finishes in onCreate is neither started nor resumed. */
    private static ActivityController<? extends Activity> build(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller;
    }

    private static boolean started(Activity activity) {
        return !(activity instanceof LifecycleOwner)
                || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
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
            if (gone.contains(controller.get()) || controller.get().isFinishing()) {
                continue;
            }
            if (controller.get().getComponentName().equals(intent.getComponent())
                    && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                for (ActivityController<? extends Activity> above : activities.subList(i + 1, activities.size())) {
                    above.get().finish();
                }
                if (resumed(controller.get())) {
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
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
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
