/*
 * Exercises MainActivity's order lists and order screens against the server at base_url. Orders
 * are made three ways: through the app's bus (order and quotedOrder via TestServer.ask), straight
 * in the server's data (webOrder via Orders), or as the other party over HTTP (as and steps). They
 * are checked back over HTTP with info, status, pushes and lastPush. The screen helpers find
 * fragments by class simple name, click and type into their views, and drag rows and lists with
 * synthetic touch events. After each action they idle or settle the main looper, so posted work
 * and server replies land before the assertions.
 */
package com.galremex.app.windeliv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestCreateAuctionOrder;
import com.galremex.app.windeliv.Events.RequestNewOrder;
import com.galremex.app.windeliv.Events.ResponeCreateAuctionOrder;
import com.galremex.app.windeliv.Events.ResponseOrderList;
import com.galremex.app.windeliv.GCMPushNotification.MyGcmListenerService;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemMenuLef;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.fragment.*;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import windeliv.standin.Orders;
import windeliv.standin.People;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order lists and order details (issue 7) through MainActivity and the stand-in server. The
 * other party (a winder's app, or the web) acts by HTTP on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListsJobTest {
    /**
     * Added to the time-based part of phone(), so two calls in the same microsecond still give
     * different numbers.
     */
    private static int next;
    /**
     * Set by launch; tearDown destroys it. It stays null in a test that never launches.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        Fragment_choosefunc.isPassed = false;
        BaseApplication.getInstance().setUserData(null);
        // These statics and the update_list system property are reset so that a previous test's
        // order state does not leak into this one.
        BaseApplication.updateStatusSuccess = false;
        BaseApplication.type_order_selected = 0;
        System.getProperties().remove("update_list");
        StartApp.deviceOn();
        TestServer.get();
        StartApp.dropStaleSubscribers();
    }

    @After
    public void tearDown() {
        // The network is turned back on first, so a test that ends while offline does not leave
        // the next test without a network.
        TestServer.network(true);
        if (controller != null) {
            // The activity is taken down in lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    // ---- jobs

    @Test
    public void pendingOrders() throws Exception {
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        UserData rival = TestServer.login(phone(), NVS.WINDER_USER);
        // Two 1-click orders and one order waiting for quotes, all of the store, for three rows in
        // the pending list.
        OrderItemData one = order(store), taken = order(store);
        int quoted = quotedOrder(store);
        // Logs the winder in again, so it, not the rival logged in last, is this device's user.
        TestServer.login(winder.getPhone(), NVS.WINDER_USER);
        launch();
        drawer(2);
        // pending(3) waits until all three orders are listed.
        ListView list = pending(3);
        open(list, quoted);                                  // waiting for quotes: propose a fee
        assertNotNull(shown(Fragment_dexuatphi.class));
        main.onBackPressed();
        open(list, taken.getId());
        steps(rival, taken.getId(), 1);                      // another winder is quicker
        dialogButton(R.id.layoutLuu);
        StartApp.settle();
        // The order was taken before the confirmation, so saving fails with the loimang toast, and
        // the dialog's spinner is hidden again.
        assertEquals(main.getString(R.string.loimang), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.progress).getVisibility());
        dialogButton(R.id.layoutHuy);
        // Searching by one order's code narrows the list to that one row.
        type(Fragment_donhangcho.class, R.id.search, one.getOrder_code());
        assertEquals(1, list.getCount());
        tap(list, 0);
        dialogButton(R.id.layoutLuu);                        // take the 1-click order
        StartApp.settle();
        // Taking the order sets it to 1, removes it from the pending list, and sends the store
        // exactly one type 2 push about it.
        assertEquals(1, status(store, one.getId()));
        assertEquals(0, list.getCount());
        assertEquals(1, pushes(store, "2", one.getId()));
    }

    @Test
    public void yourOrders() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        // Two web orders: waiting stops at 8, while going moves on to 2.
        int waiting = webOrder(store), going = webOrder(store);
        steps(winder, waiting, 8);
        steps(winder, going, 8, 2);
        launch();
        ListView list = yours(2);
        ViewGroup filter = view(Fragment_donhangcuaban.class, R.id.layout_ds);
        assertEquals(9, filter.getChildCount());             // the statuses of /get_status_options
        click(Fragment_donhangcuaban.class, R.id.layout_locDonHang);
        filter.getChildAt(6).performClick();                 // tick "waiting for pick-up" (8)
        StartApp.settle();
        assertEquals(1, list.getCount());
        assertEquals(waiting, item(list, 0).getId());
        // Unticking the same entry restores both rows.
        filter.getChildAt(6).performClick();
        StartApp.settle();
        assertEquals(2, list.getCount());
        pull(Fragment_donhangcuaban.class);
        StartApp.settle();
        assertEquals(2, list.getCount());
        // Both orders share the pickup address, so searching it keeps both.
        type(Fragment_donhangcuaban.class, R.id.edt_search, "Lê Lợi");
        assertEquals(2, list.getCount());                    // its own orders only
        type(Fragment_donhangcuaban.class, R.id.edt_search, "");
        assertEquals(2, list.getCount());
        searchAfterAFailure(Fragment_donhangcuaban.class, R.id.edt_search, list, going);

        filter.getChildAt(6).performClick();                 // tick 8
        StartApp.settle();
        assertEquals(1, list.getCount());
        // Opening the pending list over this one and going back must keep the ticked filter and
        // the rows; the search then works within the filtered rows.
        drawer(2);                                           // another list over it, then back: rows and filter stay
        main.onBackPressed();
        idle();
        assertEquals(1, list.getCount());
        type(Fragment_donhangcuaban.class, R.id.edt_search, "Lê Lợi");
        assertEquals(1, list.getCount());
        assertEquals(waiting, item(list, 0).getId());
        type(Fragment_donhangcuaban.class, R.id.edt_search, "");
        filter.getChildAt(6).performClick();
        StartApp.settle();
        assertEquals(2, list.getCount());

        // Swiping asks to cancel. The order goes to 9, leaves the list, and the store gets one
        // type 3 push.
        swipe(list, row(list, waiting));                     // cancel request
        StartApp.settle();
        assertEquals(9, status(store, waiting));
        assertEquals(1, list.getCount());
        assertEquals(1, pushes(store, "3", waiting));
        // At status 2 the server refuses the cancel; the alert shows and the status stays 2.
        swipe(list, row(list, going));                       // too late once on the way
        StartApp.settle();
        assertEquals(main.getString(R.string.khongduochuy), alert());
        assertEquals(2, status(store, going));

        // Moving going to 4 through the status screen must not send a type 3 push, which only a
        // cancel sends.
        open(list, going);                                   // a later update is no cancel
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_capnhattrangthai);
        choose(4);
        click(Fragment_capnhattrangthai.class, R.id.layout_capnhat);
        StartApp.settle();
        assertEquals(4, status(store, going));
        assertEquals(0, pushes(store, "3", going));
    }

    @Test
    public void winderSummary() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        int id = webOrder(store);
        launch();
        drawer(2);
        ListView list = pending(1);
        open(list, id);
        // The order is not taken yet, so the SOS control is absent.
        assertNull(view(Fragment_tomtatdonhang_winder.class, R.id.layout_sos));      // not taken yet
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_capnhattrangthai);
        // Confirming the take moves the web order to 8, closes the summary, removes the row, and
        // sends the store one type 2 push.
        dialogButton(R.id.layoutLuu);                        // take it
        StartApp.settle();
        assertEquals(8, status(store, id));
        assertNull(shown(Fragment_tomtatdonhang_winder.class));
        assertEquals(-1, row(list, id));
        assertEquals(1, pushes(store, "2", id));

        steps(winder, id, 2);
        // Drawer tag 3 opens the winder's own orders, where the order now in status 2 is listed.
        drawer(3);
        open(yours(1), id);
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_sos);
        StartApp.settle();
        // A working SOS shows this toast, sets the order to 11, and raises no alert.
        assertEquals("SOS Call Success", ShadowToast.getTextOfLatestToast());
        assertEquals(11, status(store, id));
        assertNull(alert());
        TestServer.network(false);                           // network down: the SOS fails and says so
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_sos);
        StartApp.settle();
        TestServer.network(true);
        assertEquals(main.getString(R.string.loimang), alert());
        // The refresh reloads the order. The map button then hands on the refreshed copy, with
        // status 11.
        pull(Fragment_tomtatdonhang_winder.class);           // the refreshed order is the one kept
        StartApp.settle();
        assertEquals(11, mapped(Fragment_tomtatdonhang_winder.class).getStatus());
    }

    @Test
    public void storeSummary() throws Exception {
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        int id = webOrder(store);
        launch();
        drawer(2);
        open(pending(1), id);
        // Before a winder takes the order, the deliverer block is gone and the tracking button is
        // invisible.
        assertEquals(View.GONE, view(Fragment_tomtatdonhang.class, R.id.layout_ttdeliver).getVisibility());
        assertEquals(View.INVISIBLE, view(Fragment_tomtatdonhang.class, R.id.btn_theodoidonhang).getVisibility());
        // Once the order is taken, a pull refresh shows the waitorder status text and both views.
        steps(winder, id, 8);
        pull(Fragment_tomtatdonhang.class);
        StartApp.settle();
        assertEquals(main.getString(R.string.waitorder), text(Fragment_tomtatdonhang.class, R.id.tv_status));
        assertEquals(View.VISIBLE, view(Fragment_tomtatdonhang.class, R.id.layout_ttdeliver).getVisibility());
        assertEquals(View.VISIBLE, view(Fragment_tomtatdonhang.class, R.id.btn_theodoidonhang).getVisibility());
        assertEquals(8, mapped(Fragment_tomtatdonhang.class).getStatus());      // the refreshed order is the one kept

        // The winder moves the order to 3 and sends the store a type 2 notice about it.
        steps(winder, id, 2, 3);
        as(winder, "/push_notification_v3", "user_id", store.getId(), "order_id", id, "message", "Xong", "type_notification", 2);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");       // as GCM hands it on
        List<Map<String, String>> all = People.of(TestServer.get()).pushesFor(store.getId());
        // The latest push recorded for the store is replayed with its fields as extras.
        for (Map.Entry<String, String> e : all.get(all.size() - 1).entrySet()) {
            push.putExtra(e.getKey(), e.getValue());
        }
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        StartApp.settle();
        // The completed-order screen is shown once the notice is handled.
        assertNotNull(shown(Fragment_donhanghoantat.class));
    }

    @Test
    public void statusUpdate() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        int id = webOrder(store);
        steps(winder, id, 8);
        launch();
        open(yours(1), id);
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_capnhattrangthai);
        // Jumping from 8 to 3 is refused with the donhangchuahoantat alert.
        choose(3);
        click(Fragment_capnhattrangthai.class, R.id.layout_capnhat);
        assertEquals(main.getString(R.string.donhangchuahoantat), alert());
        // Choosing 2 instead moves the order to 2, sends a push ending in notitication_update_2,
        // and closes the status screen.
        choose(2);
        click(Fragment_capnhattrangthai.class, R.id.layout_capnhat);
        StartApp.settle();
        assertEquals(2, status(store, id));
        assertTrue(lastPush(store).endsWith(main.getString(R.string.notitication_update_2)));
        assertNull(shown(Fragment_capnhattrangthai.class));

        open(yours(1), id);
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_capnhattrangthai);
        choose(3);
        // Choosing 3 from status 2 asks for the delivery code before saving.
        click(Fragment_capnhattrangthai.class, R.id.layout_capnhat);      // asks for the delivery code
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.edt_nhapmagiaohang)).setText("0");
        // The code "0" is refused and the order stays at 2. With the code read from the server's
        // deliv_code, it moves to 3.
        dialogButton(R.id.layoutLuu);
        StartApp.settle();
        assertEquals(2, status(store, id));
        ((EditText) code.findViewById(R.id.edt_nhapmagiaohang)).setText(info(store, id).get("deliv_code").getAsString());
        dialogButton(R.id.layoutLuu);
        StartApp.settle();
        assertEquals(3, status(store, id));
        assertTrue(lastPush(store).endsWith(main.getString(R.string.notitication_update_3)));
        assertNotNull(shown(Fragment_donhangcuaban.class));
        // Each successful update opens a new list; together with the first list, that makes three
        // back stack entries.
        assertEquals(3, main.getFragmentManager().getBackStackEntryCount());     // one new list per update
    }

    @Test
    public void completedOrderAndRating() throws Exception {
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        int id = webOrder(store);
        steps(winder, id, 8, 2, 3);
        launch();
        drawer(3);
        ListView list = yours(1);
        open(list, id);
        click(Fragment_donhanghoantat.class, R.id.btn_vietdanhgia);
        Dialog rate = ShadowDialog.getLatestDialog();
        dialogButton(R.id.layoutLuu);
        assertTrue(rate.isShowing());                        // no text, no rating
        ((RatingBar) rate.findViewById(R.id.ratingBar_danhgia)).setRating(4);
        ((EditText) rate.findViewById(R.id.edt_vietdanhgia)).setText("Nhanh, cẩn thận");
        dialogButton(R.id.layoutLuu);
        StartApp.settle();
        assertFalse(rate.isShowing());
        assertTrue(text(Fragment_donhanghoantat.class, R.id.txtKetThucDanhGia).endsWith("Nhanh, cẩn thận"));
        assertEquals("Nhanh, cẩn thận", info(store, id).get("deliv_note").getAsString());
        assertEquals(4f, info(store, id).get("rate").getAsFloat(), 0);

        // Going back and opening the order again shows the saved rating in the finished-rating
        // block.
        click(Fragment_donhanghoantat.class, R.id.layout_back);
        open(list, id);
        assertEquals(View.VISIBLE, view(Fragment_donhanghoantat.class, R.id.layout_ketthucdanhgia).getVisibility());
        assertEquals(4f, ((RatingBar) view(Fragment_donhanghoantat.class, R.id.ratingBar_ketthucdanhgia)).getRating(), 0);
    }

    @Test
    public void orderTracking() throws Exception {
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        // First names are set on the server so the tracking rows can show who made each step.
        as(winder, "/user_info_update", "first_name", "Tài");
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        as(store, "/user_info_update", "first_name", "An");
        int id = webOrder(store);
        steps(winder, id, 8);
        launch();
        drawer(3);
        ListView list = yours(1);
        open(list, id);
        click(Fragment_tomtatdonhang.class, R.id.btn_theodoidonhang);
        // Waits for both tracking rows. The first is the store's step, named An, and the second is
        // the winder's, named Tài, each with its own status icon.
        ListView steps = rows(Fragment_theodoidonhang.class, R.id.listview, 2);
        assertEquals(2, steps.getCount());
        String[] who = {"An", "Tài"};
        int[] icons = {R.drawable.ic_chowindernhan, R.drawable.ic_cholayhang};
        for (int i = 0; i < 2; i++) {
            View step = rowView(steps, i);
            assertEquals(who[i], ((TextView) step.findViewById(R.id.txt_name)).getText().toString());
            assertFalse(((TextView) step.findViewById(R.id.txt_time)).getText().toString().isEmpty());
            assertEquals(icons[i], shadowOf(step.findViewById(R.id.img_tinhtrang).getBackground()).getCreatedFromResId());
        }

        // the store's summary without the winder block, opened as the notification list opens it
        click(Fragment_theodoidonhang.class, R.id.layout_back);
        Fragment_tomtatdonhang_cuahang cuahang = new Fragment_tomtatdonhang_cuahang();
        Bundle data = new Bundle();
        // The store summary takes the order as a Serializable "data" argument, here the row copied
        // from the winder's list, and opens full screen.
        data.putSerializable("data", item(list, row(list, id)));
        cuahang.setArguments(data);
        main.changeFragment(cuahang, NVS.FULL_SCREEN);
        // This summary has no winder name view at all.
        assertNull(view(Fragment_tomtatdonhang_cuahang.class, R.id.txt_name));
        click(Fragment_tomtatdonhang_cuahang.class, R.id.btn_theodoidonhang);
        assertEquals(2, rows(Fragment_theodoidonhang.class, R.id.listview, 2).getCount());
        click(Fragment_theodoidonhang.class, R.id.layout_back);
        steps(winder, id, 2);
        // After the winder moves the order to 2, the refresh must replace the argument's copy, so
        // the map button hands on status 2.
        pull(Fragment_tomtatdonhang_cuahang.class);          // the refreshed order is the one kept
        StartApp.settle();
        assertEquals(2, mapped(Fragment_tomtatdonhang_cuahang.class).getStatus());
    }

    @Test
    public void routeMap() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        int id = webOrder(store);
        steps(winder, id, 8);
        launch();
        open(yours(1), id);
        click(Fragment_tomtatdonhang_winder.class, R.id.btn_xembando);
        // The map button starts MapDirectionActivity. That intent is replayed to build the
        // activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        MapDirectionActivity map = Robolectric.buildActivity(MapDirectionActivity.class, intent).setup().get();
        idle();
        assertEquals("45 Nguyễn Huệ, Quận 1", ((TextView) map.findViewById(R.id.txt_to)).getText().toString());
        final LatLng[] camera = new LatLng[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapDirection))
                .getMapAsync(m -> camera[0] = m.getCameraPosition().target);
        idle();
        // The camera is centred midway between pickup and drop-off: (10.7769 + 10.7743) / 2 =
        // 10.7756.
        assertEquals((10.7769 + 10.7743) / 2, camera[0].latitude, 1e-9);          // between from and to
        // The location update asks first; confirming saves it on the order and shows the toast.
        map.findViewById(R.id.btn_capnhatvitri).performClick();
        idle();
        dialogButton(R.id.layoutLuu);
        StartApp.settle();
        assertEquals("Đã cập nhật vị trí.", ShadowToast.getTextOfLatestToast());
        assertEquals(10.7769, info(store, id).get("to_lat").getAsDouble(), 1e-6);  // where the winder stands
    }

    @Test
    public void oneClickDetails() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        OrderItemData one = order(store);
        // The 1-click order is taken (1), and opening it shows the order input screen.
        steps(winder, one.getId(), 1);
        launch();
        open(yours(1), one.getId());
        click(NewOrdersInputFragment.class, R.id.layout_back);               // back asks; yes leaves
        assertEquals(main.getString(R.string.huymess), alert());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();      // the list it comes back to reloads
        // Confirming leave must bring a ResponseOrderList reply; TestServer.reply gives it back,
        // and a null would fail.
        assertNotNull(TestServer.reply(ResponseOrderList.class, ask.getButton(AlertDialog.BUTTON_POSITIVE)::performClick));
        open(yours(1), one.getId());
        click(NewOrdersInputFragment.class, R.id.layout_back);               // no stays
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ((EditText) view(NewOrdersInputFragment.class, R.id.edt_to_name)).setText("Bình");
        ((EditText) view(NewOrdersInputFragment.class, R.id.edt_to_phone)).setText("0908765432");
        click(NewOrdersInputFragment.class, R.id.tv_to_address);
        // Tapping the address starts MapActivity for a result. The address and coordinates are fed
        // back as its result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(main).receiveResult(pick, NVS.RESULT_CODE_FROM_LOCATION, new Intent().putExtra(NVS.TO_ADDRESS, "45 Nguyễn Huệ, Quận 1")
                .putExtra(NVS.TO_LATITUDE, 10.7743).putExtra(NVS.TO_LONGITUDE, 106.7038));
        idle();
        ((EditText) view(NewOrdersInputFragment.class, R.id.edt_code)).setText("1");
        click(NewOrdersInputFragment.class, R.id.btn_gui);
        StartApp.settle();
        assertEquals(main.getString(R.string.ResponeCodemess), alert());    // not the store's code
        assertEquals(1, status(store, one.getId()));
        ((EditText) view(NewOrdersInputFragment.class, R.id.edt_code)).setText(info(store, one.getId()).get("deliv_code").getAsString());
        click(NewOrdersInputFragment.class, R.id.btn_gui);
        StartApp.settle();
        // With the right code, the order moves to 8 and keeps the picked address. The store gets
        // one type 2 push, and the list row shows 8.
        assertEquals(8, status(store, one.getId()));
        assertEquals("45 Nguyễn Huệ, Quận 1", info(store, one.getId()).get("to_address").getAsString());
        assertEquals(1, pushes(store, "2", one.getId()));
        ListView list = yours(1);
        assertEquals(8, item(list, row(list, one.getId())).getStatus());
    }

    // ---- rules

    /**
     * The store's pending orders: the drawer entry, pages of ten up to the end, back from the back
     * stack at the first page, taps by status, search (also after a failed one), refresh and
     * delete; a summary's refresh that fails (network down) leaves the list underneath alone.
     */
    @Test
    public void pendingListPagesSearchesAndDeletes() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        // With eleven 1-click orders, one quoted and one web order, there are 13 pending orders,
        // one more than a page and a bit.
        for (int i = 0; i < 11; i++) {
            order(store);
        }
        int quoted = quotedOrder(store), web = webOrder(store);
        launch();
        drawer(2);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertTrue(((ItemMenuLef) drawer.getItemAtPosition(3)).selected);     // "pending orders" in the store menu
        ListView list = pending(10);
        assertEquals(10, list.getCount());
        OrderItemData first = item(list, 0);

        open(list, web);
        assertNotNull(shown(Fragment_tomtatdonhang.class));
        // The summary's refresh fails offline; the pending list under it must still page and
        // search as below.
        TestServer.network(false);
        pull(Fragment_tomtatdonhang.class);
        StartApp.settle();
        TestServer.network(true);
        click(Fragment_tomtatdonhang.class, R.id.layout_back);
        open(list, quoted);
        assertNotNull(shown(Fragment_dsbaogia.class));
        main.onBackPressed();
        idle();

        // The first scroll to the end loads the last three rows, making 13 in all.
        scrollToEnd(list);
        assertEquals(13, list.getCount());
        scrollToEnd(list);
        assertEquals(13, list.getCount());                  // the end: nothing more
        // Going back from the other list reloads the pending list at its first page, with the same
        // first order.
        drawer(3);                                          // another list over it, then back: the first page again
        main.onBackPressed();
        assertEquals(10, pending(10).getCount());
        assertEquals(first.getId(), item(list, 0).getId());

        searchAfterAFailure(Fragment_donhangcho.class, R.id.search, list, web);
        pull(Fragment_donhangcho.class);
        StartApp.settle();
        assertEquals(10, list.getCount());

        OrderItemData second = item(list, 1);
        // Swiping row 1 deletes the order on the server, which then answers order_info_get with
        // error 404.
        swipe(list, 1);
        StartApp.settle();
        assertEquals(main.getString(R.string.xoathanhcong), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, row(list, second.getId()));
        assertEquals(404, as(store, "/order_info_get", "order_id", second.getId()).get("error").getAsInt());
    }

    /** Pages of ten in your orders; an admin (role "1") deletes the very row it swiped. */
    @Test
    public void yourOrdersAdminDeletesTheSwipedRow() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        String admin = phone();
        UserData winder = TestServer.login(admin, NVS.WINDER_USER);
        // The role is set on the server. The next login, for the same phone, then brings it to the
        // app.
        People.of(TestServer.get()).setRole(winder.getId(), "1");
        for (int i = 0; i < 12; i++) {
            // Twelve web orders taken by this winder (8) fill one page of ten and part of a
            // second.
            steps(winder, webOrder(store), 8);
        }
        TestServer.login(admin, NVS.WINDER_USER);
        launch();
        ListView list = yours(10);
        assertEquals(10, list.getCount());
        scrollToEnd(list);
        assertEquals(12, list.getCount());
        OrderItemData first = item(list, 0), second = item(list, 1);
        // Only the swiped order goes: 11 rows remain, and row 0 is unchanged.
        swipe(list, 1);
        StartApp.settle();
        assertEquals(11, list.getCount());
        assertEquals(first.getId(), item(list, 0).getId());
        assertEquals(-1, row(list, second.getId()));
        assertEquals(404, as(store, "/order_info_get", "order_id", second.getId()).get("error").getAsInt());
    }

    /**
     * Status update refusals: a finished (returned) order cannot change; one the server refuses
     * (returned meanwhile) is told, and the spinner stops.
     */
    @Test
    public void aFinishedOrderCannotBeUpdated() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        UserData winder = TestServer.login(phone(), NVS.WINDER_USER);
        int id = webOrder(store), later = webOrder(store);
        // id is moved to 4, a finished state. later stops at 8.
        steps(winder, id, 8, 2, 4);
        steps(winder, later, 8);
        launch();
        ListView list = yours(2);
        open(list, id);
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_capnhattrangthai);
        choose(5);
        click(Fragment_capnhattrangthai.class, R.id.layout_capnhat);
        // Choosing 5 for a finished order shows the donhangketthuc alert, and the server keeps
        // status 4.
        assertEquals(main.getString(R.string.donhangketthuc), alert());
        StartApp.settle();
        assertEquals(4, status(store, id));

        click(Fragment_capnhattrangthai.class, R.id.layout_back);
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_back);
        open(list, later);
        click(Fragment_tomtatdonhang_winder.class, R.id.layout_capnhattrangthai);
        // The order finishes behind the open status screen. The update to 2 is then refused with
        // loimang, and the spinner hides.
        steps(winder, later, 2, 4);
        choose(2);
        click(Fragment_capnhattrangthai.class, R.id.layout_capnhat);
        assertEquals(main.getString(R.string.loimang), alert());
        assertEquals(View.GONE, view(Fragment_capnhattrangthai.class, R.id.progress).getVisibility());
    }

    /** A group leader's status-8 row asks what to do; a delivered row opens the completed order. */
    @Test
    public void yourOrdersTapsRouteByStatusAndRole() throws Exception {
        UserData store = TestServer.login(phone(), NVS.STORE_USER);
        String leader = phone();
        UserData winder = TestServer.login(leader, NVS.WINDER_USER);
        // A group led by this winder is made before the login, so the login brings that group to
        // the app.
        People.of(TestServer.get()).addGroup("Nhóm Q1", winder.getId());
        int waiting = webOrder(store), done = webOrder(store);
        steps(winder, waiting, 8);
        steps(winder, done, 8, 2, 3);
        TestServer.login(leader, NVS.WINDER_USER);
        launch();
        ListView list = yours(2);
        open(list, done);
        // The order is delivered but not rated yet, so the bottom bar is hidden.
        assertEquals(View.GONE, view(Fragment_donhanghoantat.class, R.id.layoutBottom).getVisibility());   // not rated yet
        click(Fragment_donhanghoantat.class, R.id.layout_back);
        open(list, waiting);
        dialogButton(R.id.layoutHuy);                        // (2) the summary
        assertNotNull(shown(Fragment_tomtatdonhang_winder.class));
        main.onBackPressed();
        open(list, waiting);
        dialogButton(R.id.layoutLuu);                        // (1) hand it to a member
        assertNotNull(shown(Fragment_windergroup.class));
    }

    // ---- orders and the other party

    private static String phone() {
        // Gives "09" followed by 10000000 plus the microseconds of nanoTime modulo 80000000, plus
        // next. For example, a remainder of 5 and next 0 give 0910000005.
        return "09" + (10000000 + (int) (System.nanoTime() / 1000 % 80000000) + next++);
    }

    /** A 1-click order (status 0) of this store, made at the bus level. */
    static OrderItemData order(UserData store) throws Exception {
        // TestServer.ask sends the request on the app's bus and gives back the OrderCreateRespone
        // reply; its messages are the created order item.
        return TestServer.ask(new RequestNewOrder(store.getId(), store.getToken(), store.getPhone(),
                10.7769, 106.7009, "12 Lê Lợi, Quận 1"), OrderCreateRespone.class).getMessages();
    }

    /** An order waiting for quotes (10), made at the bus level; gives its id. */
    static int quotedOrder(UserData store) throws Exception {
        ResponeCreateAuctionOrder reply = TestServer.ask(new RequestCreateAuctionOrder(store.getId(), store.getToken(), null, null, null,
                "12 Lê Lợi, Quận 1", "10.7769", "106.7009", store.getPhone(), "45 Nguyễn Huệ, Quận 1", "10.7743",
                "106.7038", "0908765432", 0, 0, 0, "", -1, -1, 1, 3), ResponeCreateAuctionOrder.class);
        // The id is the second comma-separated field of msg, so a msg of "a,42" gives 42.
        return Integer.parseInt(reply.msg.split(",")[1]);
    }

    /** An order made on the web at a fixed fee, waiting for a winder (7); gives its id. */
    static int webOrder(UserData store) throws Exception {
        // The order is written straight into the server's data, with a fee of 25000 and a drop-off
        // address.
        return Orders.of(TestServer.get()).addWebOrder(store.getId(), "12 Lê Lợi, Quận 1", 10.7769, 106.7009,
                "45 Nguyễn Huệ, Quận 1", 10.7743, 106.7038, 25000);
    }

    /** POSTs a form to the stand-in as this user; gives the reply. */
    static JsonObject as(UserData u, String path, Object... kv) throws Exception {
        // Every form starts with the user's id and token, which are not encoded. Values go through
        // String.valueOf, so numbers can be passed as they are.
        StringBuilder form = new StringBuilder("userid=" + u.getId() + "&token=" + u.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The winder's app moves the order through these statuses. */
    static void steps(UserData winder, int order, int... statuses) throws Exception {
        for (int st : statuses) {
            // Each step must return error 0; otherwise the test fails at the first refused status.
            assertEquals(0, as(winder, "/order_status_update", "order_id", order, "status", st).get("error").getAsInt());
        }
    }

    static JsonObject info(UserData u, int order) throws Exception {
        return as(u, "/order_info_get", "order_id", order).getAsJsonObject("msg");
    }

    static int status(UserData u, int order) throws Exception {
        return info(u, order).get("status").getAsInt();
    }

    static String lastPush(UserData to) throws Exception {
        List<Map<String, String>> all = People.of(TestServer.get()).pushesFor(to.getId());
        return all.get(all.size() - 1).get("msg");
    }

    /** How many pushes of this type about this order the user got. */
    static int pushes(UserData to, String type, int order) throws Exception {
        int n = 0;
        for (Map<String, String> p : People.of(TestServer.get()).pushesFor(to.getId())) {
            // The type is compared as a string, and the order id is read from the push's data
            // JSON, so each push must carry data with an id.
            if (type.equals(p.get("type_notification")) && JsonParser.parseString(p.get("data")).getAsJsonObject().get("id").getAsInt() == order) {
                n++;
            }
        }
        return n;
    }

    // ---- the screens

    private void launch() throws Exception {
        // The controller is kept for tearDown; main is the activity that every screen helper
        // reads.
        controller = StartApp.launch();
        main = controller.get();
    }

    static void idle() {
        // Runs the main looper tasks due within 300 ms of Robolectric's clock. Longer delays need
        // settle or a longer idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps the drawer entry with this tag. */
    void drawer(int tag) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((ItemMenuLef) drawer.getItemAtPosition(i)).getTag() == tag) {
                // Passes the drawer row's view, with its position as the id.
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + tag);
    }

    /** The screen of this class once it is resumed, else null. */
    Fragment shown(Class<?> screen) {
        idle();
        // Fragments are found by a tag equal to their class's simple name. A fragment that is
        // missing or not resumed both give null.
        Fragment f = main.getFragmentManager().findFragmentByTag(screen.getSimpleName());
        return f != null && f.isResumed() ? f : null;
    }

    /** A view of this screen, which must be shown. */
    @SuppressWarnings("unchecked")
    <T extends View> T view(Class<?> screen, int id) {
        Fragment f = shown(screen);
        assertNotNull(screen.getSimpleName() + " not shown", f);
        // The fragment must be shown, but the view itself may be null when the layout lacks the
        // id; assertNull checks rely on that.
        return (T) f.getView().findViewById(id);
    }

    String text(Class<?> screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    void click(Class<?> screen, int id) throws Exception {
        view(screen, id).performClick();
        // Settling after each click lets the server call it starts finish before the caller
        // checks.
        StartApp.settle();
    }

    void type(Class<?> screen, int id, String text) throws Exception {
        ((EditText) view(screen, id)).setText(text);
        Thread.sleep(500);                                   // the search waits 300 ms after typing
        StartApp.settle();
    }

    /** A search that fails with the network down does not end searching: the next one finds the order alone. */
    void searchAfterAFailure(Class<?> screen, int id, ListView list, int order) throws Exception {
        // The first search runs offline and fails.
        TestServer.network(false);
        type(screen, id, "WD");
        TestServer.network(true);
        // Order codes are "WD" followed by 100000 plus the id, so order 42 is searched as WD100042
        // and must be the only row.
        type(screen, id, "WD" + (100000 + order));
        assertEquals(1, list.getCount());
        type(screen, id, "");
    }

    /** The list once it holds at least n rows. */
    ListView rows(Class<?> screen, int id, int n) throws Exception {
        final ListView list = view(screen, id);
        // The supplier gives null until the list holds n rows, and the list itself once it does.
        return TestServer.await(() -> list.getCount() >= n ? list : null);
    }

    ListView pending(int n) throws Exception {
        return rows(Fragment_donhangcho.class, R.id.listView_donhangmoi, n);
    }

    ListView yours(int n) throws Exception {
        return rows(Fragment_donhangcuaban.class, R.id.listView_donhangcuaban, n);
    }

    static OrderItemData item(ListView list, int pos) {
        return (OrderItemData) list.getItemAtPosition(pos);
    }

    static int row(ListView list, int order) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item(list, i).getId() == order) {
                return i;
            }
        }
        // -1 means the order is not in the list's rows.
        return -1;
    }

    static View rowView(ListView list, int pos) {
        // The row exists as a child only while on screen; its child index is its position minus
        // the first visible one.
        list.setSelection(pos);
        idle();
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    static void tap(ListView list, int pos) {
        list.performItemClick(rowView(list, pos), pos, pos);
        idle();
    }

    static void open(ListView list, int order) {
        tap(list, row(list, order));
    }

    /** Slides a row to the left and taps the button it shows. */
    static void swipe(ListView list, int pos) {
        View row = rowView(list, pos);
        // Drags at the row's vertical middle from the list's centre leftwards by half the width.
        // For a 480 px list, that runs from x 240 to 0.
        drag(list, list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, -list.getWidth() / 2f, 0);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        idle();
    }

    /** A finger drag over the view from x, y by dx, dy. */
    static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart, then the up at 600 ms. With x 240 and dx -240, the moves pass
        // 216, 192 and so on down to 0.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Two seconds of looper time let the scroll, the swipe animation or the refresh that the
        // drag started finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the screen's map button; gives the order the map screen gets. */
    OrderItemData mapped(Class<?> screen) throws Exception {
        click(screen, R.id.btn_xembando);
        return (OrderItemData) shadowOf(main).getNextStartedActivity().getSerializableExtra("data");
    }

    /** Pulls the screen down from the top, as to refresh. */
    void pull(Class<?> screen) {
        View v = view(screen, R.id.swipe_rf_listview);
        // Starts 10 px below the top and drags down half the view's height.
        drag(v, v.getWidth() / 2f, 10, 0, v.getHeight() / 2f);
    }

    /** Scrolls up until the last row shows, and once more there; waits for the pages asked for. */
    static void scrollToEnd(ListView list) throws Exception {
        do {
            // Each drag moves the list from 90% to 10% of its height. The loop always drags at
            // least once, so a list already at its end still gets the extra scroll that asks for
            // another page.
            drag(list, list.getWidth() / 2f, list.getHeight() * 0.9f, 0, -list.getHeight() * 0.8f);
            StartApp.settle();
        } while (list.getLastVisiblePosition() < list.getCount() - 1);
    }

    /** Ticks a status on the status update screen. */
    void choose(int status) throws Exception {
        // Looks for the status id text equal to the number; its parent is the row that takes the
        // tap.
        View id = find(view(Fragment_capnhattrangthai.class, R.id.layout_dstrangthai), String.valueOf(status));
        assertNotNull("no status " + status, id);
        ((View) id.getParent()).performClick();
        idle();
    }

    /** The status id view with this text under root, or null. */
    static View find(View root, String text) {
        // Searches depth first in child order and returns the first match.
        if (root.getId() == R.id.idstatus && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static void dialogButton(int id) {
        // Clicks in the latest dialog, then idles so its handler runs.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The message of the alert on screen, or null. */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when the latest dialog is not an AlertDialog or has already been dismissed.
        return d instanceof AlertDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage().toString() : null;
    }
}
