package com.galremex.app.windeliv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part, then launches the app as Android launches the manifest's
 * launcher activity, and writes a screenshot of the screen it reaches to target/start.png.
 * Run by `mvn test -Dtest=StartApp`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * GPSTracker is made once per process with the application of its time; Robolectric gives each
     * test a new application in the same class loader, so point it at this test's one.
     */
    public static void freshProcess() throws Exception {
        java.lang.reflect.Field context = com.galremex.app.windeliv.location.GPSTracker.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** Turns the device's location on at a position in Ho Chi Minh City (the network is on by default). */
    public static void deviceOn() throws Exception {
        freshProcess();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(10.7769);
            location.setLongitude(106.7009);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    private static final List<ActivityController<MainActivity>> running = new ArrayList<ActivityController<MainActivity>>();

    /** Ends the apps launched so far, as a new process would: their screens leave the buses. */
    public static void close() {
        for (ActivityController<MainActivity> main : running) {
            try {
                main.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended
            }
        }
        running.clear();
    }

    /** Launches SplashActivity and follows it into MainActivity. */
    public static ActivityController<MainActivity> launch() throws Exception {
        TestServer.get();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        running.add(main);
        return main;
    }

    /** Lets the stand-in's replies reach the main looper for a second. */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        deviceOn();
        MainActivity main = launch().get();
        settle(); // let the first replies arrive
        screenshot(main, "start.png");
    }
}
