/*
 * Robolectric tests of the app's start, run through StartApp's helpers: deviceOn sets up location,
 * an optional loggedIn stores a user, then launch follows the splash into MainActivity. Each test
 * then checks which screen is showing by fragment tag, or which intent was started. The tests
 * share process-wide state: static fields, shared preferences, the user database and the buses.
 * setUp and tearDown end launched apps and reset those statics so one test's state cannot leak
 * into the next.
 */
package com.galremex.app.windeliv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash's location gate, the first screen per user, the function chooser and the intro. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    /**
     * A new application is given to each test, so this is fetched again in setUp rather than kept
     * across tests.
     */
    private Context app;

    /**
     * Ends this test's apps so their screens stop hearing bus events in later tests.
     */
    @After
    public void tearDown() {
        StartApp.close();
    }

    @Before
    public void setUp() {
        // Also closes here, so apps left running by any earlier test in the same class loader are
        // ended before this test launches its own.
        StartApp.close();
        app = RuntimeEnvironment.getApplication();
        // These statics survive between tests; clearing QC and dkdk means a later await succeeds
        // only on a fetch made in this test.
        Fragment_choosefunc.isPassed = false;
        BaseApplication.getInstance().setUserData(null);
        SplashActivity.QC = null;
        SplashActivity.dkdk = null;
    }

    /**
     * True only when a fragment with that tag is attached and visible; an unknown tag gives null
     * and so false.
     */
    static boolean shows(MainActivity main, String screen) {
        android.app.Fragment f = main.getFragmentManager().findFragmentByTag(screen);
        return f != null && f.isVisible();
    }

    /**
     * Saves a user row and the login flag; role_id is "2" for a store and "3" for every other
     * account type.
     */
    private void loggedIn(int accountType) {
        UserData user = new UserData();
        user.setId(7);
        user.setAccount_type(accountType);
        user.setRole_id(accountType == NVS.STORE_USER ? "2" : "3");
        user.setFirst_name("An");
        user.setLast_name("");
        new UserDatabaseHandler(app).createUser(user);
        SharedPreferencesUtility.saveLogin(app, true);
    }

    @Test
    public void aGuestSeesTheFunctionChooser() throws Exception {
        StartApp.deviceOn();
        MainActivity main = StartApp.launch().get();
        assertTrue(shows(main, "Fragment_choosefunc"));
    }

    @Test
    public void aLoggedInStoreOpensQuickOrderAndAWinderTheOrderList() throws Exception {
        StartApp.deviceOn();
        loggedIn(NVS.STORE_USER);
        assertTrue(shows(StartApp.launch().get(), "Fragment_dathangnhanh"));
        // Clears the in-memory user after adding the winder, so the second launch does not reuse
        // the store user from the first launch.
        loggedIn(NVS.WINDER_USER);
        BaseApplication.getInstance().setUserData(null);
        assertTrue(shows(StartApp.launch().get(), "Fragment_donhangcuaban"));
    }

    @Test
    public void withLocationOffTheSplashAsksForSettingsAndGoesOnAfterwards() throws Exception {
        // Only freshProcess is called, not deviceOn, so the GPS provider can be turned off before
        // the splash starts.
        TestServer.get();
        StartApp.freshProcess();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.GPStitle), shadowOf(dialog).getTitle().toString());
        // Waits well past the splash delay (launch waits 3.1 s); while the dialog is open, no next
        // activity may be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Location is turned on before the settings screen returns, and the result is
        // RESULT_CANCELED, as when the user comes back without saving; the splash must still go
        // on.
        StartApp.deviceOn();
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theStoreChoiceFetchesTheAdAndTermsAndShowsTheIntroOnce() throws Exception {
        StartApp.deviceOn();
        ActivityController<MainActivity> controller = StartApp.launch();
        MainActivity main = controller.get();
        main.findViewById(R.id.cuahangButton).performClick();
        assertEquals(NVS.STORE_USER, SharedPreferencesUtility.getCabType(main));
        // Polls until the chooser's fetch has filled QC.
        assertNotNull(TestServer.await(() -> SplashActivity.QC));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        finishIntro(intro);
        // A pause then resume stands for coming back from the intro activity.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(main, "Fragment_dathangnhanh"));
        assertFalse(SharedPreferencesUtility.isFisrtInstallStore(main));

        // The intro was seen: the chooser now opens the screen directly.
        main.removeAllFragment();
        main.changeFragment(new Fragment_choosefunc(), NVS.FULL_SCREEN);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.cuahangButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No intent this time: the intro was marked as seen, so it must not start again.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shows(main, "Fragment_dathangnhanh"));
        // the quick-order screen keeps the terms the chooser asked for
        assertNotNull(TestServer.await(() -> SplashActivity.dkdk));
    }

    @Test
    public void theWinderChoiceShowsTheWinderIntroThenPhoneEntry() throws Exception {
        StartApp.deviceOn();
        ActivityController<MainActivity> controller = StartApp.launch();
        MainActivity main = controller.get();
        main.findViewById(R.id.giaonhanButton).performClick();
        assertEquals(NVS.WINDER_USER, SharedPreferencesUtility.getCabType(main));
        Intent intro = shadowOf(main).getNextStartedActivity();
        // The intro is started with the "mode" extra set to 2 for the winder choice.
        assertEquals(2, intro.getIntExtra("mode", 0));
        finishIntro(intro);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(main, "Fragment_nhapdienthoai"));
        assertFalse(SharedPreferencesUtility.isFisrtInstallWinder(main));
    }

    /** Pages through the slides with "next" until the last one finishes the intro. */
    private static void finishIntro(Intent intent) {
        // The pager must start at page 0, and each "next" click must move exactly one page.
        Activity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.intro_pager);
        int page = 0;
        // Stops after 10 pages, so an intro that never finishes fails the assertions below instead
        // of looping forever.
        while (!intro.isFinishing() && page < 10) {
            assertEquals(page++, pager.getCurrentItem());
            intro.findViewById(R.id.intro_next).performClick();
        }
        assertTrue(intro.isFinishing());
        // At least two clicks, so a single-slide intro would fail.
        assertTrue(page > 1);
    }
}
