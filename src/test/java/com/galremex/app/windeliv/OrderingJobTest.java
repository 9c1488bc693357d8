/*
 * Drives a store's ordering flows end to end under Robolectric: quick order, the map picker, the
 * quoted order with photos, the recipient picker, 1-click orders and a guest order. Tests log
 * accounts in on TestServer, launch MainActivity through StartApp, click through screens, and then
 * assert on views, dialogs, orders read back from the pending list and pushes the server recorded.
 * setUp resets the app's logged-in state and booking hours first. When a screen starts an activity
 * for a result, the test reads the started intent and feeds a result back with receiveResult.
 * Asynchronous replies are waited for with TestServer.await conditions that yield null until met,
 * followed by StartApp.settle or idle.
 */
package com.galremex.app.windeliv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestAvalableWinderList;
import com.galremex.app.windeliv.Events.RequestUpdateAvailable;
import com.galremex.app.windeliv.Events.ResponeAuctionCreate;
import com.galremex.app.windeliv.Events.ResponeCreateAuctionOrder;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.Services.FetchAddressIntentService;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.BusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.WinderListRespone;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;
import com.galremex.app.windeliv.fragment.Fragment_dathangnhanh;
import com.galremex.app.windeliv.fragment.Fragment_donhangbaogia;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogTaianh;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.Base;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.searchBox.SearchResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import windeliv.standin.Orders;
import windeliv.standin.People;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store ordering: quick order, the map picker, the quoted order, the recipient picker, 1-click and a guest's order. */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobTest {
    /**
     * Static, so it outlives the fresh instance JUnit creates for each test; within one class
     * load, only the first setUp adds the three places.
     */
    private static boolean placesAdded;
    private Context app;
    /**
     * Order-side controls on the server (booking hours, places, 1-click permission), taken from
     * TestServer.get() again in every setUp.
     */
    private Orders orders;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing this flag and the in-memory user lets each test start with the app logged out,
        // whatever the previous test did.
        Fragment_choosefunc.isPassed = false;
        BaseApplication.getInstance().setUserData(null);
        StartApp.deviceOn();
        // Registers MediaStandIn as the provider for MediaStore.AUTHORITY, so media-store Uris are
        // answered inside the test JVM.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        orders = Orders.of(TestServer.get());
        // Each test starts with ordering open from hour 0 to 24; the first quick-order test
        // narrows it to 0 to 0 to get the timeOrder refusal.
        orders.setBookingHours(0, 24);
        // Later assertions expect these coordinates back: the picker's results, the
        // reverse-geocoded device spot (10.7769, 106.7009) and the pickup latitude of the 1-click
        // order.
        if (!placesAdded) {
            placesAdded = true;
            orders.addPlace("Bưu điện Thành phố, Công xã Paris, Quận 1, Hồ Chí Minh, Việt Nam", 10.7769, 106.7009);
            orders.addPlace("Chợ Bến Thành, Lê Lợi, Quận 1, Hồ Chí Minh, Việt Nam", 10.7725, 106.6980);
            orders.addPlace("Nhà thờ Đức Bà, Công xã Paris, Quận 1, Hồ Chí Minh, Việt Nam", 10.7798, 106.6990);
        }
    }

    // ---- helpers

    private static void idle() {
        // Runs every task already queued on the paused main looper, so any work a click posted has
        // happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        // The cast throws if the latest dialog is not an AlertDialog, and String.valueOf turns a
        // null message into "null", so assertEquals reports a mismatch instead of a
        // NullPointerException.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /**
     * Presses the positive button of the latest dialog, then drains the looper so the confirmed
     * action's follow-up has run.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static void waitFor(MainActivity main, String screen) throws Exception {
        // The condition yields null to keep waiting and true once the named screen shows;
        // StartApp.settle then runs before the caller inspects it.
        TestServer.await(() -> StartJobTest.shows(main, screen) ? true : null);
        StartApp.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int i, int id) {
        // Builds a fresh row view for position i with no view to recycle, so the text comes from
        // the adapter's data even for rows that are not on screen.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static int backgroundOf(Activity a, int id) {
        // Gives the resource id the view's background drawable was created from, so tests can
        // compare it with ids such as R.drawable.ic_menu_orders_red.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so a
        // field declared higher up throws NoSuchFieldException. Tests use it for private
        // Fragment_donhangbaogia fields such as minPrice and WinderID.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a 400 × 300 all-black RGB JPEG, creating missing parent directories first; no
        // test asserts anything about the pixels.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** An account on the stand-in only: logged in at the bus level, then forgotten by the app. */
    private UserData account(String phone, int type) throws Exception {
        // The id and token the server returns stay valid after the local wipe below; winder sends
        // its availability change with them.
        UserData u = TestServer.login(phone, type);
        new UserDatabaseHandler(app).deleteTable();
        app.getSharedPreferences("WindelivPrefs", 0).edit().clear().commit();
        BaseApplication.getInstance().setUserData(null);
        return u;
    }

    /** A winder that has switched itself available (1) or not (0) in its drawer. */
    private UserData winder(String phone, int available) throws Exception {
        UserData w = account(phone, NVS.WINDER_USER);
        // The request goes straight to the server as this winder. The picker test relies on
        // availability 0 keeping the winder out of the recipient search.
        TestServer.ask(new RequestUpdateAvailable(w.getId(), w.getToken(), available), ResponeUpdateUserInfo.class);
        return w;
    }

    /** Launches as this store (activated) and opens the quoted-order form from quick order. */
    private ActivityController<MainActivity> form(String phone) throws Exception {
        TestServer.login(phone, NVS.STORE_USER);
        // Marking the store activated skips the mess_verify dialog that the first quick-order test
        // meets when it presses btnDathang without this step.
        SharedPreferencesUtility.saveActivated(app, 1);
        ActivityController<MainActivity> c = StartApp.launch();
        c.get().findViewById(R.id.btnDathang).performClick();
        waitFor(c.get(), "Fragment_donhangbaogia");
        return c;
    }

    /** Runs the map picker the screen just started: searches, picks the first place, confirms, hands the result back. */
    private static void pick(ActivityController<MainActivity> c, String query) throws Exception {
        // Takes the intent the calling screen just started for a result; the caller is paused
        // while the map runs and is resumed after the result is delivered.
        ShadowActivity.IntentForResult started = shadowOf(c.get()).getNextStartedActivityForResult();
        c.pause();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
        StartApp.settle();
        map.findViewById(R.id.search_logo).performClick();
        ((EditText) map.findViewById(R.id.search_input)).setText(query);
        // Advances the main looper clock by 300 ms so that work the text change scheduled with a
        // delay can run before the results list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView results = (ListView) map.findViewById(R.id.search_results);
        TestServer.await(() -> results.getAdapter().getCount() > 0 ? true : null);
        shadowOf(results).performItemClick(0);
        // The pick is applied asynchronously. The move-location preference turning non-empty
        // signals that the map has moved to the chosen place, so it is safe to confirm.
        TestServer.await(() -> SharedPreferencesUtility.getMoveLocation(map).isEmpty() ? null : true);
        StartApp.settle();
        map.findViewById(R.id.btnXacNhan).performClick();
        // Hands the map's own result code and intent back under the original request, then resumes
        // the caller so the changes onActivityResult made are visible.
        shadowOf(c.get()).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        c.resume();
        idle();
    }

    /** Fills a photo slot from the gallery. */
    private void galleryPhoto(MainActivity main, int slot) throws Exception {
        main.findViewById(slot).performClick();
        clickIn(ShadowDialog.getLatestDialog(), R.id.layout_taianh);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The file name includes the slot's resource id, so photos for different slots do not
        // overwrite each other.
        File img = jpeg(new File(app.getCacheDir(), "photo" + slot + ".jpg"));
        // No idle follows the result, so callers see only what onActivityResult did synchronously.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
    }

    /** Opens the recipient picker, searches the winder with this phone and taps it. */
    private static void chooseWinder(MainActivity main, String phone) throws Exception {
        main.findViewById(R.id.layout_chonwinder).performClick();
        waitFor(main, "Fragment_danhsachwinder");
        ListView list = (ListView) main.findViewById(R.id.listview_wind);
        ((EditText) main.findViewById(R.id.search)).setText(phone);
        // Waits until the search narrows the list to exactly one row, then checks that row is the
        // phone asked for before tapping it; a phone matching several winders would leave this
        // waiting.
        TestServer.await(() -> list.getAdapter().getCount() == 1 ? true : null);
        StartApp.settle();
        assertEquals(phone, row(list, 0, R.id.txtphonewind));
        shadowOf(list).performItemClick(0);
        idle();
    }

    private static OrderItemData firstPending(MainActivity main) {
        // Each test that reads this uses its own store phone, so item 0 is the order that test
        // just created.
        return (OrderItemData) ((ListView) main.findViewById(R.id.listView_donhangmoi)).getAdapter().getItem(0);
    }

    private static Map<String, String> lastPush(int userId) throws Exception {
        // Gives the pushes the server recorded for this user, newest last; if none were recorded,
        // get(-1) throws IndexOutOfBoundsException.
        List<Map<String, String>> pushes = People.of(TestServer.get()).pushesFor(userId);
        return pushes.get(pushes.size() - 1);
    }

    // ---- jobs

    @Test
    public void quickOrderPicksThePickupAndOpensTheFormInOrderingHours() throws Exception {
        // This store is not marked activated, so the mess_verify dialog appears before the form
        // opens.
        TestServer.login("0911000001", NVS.STORE_USER);
        ActivityController<MainActivity> c = StartApp.launch();
        MainActivity main = c.get();
        main.findViewById(R.id.tvDiaDiem).performClick();
        pick(c, "ben thanh");
        // The label puts the part before the first comma on its own line and drops the last part.
        // For example, "Chợ Bến Thành, Lê Lợi, Quận 1, Hồ Chí Minh, Việt Nam" shows as "Chợ Bến
        // Thành" over "Lê Lợi, Quận 1, Hồ Chí Minh".
        assertEquals("Chợ Bến Thành\nLê Lợi, Quận 1, Hồ Chí Minh", text(main, R.id.tvDiaDiem));

        // A window from hour 0 to hour 0 is empty, so ordering is refused with the timeOrder
        // dialog and no form opens.
        orders.setBookingHours(0, 0);
        main.findViewById(R.id.btnDathang).performClick();
        StartApp.settle();
        assertEquals(main.getString(R.string.timeOrder), dialogText());

        orders.setBookingHours(0, 24);
        main.findViewById(R.id.btnDathang).performClick();
        StartApp.settle();
        assertEquals(main.getString(R.string.mess_verify), dialogText());   // not yet activated
        assertFalse(StartJobTest.shows(main, "Fragment_donhangbaogia"));
        yes();
        waitFor(main, "Fragment_donhangbaogia");
        // The form gets the store phone and the picked place as arguments. The address keeps its
        // comma form rather than the two-line label, and 106.6980 compares equal to 106.698 as a
        // double.
        Bundle args = main.getFragmentManager().findFragmentByTag("Fragment_donhangbaogia").getArguments();
        assertEquals("0911000001", args.getString("phone"));
        assertTrue(args.getString("address").startsWith("Chợ Bến Thành, "));
        assertEquals(10.7725, args.getDouble("latitude"), 1e-9);
        assertEquals(106.698, args.getDouble("longitude"), 1e-9);
    }

    /** No location stored: ordering asks for it instead of opening the form. */
    @Test
    public void quickOrderWithoutALocationAsksForIt() throws Exception {
        TestServer.login("0911210001", NVS.STORE_USER);
        SharedPreferencesUtility.saveActivated(app, 1);
        MainActivity main = StartApp.launch().get();
        // The location is emptied after launch and a new Fragment_dathangnhanh is attached, so the
        // button is pressed on a screen built after the change.
        SharedPreferencesUtility.saveLocation(app, "");
        main.changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        idle();
        main.findViewById(R.id.btnDathang).performClick();
        StartApp.settle();
        assertEquals(main.getString(R.string.locationMess), dialogText());
        assertFalse(StartJobTest.shows(main, "Fragment_donhangbaogia"));
    }

    @Test
    public void mapPickerOpensAtTheDeviceReverseGeocodesSearchesAndReturnsThePlace() throws Exception {
        TestServer.login("0911000002", NVS.STORE_USER);
        MainActivity main = StartApp.launch().get();
        main.findViewById(R.id.tvDiaDiem).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3000, started.requestCode);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
        StartApp.settle();

        map.findViewById(R.id.imageButton).performClick();   // my location
        // The my-location button stores the device position as "lat,lng". That position equals the
        // first place from setUp, so the reverse lookup below resolves to that place's address.
        assertEquals("10.7769,106.7009", SharedPreferencesUtility.getLocation(map));
        Intent service = null;
        // Drains every recorded service start and keeps only the last one. Robolectric does not
        // run started services on its own, so handleIntent runs that lookup synchronously.
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
            service = i;
        }
        Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
        // The lookup's address reaches the map screen asynchronously; a non-empty search-box label
        // shows it has arrived.
        TestServer.await(() -> text(map, R.id.search_logo).isEmpty() ? null : true);
        assertTrue(text(map, R.id.search_logo).startsWith("Bưu điện Thành phố,"));
        assertEquals(text(map, R.id.search_logo), SharedPreferencesUtility.getAddress(map));

        map.findViewById(R.id.search_logo).performClick();
        ((EditText) map.findViewById(R.id.search_input)).setText("nha tho duc");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView results = (ListView) map.findViewById(R.id.search_results);
        TestServer.await(() -> results.getAdapter().getCount() > 0 ? true : null);
        assertEquals("Nhà thờ Đức Bà, Công xã Paris, Quận 1, Hồ Chí Minh, Việt Nam", results.getAdapter().getItem(0));
        shadowOf(results).performItemClick(0);
        TestServer.await(() -> SharedPreferencesUtility.getMoveLocation(map).isEmpty() ? null : true);
        StartApp.settle();
        // The stored text is built from doubles, so 106.6990 from setUp reads back as 106.699.
        assertEquals("10.7798,106.699", SharedPreferencesUtility.getMoveLocation(map));

        // Confirming finishes the picker with RESULT_CODE_FROM_LOCATION and the place's
        // coordinates and address as extras; pick relies on this to pass the place back to the
        // caller.
        map.findViewById(R.id.btnXacNhan).performClick();
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(NVS.RESULT_CODE_FROM_LOCATION, shadowOf(map).getResultCode());
        assertEquals(10.7798, result.getDoubleExtra(NVS.TO_LATITUDE, 0), 1e-9);
        assertEquals(106.699, result.getDoubleExtra(NVS.TO_LONGITUDE, 0), 1e-9);
        assertTrue(result.getStringExtra(NVS.TO_ADDRESS).startsWith("Nhà thờ Đức Bà,"));
    }

    /** A place picked before the map is ready is where it opens; panned away, the picker returns the new spot's own address. */
    @Test
    public void mapPickerTakesAnEarlyPickAndAPannedSpotsAddress() throws Exception {
        TestServer.login("0911000010", NVS.STORE_USER);
        MainActivity main = StartApp.launch().get();
        main.findViewById(R.id.tvDiaDiem).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Stops after resume instead of calling setup(), which would also run postCreate and make
        // the activity visible.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).create().start().resume().get();
        Base.getInstance().post(new SearchResult("Nhà thờ Đức Bà", "10.7798,106.699"));   // as the search box posts a pick
        StartApp.settle();
        // A one-element array lets the lambda hand the map out, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] googleMap = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> googleMap[0] = m);
        StartApp.settle();
        // The camera target carries the posted pick's latitude, so the early pick took effect once
        // the map became ready.
        assertEquals(10.7798, googleMap[0].getCameraPosition().target.latitude, 1e-9);

        googleMap[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10.7725, 106.698), 17));   // the user pans
        StartApp.settle();
        // As in the previous test, only the last started service is run: the address lookup for
        // the camera's new centre.
        Intent service = null;
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
            service = i;
        }
        Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
        // Waits for the label to show the panned spot's address instead of the earlier pick's.
        TestServer.await(() -> text(map, R.id.search_logo).startsWith("Chợ Bến Thành") ? true : null);
        map.findViewById(R.id.btnXacNhan).performClick();
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(10.7725, result.getDoubleExtra(NVS.TO_LATITUDE, 0), 1e-9);
        assertTrue(result.getStringExtra(NVS.TO_ADDRESS).startsWith("Chợ Bến Thành,"));
    }

    @Test
    public void quotedOrderWithPhotosDestinationAndPriceIsSentToTheChosenWinder() throws Exception {
        // The quoted order's push should reach this available winder, which the end of the test
        // checks.
        UserData w = winder("0922000001", 1);
        ActivityController<MainActivity> c = form("0911000003");
        MainActivity main = c.get();

        galleryPhoto(main, R.id.camera1);
        // A gallery photo is kept on its slot as a Uri tag; the camera photo below is kept as a
        // String file path.
        assertTrue(main.findViewById(R.id.camera1).getTag() instanceof Uri);
        main.findViewById(R.id.camera2).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        // For camera2 the chooser hides layout_anhtrongthuvien, so the photo is taken through
        // layout_chuphinh.
        assertEquals(View.GONE, source.findViewById(R.id.layout_anhtrongthuvien).getVisibility());
        clickIn(source, R.id.layout_chuphinh);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot;
        // The EXTRA_OUTPUT Uri is resolved through the content resolver, so it must belong to a
        // registered provider; the first column of its row names the target file.
        try (Cursor row = main.getContentResolver().query((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null)) {
            row.moveToFirst();
            shot = jpeg(new File(row.getString(0)));   // the camera writes the file under the row's _data
        }
        // The result data is an empty intent, yet the slot gets the path, so the app locates the
        // photo through the output Uri it created, not through the result.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(shot.getPath(), main.findViewById(R.id.camera2).getTag());
        main.findViewById(R.id.camera1).performClick();            // zoom
        clickIn(ShadowDialog.getLatestDialog(), R.id.layout_xemanh);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialogPhongToAnh);
        main.findViewById(R.id.camera2).performClick();            // change: the source chooser again
        clickIn(ShadowDialog.getLatestDialog(), R.id.layout_doianh);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialogTaianh);
        clickIn(ShadowDialog.getLatestDialog(), R.id.layout_huy);
        galleryPhoto(main, R.id.camera3);
        main.findViewById(R.id.camera3).performClick();            // remove
        clickIn(ShadowDialog.getLatestDialog(), R.id.layout_xoaanh);
        // Removing the photo clears the slot's tag, which is why the order below carries an empty
        // img_3.
        assertNull(main.findViewById(R.id.camera3).getTag());

        main.findViewById(R.id.layout_diadiem).performClick();
        pick(c, "nha tho");
        assertEquals("Nhà thờ Đức Bà\nCông xã Paris, Quận 1, Hồ Chí Minh", text(main, R.id.tvDiaDiem));
        ((EditText) main.findViewById(R.id.edt_phone)).setText("0909123456");
        ((EditText) main.findViewById(R.id.edt_tienthuho)).setText("1500000");
        // The field reformats its own text with dot separators and " đ", while the order stores
        // the plain digits "1500000".
        assertEquals("1.500.000 đ", text(main, R.id.edt_tienthuho));
        // These two toggles show up in the created order as deliv_assign_time 1 and
        // handle_with_care 1.
        main.findViewById(R.id.layout_check3gio).performClick();
        main.findViewById(R.id.layout_hangdevo).performClick();
        chooseWinder(main, "0922000001");
        waitFor(main, "Fragment_donhangbaogia");
        // Once a recipient is chosen, the form shows layout_close for clearing it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_close).getVisibility());

        main.findViewById(R.id.tvXacNhan).performClick();
        idle();
        // 380 m counts as 1 km: the urgent minimum 30.000 plus the fragile fee 10.000, +-20 %
        assertTrue(dialogText(), dialogText().endsWith("(32.000 đ - 48.000 đ)"));
        yes();
        waitFor(main, "Fragment_donhangcho");
        // Fields are checked on the order as read back from the pending list; distance 1.0 is the
        // 380 m route counted as a whole kilometre.
        OrderItemData order = firstPending(main);
        assertEquals(NVS.CHO_BAO_GIA, order.getStatus());
        assertNotEquals("", order.getImg_1());
        assertNotEquals("", order.getImg_2());
        assertEquals("", order.getImg_3());
        assertEquals("0909123456", order.getTo_phone());
        assertEquals("1500000", order.getCash_on_deliv());
        assertEquals(1, order.getDeliv_assign_time());
        assertEquals(1, order.getHandle_with_care());
        assertEquals(1.0, order.getDistance(), 0);
        // The chosen winder's push carries type_notification "5" and the new order code.
        Map<String, String> push = lastPush(w.getId());
        assertEquals("5", push.get("type_notification"));
        assertTrue(push.get("msg").contains(order.getOrder_code()));
    }

    /** A gallery (a file manager's) whose rows give no _data column: the Uri's path is the file's. */
    public static class PathlessGallery extends ContentProvider {
        /**
         * Returns true so the provider counts as loaded; inserts, updates and deletes do nothing,
         * returning null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * Answers any query, whatever the projection or selection, with one row holding only
         * DISPLAY_NAME "photo.jpg". The app therefore finds no _data path and has to work from the
         * Uri.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{"photo.jpg"});
            return c;
        }
    }

    @Test
    public void aGalleryPhotoWithoutADataColumnIsSent() throws Exception {
        // Registers PathlessGallery for the windeliv.gallery authority used by the photo Uri
        // below.
        Robolectric.setupContentProvider(PathlessGallery.class, "windeliv.gallery");
        ActivityController<MainActivity> c = form("0911210002");
        MainActivity main = c.get();
        File img = jpeg(new File(app.getCacheDir(), "pathless.jpg"));
        Uri photo = Uri.parse("content://windeliv.gallery" + img.getPath());
        // Opening a stream on this Uri gives a new FileInputStream of the JPEG; the checked
        // IOException is rethrown unchecked because the supplier cannot declare it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> {
            try { return new FileInputStream(img); } catch (IOException e) { throw new UncheckedIOException(e); }
        });
        main.findViewById(R.id.camera1).performClick();
        clickIn(ShadowDialog.getLatestDialog(), R.id.layout_taianh);
        // Same steps as galleryPhoto, except the result data is this content Uri instead of a file
        // Uri.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        main.findViewById(R.id.layout_diadiem).performClick();
        pick(c, "ben thanh");
        main.findViewById(R.id.tvXacNhan).performClick();
        idle();
        yes();
        waitFor(main, "Fragment_donhangcho");
        // A non-empty img_1 shows the pathless photo was still uploaded with the order.
        assertNotEquals("", firstPending(main).getImg_1());
    }

    @Test
    public void recipientPickerPagesRefreshesSearchesAvailableWindersAndReturnsAGroup() throws Exception {
        // These eleven winders (0944000010 to 0944000020) plus the available leader are more than
        // the first page of 10, so scrolling to the end must load more.
        for (int i = 0; i < 11; i++) {
            winder("09440000" + (10 + i), 1);
        }
        UserData off = winder("0944111111", 0);
        UserData leader = winder("0944222222", 1);
        // The group holds the available leader and the unavailable winder; the later group search
        // matches its name.
        People.of(TestServer.get()).addGroup("Nhóm Quận 1 Bến Nghé", leader.getId(), off.getId());
        MainActivity main = form("0911000004").get();
        main.findViewById(R.id.layout_chonwinder).performClick();
        waitFor(main, "Fragment_danhsachwinder");
        View picker = main.getFragmentManager().findFragmentByTag("Fragment_danhsachwinder").getView();
        ListView list = (ListView) picker.findViewById(R.id.listview_wind);
        assertEquals(10, list.getAdapter().getCount());                 // page 1, then the end loads more
        // Scrolling to row 9, the last row of page one, makes the list load the next page.
        list.smoothScrollToPosition(9);
        StartApp.settle();
        assertTrue(list.getAdapter().getCount() > 10);
        // Pull-to-refresh is done with raw touch events: down at y 10, move to y 400, then up.
        // This 390-pixel drag is expected to reset the list to its first page of 10.
        View pull = main.findViewById(R.id.swipe_rf_listview);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
        StartApp.settle();
        assertEquals(10, list.getAdapter().getCount());

        EditText search = (EditText) main.findViewById(R.id.search);
        search.setText("0944000015");
        TestServer.await(() -> list.getAdapter().getCount() == 1 ? true : null);
        StartApp.settle();
        assertEquals("0944000015", row(list, 0, R.id.txtphonewind));
        // The observer records the row count at each change, so even a brief single-row result for
        // the unavailable winder would be caught.
        final List<Integer> shown = new ArrayList<Integer>();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { shown.add(list.getAdapter().getCount()); }
        });
        search.setText("0944111111");                                    // not available: never offered
        // Waiting for at least one change ensures the search for the unavailable phone has been
        // answered before the asserts.
        TestServer.await(() -> shown.isEmpty() ? null : true);
        StartApp.settle();
        assertFalse(shown.contains(1));
        assertEquals(0, list.getAdapter().getCount());
        picker.findViewById(R.id.layout_close).performClick();

        main.findViewById(R.id.btnnhom).performClick();
        StartApp.settle();
        Object screen = main.getFragmentManager().findFragmentByTag("Fragment_danhsachwinder");
        TestServer.searchClient(screen, false);                         // a failed search is told, and searching goes on
        search.setText("Quận");
        // Waits for an AlertDialog with the loimang message as the answer to the failing search.
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && main.getString(R.string.loimang).equals(dialogText()) ? true : null) != null);
        // Searches succeed again from here, and the returned counter counts the requests sent.
        AtomicInteger sent = TestServer.searchClient(screen, true);
        search.setText("Bến Nghé");
        TestServer.await(() -> sent.get() > 0 ? true : null);
        StartApp.settle();
        assertEquals(1, sent.get());                                     // only the group tab's search stream is live
        assertEquals(1, list.getAdapter().getCount());
        // Sends a page-1 winder list request straight to the server while the group tab is shown;
        // its reply must not replace the group results.
        TestServer.ask(new RequestAvalableWinderList(1, SharedPreferencesUtility.getUserId(main), SharedPreferencesUtility.getToken(main),
                new ArrayList<WinderData>(), ""), WinderListRespone.class);
        assertEquals(1, list.getAdapter().getCount());                  // a winder page that comes late stays off the group tab
        // The same 390-pixel pull gesture, this time on the group tab.
        t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(0, list.getCount());                                // the list is told its groups are gone
        StartApp.settle();
        assertEquals(1, list.getAdapter().getCount());                  // and refreshed with the search kept
        // Tapping the group returns to Fragment_donhangbaogia, where tvWinder shows the group's
        // name.
        shadowOf(list).performItemClick(0);
        idle();
        assertTrue(StartJobTest.shows(main, "Fragment_donhangbaogia"));
        assertEquals("Nhóm Quận 1 Bến Nghé", text(main, R.id.tvWinder));
        main.findViewById(R.id.layout_close).performClick();             // the form's X clears the choice
        assertEquals(main.getString(R.string.bg8), text(main, R.id.tvWinder));
        assertEquals(View.GONE, main.findViewById(R.id.layout_close).getVisibility());

        chooseWinder(main, "0944000015");                                // a winder, then the group instead
        main.findViewById(R.id.layout_chonwinder).performClick();
        waitFor(main, "Fragment_danhsachwinder");
        main.findViewById(R.id.btnnhom).performClick();
        StartApp.settle();
        ((EditText) main.findViewById(R.id.search)).setText("Bến Nghé");
        ListView groups = (ListView) main.findViewById(R.id.listview_wind);
        TestServer.await(() -> groups.getAdapter().getCount() == 1 ? true : null);
        StartApp.settle();
        shadowOf(groups).performItemClick(0);
        idle();
        Fragment_donhangbaogia f = (Fragment_donhangbaogia) main.getFragmentManager().findFragmentByTag("Fragment_donhangbaogia");
        // Picking the group replaces the id of the winder chosen first with -1.
        assertEquals(-1, field(f, "WinderID"));                          // only the group is sent
    }

    @Test
    public void oneClickOrderNeedsTheServersLeaveThenGoesToTheWinders() throws Exception {
        UserData w = winder("0955000001", 1);
        MainActivity main = form("0911000005").get();
        // Until the server grants 1-click to this store, tvBoQua is answered with the
        // mess_verify_3 dialog.
        main.findViewById(R.id.tvBoQua).performClick();
        StartApp.settle();
        assertEquals(main.getString(R.string.mess_verify_3), dialogText());
        orders.allowOneClick(SharedPreferencesUtility.getUserId(main), true);
        main.findViewById(R.id.tvBoQua).performClick();
        StartApp.settle();
        assertEquals(main.getString(R.string.dh1click), dialogText());
        yes();
        waitFor(main, "Fragment_donhangcho");
        OrderItemData order = firstPending(main);
        // Unlike a quoted order (CHO_BAO_GIA), the 1-click order comes back with status 0, the
        // store's own phone and the first place's latitude as pickup.
        assertEquals(0, order.getStatus());
        assertEquals("0911000005", order.getFrom_phone());
        assertEquals(10.7769, order.getFrom_lat(), 1e-9);
        // The push to the available winder has type_notification "1", where the quoted orders'
        // pushes have "5".
        Map<String, String> push = lastPush(w.getId());
        assertEquals("1", push.get("type_notification"));
        assertTrue(push.get("msg").contains(order.getOrder_code()));
    }

    @Test
    public void aGuestsQuotedOrderIsCreatedAfterPhoneLoginForTheChosenWinder() throws Exception {
        // winder() wipes the app's local user data, so the launch below has no logged-in account
        // and the test enters through cuahangButton.
        UserData w = winder("0966000001", 1);
        SharedPreferencesUtility.saveFirstInstallStore(app, false);
        ActivityController<MainActivity> c = StartApp.launch();
        MainActivity main = c.get();
        main.findViewById(R.id.cuahangButton).performClick();
        idle();
        main.findViewById(R.id.btnDathang).performClick();
        waitFor(main, "Fragment_donhangbaogia");
        galleryPhoto(main, R.id.camera1);
        main.findViewById(R.id.layout_diadiem).performClick();
        pick(c, "ben thanh");
        chooseWinder(main, "0966000001");
        main.findViewById(R.id.tvXacNhan).performClick();
        idle();
        // The guest gets mess_verify_2 first; the first yes() accepts it and the second accepts
        // the price dialog.
        assertEquals(main.getString(R.string.mess_verify_2), dialogText());
        yes();
        yes();                                                            // the price dialog
        waitFor(main, "Fragment_nhapdienthoai");
        ((EditText) main.findViewById(R.id.edit_phone_num)).setText("0977000001");
        main.findViewById(R.id.check_term).performClick();
        main.findViewById(R.id.btnXacNhan).performClick();
        waitFor(main, "Fragment_dangnhap");
        // The code the server last issued for this phone is typed one character per box; substring
        // throws if the code has fewer than five characters.
        String code = TestServer.get().lastActiveCode("0977000001");
        int[] boxes = {R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5};
        for (int i = 0; i < 5; i++) {
            ((EditText) main.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        main.findViewById(R.id.btnDangNhap).performClick();
        // After login the pending list holds exactly one order: the one from the form, created
        // under the new phone with Chợ Bến Thành as destination.
        waitFor(main, "Fragment_donhangcho");
        ListView pending = (ListView) main.findViewById(R.id.listView_donhangmoi);
        assertEquals(1, pending.getAdapter().getCount());
        OrderItemData order = firstPending(main);
        assertEquals(NVS.CHO_BAO_GIA, order.getStatus());
        assertEquals("0977000001", order.getFrom_phone());
        assertTrue(order.getTo_address().startsWith("Chợ Bến Thành,"));
        Map<String, String> push = lastPush(w.getId());
        assertEquals("5", push.get("type_notification"));
        assertTrue(push.get("msg").contains(order.getOrder_code()));
    }

    // ---- rules and error paths

    @Test
    public void errorRepliesShowTheirDialogs() throws Exception {
        TestServer.login("0911000006", NVS.STORE_USER);
        MainActivity main = StartApp.launch().get();
        // Replies are posted straight on the bus, with no request behind them, to drive the
        // screen's error handling.
        ResponeAuctionCreate locked = new ResponeAuctionCreate();
        // Error 403 with msg left null gives baomatmess; error 1 with an empty msg falls back to
        // loimang.
        locked.error = 403;
        BusProvider.getInstance().post(locked);                           // msg left out
        assertEquals(main.getString(R.string.baomatmess), dialogText());
        ResponeAuctionCreate other = new ResponeAuctionCreate();
        other.error = 1;
        other.msg = "";
        BusProvider.getInstance().post(other);
        assertEquals(main.getString(R.string.loimang), dialogText());
        SharedPreferencesUtility.saveActivated(app, 1);
        main.findViewById(R.id.btnDathang).performClick();
        waitFor(main, "Fragment_donhangbaogia");

        // Both order-creation reply types answer error 402 with depositmess.
        ResponeCreateAuctionOrder deposit = new ResponeCreateAuctionOrder();
        deposit.error = 402;
        BusProvider.getInstance().post(deposit);
        assertEquals(main.getString(R.string.depositmess), dialogText());
        BusProvider.getInstance().post(new OrderCreateRespone(402, null));
        assertEquals(main.getString(R.string.depositmess), dialogText());

        TestServer.login("0911000006", NVS.STORE_USER);                 // logged in elsewhere: this token is stale
        // The 1-click attempt goes out with the old token and ends in the baomatmess dialog.
        main.findViewById(R.id.tvBoQua).performClick();
        StartApp.settle();
        yes();
        StartApp.settle();
        assertEquals(main.getString(R.string.baomatmess), dialogText());

        // Error 401 shows thongbaotienmess, and the app goes back to Fragment_dathangnhanh.
        BusProvider.getInstance().post(new OrderCreateRespone(401, null));
        assertEquals(main.getString(R.string.thongbaotienmess), dialogText());
        waitFor(main, "Fragment_dathangnhanh");
    }

    @Test
    public void priceRangeFollowsThePriceConfig() throws Exception {
        MainActivity main = form("0911000007").get();
        Fragment_donhangbaogia f = (Fragment_donhangbaogia) main.getFragmentManager().findFragmentByTag("Fragment_donhangbaogia");
        // from /get_price_config: 2 km for 20.000 (urgent 30.000), then 5.000 (urgent 7.000) a km; fragile 10.000
        int[][] cases = {{2, 0, 0}, {5, 0, 0}, {5, 0, 1}, {5, 1, 0}, {3, 1, 1}};
        String[][] ranges = {{"16.000", "24.000"}, {"28.000", "42.000"}, {"40.800", "61.200"},
                {"36.000", "54.000"}, {"37.600", "56.400"}};
        for (int i = 0; i < cases.length; i++) {
            // calcuPrice is called directly; it leaves the formatted strings in the private
            // minPrice and maxPrice fields, which are read back by reflection.
            f.calcuPrice(cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(ranges[i][0] + " đ", field(f, "minPrice"));
            assertEquals(ranges[i][1] + " đ", field(f, "maxPrice"));
        }
    }

    @Test
    public void distanceAndDurationAreReadFromTheMatrixTexts() throws Exception {
        MainActivity main = form("0911000008").get();
        Fragment_donhangbaogia f = (Fragment_donhangbaogia) main.getFragmentManager().findFragmentByTag("Fragment_donhangbaogia");
        // north of the pickup (10.7769, 106.7009) by: 380 m, 5.3 km, 35 km, 60 km (30 km/h on the stand-in)
        double[] north = {0.0029, 0.047664, 0.314763, 0.539593};
        // Distances become whole kilometres rounded up and durations whole minutes: 380 m gives 1
        // km, 5.3 km gives 6, and "1 hour 10 mins" gives 70.
        int[][] expected = {{1, 1}, {6, 11}, {35, 70}, {60, 120}};   // "380 m 1 min", "5.3 km 11 mins", "1 hour 10 mins", "2 hours"
        for (int i = 0; i < north.length; i++) {
            // The map picker is skipped. The started request gets a result built here, with only
            // the latitude moved north of the pickup.
            main.findViewById(R.id.layout_diadiem).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            Intent place = new Intent().putExtra(NVS.TO_ADDRESS, "Điểm " + i).putExtra(NVS.TO_LATITUDE, 10.7769 + north[i])
                    .putExtra(NVS.TO_LONGITUDE, 106.7009);
            shadowOf(main).receiveResult(started.intent, NVS.RESULT_CODE_FROM_LOCATION, place);
            final int want = expected[i][1];
            // Waits on the duration because both values are set only after the route lookup
            // replies; the cast unboxes the private field for the comparison.
            TestServer.await(() -> (Integer) field(f, "durationResult") == want ? true : null);
            assertEquals(expected[i][0], field(f, "distanceResult"));
            assertEquals(expected[i][1], field(f, "durationResult"));
        }
        // the lookup fails: the destination is dropped, not kept with the last distance
        TestServer.network(false);
        main.findViewById(R.id.layout_diadiem).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, NVS.RESULT_CODE_FROM_LOCATION,
                new Intent().putExtra(NVS.TO_ADDRESS, "Điểm 4").putExtra(NVS.TO_LATITUDE, 10.8).putExtra(NVS.TO_LONGITUDE, 106.7009));
        // toAddress turning null shows the failed lookup has been handled.
        TestServer.await(() -> field(f, "toAddress") == null ? true : null);
        TestServer.network(true);
        assertNull(field(f, "toAddress"));
        assertEquals(main.getString(R.string.loimang), dialogText());
    }

    @Test
    public void theFormRefusesInOrderPhotosDestinationPhoneThenCodAboveTheLimit() throws Exception {
        ActivityController<MainActivity> c = form("0911000009");
        MainActivity main = c.get();
        // The dialog count before submitting, used to show that later refused submits raise no
        // dialog of their own.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The first failed check turns its icon red: with no photo, drawable1 turns red while
        // drawable2 is left as it was.
        main.findViewById(R.id.tvXacNhan).performClick();
        assertEquals(R.drawable.ic_menu_orders_red, backgroundOf(main, R.id.drawable1));
        assertNotEquals(R.drawable.ic_menu_orders_red, backgroundOf(main, R.id.drawable2));
        galleryPhoto(main, R.id.camera1);
        main.findViewById(R.id.tvXacNhan).performClick();
        // With a photo in place, drawable1 returns to ic_menu_orders and the missing destination
        // turns drawable2 red.
        assertEquals(R.drawable.ic_menu_orders, backgroundOf(main, R.id.drawable1));
        assertEquals(R.drawable.ic_menu_orders_red, backgroundOf(main, R.id.drawable2));
        main.findViewById(R.id.layout_diadiem).performClick();
        pick(c, "ben thanh");
        ((EditText) main.findViewById(R.id.edt_phone)).setText("09012");
        // A five-digit phone is refused without a dialog; the one dialog added since the count
        // came from galleryPhoto.
        main.findViewById(R.id.tvXacNhan).performClick();
        idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // only the photo chooser so far

        ((EditText) main.findViewById(R.id.edt_phone)).setText("");
        ((EditText) main.findViewById(R.id.edt_tienthuho)).setText("5000001");   // max_cod (/get_config) is 5.000.000
        main.findViewById(R.id.tvXacNhan).performClick();
        // After yes(), 5.000.001 is refused with codmess and the formatted limit. 5.000.000 itself
        // is accepted below, so the limit is inclusive.
        yes();
        assertEquals(main.getString(R.string.codmess) + " 5.000.000 đ", dialogText());
        ((EditText) main.findViewById(R.id.edt_tienthuho)).setText("5000000");
        main.findViewById(R.id.tvXacNhan).performClick();
        yes();
        waitFor(main, "Fragment_donhangcho");
        assertEquals("5000000", firstPending(main).getCash_on_deliv());
    }
}
