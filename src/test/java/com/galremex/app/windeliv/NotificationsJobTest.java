/*
 * Drives MainActivity's notification list end to end against the server at base_url and the app's
 * GCM listener service. The helpers other and me log accounts in on another device or on this one;
 * call, order and push create and move orders and send notices over HTTP. deliverPushes and
 * deliver then take the pushes the server recorded for an account and replay them through
 * MyGcmListenerService. The tests open the list from the drawer and check paging, swipe-to-delete,
 * refresh, routing of a tap by type, status, account type and role, the accept and cancel dialogs,
 * and the two report WebViews.
 */
package com.galremex.app.windeliv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestUpdateStatus;
import com.galremex.app.windeliv.GCMPushNotification.MyGcmListenerService;
import com.galremex.app.windeliv.Services.NetworkService;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.BusProvider;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemMenuLef;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.NotificationDatabaseHandler;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import windeliv.standin.People;
import windeliv.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification list filled by pushes, the routing of a tapped notification, and the two web reports. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobTest {
    private StandInServer server;
    /**
     * Static, so it keeps growing across the tests of a run and every login gets a fresh number.
     * It is shared by other, me and the 0913 login, so the first other() call uses 0977100000, and
     * a following me() call uses 0911100001.
     */
    private static int phones = 0;

    @Before
    public void setUp() throws Exception {
        // These static fields are reset here so that a previous test's login or drawer state does
        // not carry into this one.
        StartApp.dropStaleSubscribers();
        Fragment_choosefunc.isPassed = false;
        BaseApplication.getInstance().setUserData(null);
        StartApp.deviceOn();
        server = TestServer.get();
    }

    // ---- the other side: another device's account and its calls to the stand-in

    /** Logs an account in on another device; returns {id, token}. */
    private static String[] other(int accountType) throws Exception {
        String phone = "0977" + (100000 + phones++);
        // Asks the server to send an activation code. The next call reads that code back from the
        // server and validates it, as a second phone would; the reply's id and token come back as
        // strings.
        call("/user_login_v2", "phone", phone, "account_type", "" + accountType);
        JsonObject u = call("/validate_active_code", "phone", phone,
                "active_code", TestServer.get().lastActiveCode(phone), "account_type", "" + accountType);
        return new String[]{u.get("id").getAsString(), u.get("token").getAsString()};
    }

    /**
     * kv holds keys and values in turn and must have an even count. The body is sent as a form
     * POST to base_url plus path, and the whole reply is parsed as one JSON object.
     */
    private static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Only values are URL-encoded, in UTF-8, and the first pair gets no '&'. For example
            // ("message", "Tin 1", "type_notification", "2") gives
            // message=Tin+1&type_notification=2.
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST carrying the body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw, which fails the test at this call.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Hands each push sent to this account, from the given one on, to the app's listener service, as GCM does. */
    private void deliverPushes(String[] to, int from) {
        // pushesFor lists every push the server has recorded for this account id, oldest first.
        // from skips the ones already delivered, so callers pass the count handed on so far: 12
        // after the first twelve, then 13 and 14.
        List<Map<String, String>> pushes = People.of(server).pushesFor(Integer.parseInt(to[0]));
        for (Map<String, String> push : pushes.subList(from, pushes.size())) {
            deliver(push);
        }
    }

    private static void deliver(Map<String, String> push) {
        // This is the action GCM uses for an incoming message. Each field of the push becomes a
        // string extra of the same name.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", "standin-sender");
        for (Map.Entry<String, String> e : push.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        // A new service instance is built for each push and started with start id 1. Idling the
        // main looper afterwards runs whatever the service posted there before the caller asserts.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer entry with this tag. */
    private static void drawer(MainActivity main, int tag) {
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ItemMenuLef) list.getAdapter().getItem(i)).getTag() == tag) {
                // Clicks by position with no row view and id 0. The looper is then idled so that
                // the screen the click opens is in place when this returns.
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry with tag " + tag);
    }

    /** A drag on the view from (x0, y0) to (x1, y1), in its own coordinates. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // Every event shares down time t. The five moves are 20 ms apart at even steps: a drag
        // from x 100 to 600 moves through 200, 300, 400, 500 and 600. The up comes 20 ms after the
        // last move.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Logs an account in on this device (under a new phone); returns its {id, token}. */
    private static String[] me(int accountType) throws Exception {
        // TestServer.login signs this device in under a new 0911 number; the id is turned into a
        // string so both helpers give the same {id, token} shape.
        UserData u = TestServer.login("0911" + (100000 + phones++), accountType);
        return new String[]{"" + u.getId(), u.getToken()};
    }

    private static void push(String[] from, String[] to, int orderId, String message) throws Exception {
        // Sends a type 2 notice from one account to another about the order, through the same
        // endpoint the app uses.
        call("/push_notification_v3", "userid", from[0], "token", from[1], "user_id", to[0],
                "order_id", "" + orderId, "message", message, "type_notification", "2");
    }

    /** A 1-click order of the owner that the winder takes, prices and moves on through these statuses. */
    private static int order(String[] owner, String[] winder, long price, int... statuses) throws Exception {
        int id = call("/order_create", "userid", owner[0], "token", owner[1], "from_address", "Chợ Bến Thành",
                "from_lat", "10.77", "from_lng", "106.69").getAsJsonObject("msg").get("id").getAsInt();
        for (int st : statuses) {
            // Status 8 goes through order_batch_update, which also sets the price and the
            // destination. For example, statuses 1, 8, 2, 3 make three status updates plus one
            // batch update.
            if (st == 8) {
                call("/order_batch_update", "userid", winder[0], "token", winder[1], "orders",
                        "[{\"order_id\":" + id + ",\"price\":" + price + ",\"to_address\":\"Quận 3\",\"to_lat\":10.78,\"to_lng\":106.68}]");
            } else {
                call("/order_status_update", "userid", winder[0], "token", winder[1], "order_id", "" + id, "status", "" + st);
            }
        }
        return id;
    }

    @Test
    public void theListShowsPushedNotificationsPagesRefreshesAndDeletes() throws Exception {
        // The winder sends from another device; the store is this device, whose list is under
        // test.
        String[] winder = other(NVS.WINDER_USER), store = me(NVS.STORE_USER);
        for (int i = 1; i <= 12; i++) {
            // Twelve orders, each with one notice, from "Tin 1" to "Tin 12"; the notice about the
            // last order is pushed last.
            push(winder, store, order(store, null, 0), "Tin " + i);
        }
        // All twelve are handed to the listener before launch, so they are already stored when the
        // list first opens.
        deliverPushes(store, 0);
        ActivityController<MainActivity> controller = StartApp.launch();
        MainActivity main = controller.get();
        // Drawer tag 0 opens the notification list.
        drawer(main, 0);
        ListView list = (ListView) main.findViewById(R.id.listView_thongbao);
        // The first page holds ten of the twelve notices, newest first, so it starts at "Tin 12".
        assertEquals(10, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Tin 12", text(first, R.id.tv_messages));
        assertEquals(main.getString(R.string.capnhattrangthai), text(first, R.id.tv_title));
        // The time reads as two-digit hours and minutes, a dash, then day.month.year with a year
        // in 2000–2099.
        assertTrue(text(first, R.id.txtthoigian).matches("\\d\\d:\\d\\d - \\d\\d\\.\\d\\d\\.20\\d\\d"));
        ImageView avatar = (ImageView) first.findViewById(R.id.img_avatar);
        assertEquals(R.drawable.ic_ava_null, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // A width above zero shows the avatar was laid out, not only given a drawable.
        assertTrue(avatar.getWidth() > 0);

        // Swiping a row left shows its delete button.
        View row = list.getChildAt(0);
        // The drag starts 20 px inside the row's right edge and moves 400 px left along the row's
        // middle.
        drag(list, row.getWidth() - 20, row.getHeight() / 2f, row.getWidth() - 420, row.getHeight() / 2f);
        // The delete button is the first child of the row's second child, the layer the swipe
        // uncovers.
        View button = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertTrue(button.isShown());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.xoathanhcong), ShadowToast.getTextOfLatestToast());
        // With "Tin 12" deleted, "Tin 11" moves up to the head of the list.
        assertEquals("Tin 11", ((OrderItemData) list.getAdapter().getItem(0)).getMessages());

        // Scrolling to the end loads the rest, none skipped.
        list.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Tin 2", ((OrderItemData) list.getAdapter().getItem(9)).getMessages());

        // A push while the list is open: its order's row comes to the top, once.
        int order1 = ((OrderItemData) list.getAdapter().getItem(10)).getId();
        push(winder, store, order1, "Tin 1 mới");
        // Twelve pushes were already delivered, so only the new one is handed on.
        deliverPushes(store, 12);
        assertEquals("Tin 1 mới", ((OrderItemData) list.getAdapter().getItem(0)).getMessages());
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays 11 after scrolling to the end: the new notice replaced its order's row
        // instead of adding one, and the next page did not bring it back.
        assertEquals(11, list.getAdapter().getCount());

        // A push while the app is in the background shows after a pull to refresh.
        controller.pause();
        push(winder, store, order1, "Tin 1 nữa");
        deliverPushes(store, 13);
        controller.resume();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tin 1 mới", ((OrderItemData) list.getAdapter().getItem(0)).getMessages());
        // A 550 px downward drag on the swipe-refresh layout starts a refresh.
        drag(main.findViewById(R.id.swipe_rf_listview), 200, 50, 200, 600);
        assertEquals("Tin 1 nữa", ((OrderItemData) list.getAdapter().getItem(0)).getMessages());
        assertTrue(list.isEnabled());

        // "Delete all" asks first.
        main.findViewById(R.id.layout_xoahet).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.xoathongbaotitle), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the adapter and the first stored page are empty after the confirmation.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(new NotificationDatabaseHandler(main).getListItem(0).isEmpty());

        // Notices removed from the store elsewhere: a refresh empties the list it shows.
        push(winder, store, order1, "Tin 1 cuối");
        deliverPushes(store, 14);
        assertEquals(1, list.getAdapter().getCount());
        new NotificationDatabaseHandler(main).deleteTable();
        drag(main.findViewById(R.id.swipe_rf_listview), 200, 50, 200, 600);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The child count is checked after idling, so the rows actually drawn are counted, not
        // only the adapter's.
        assertEquals(0, list.getChildCount());
    }

    /** Opens the list and taps its row at this position. */
    private static void tap(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.listView_thongbao);
        // Selecting scrolls the row on screen. Its child index is its position minus the first
        // visible position: with rows 3 to 9 visible, position 5 is child 2.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject orderInfo(String[] owner, int id) throws Exception {
        return call("/order_info_get", "userid", owner[0], "token", owner[1], "order_id", "" + id);
    }

    /** A store's new 1-click order, announced to every winder as the order screen does. */
    private static int newOrderToWinders(String[] store) throws Exception {
        // The order is created with no statuses, so no winder is needed.
        int id = order(store, null, 0);
        // Unlike push, this is a type 1 notice sent to the list with id 1 instead of to a single
        // account.
        call("/push_notification_list", "userid", store[0], "token", store[1], "order_id", "" + id, "list_id", "1",
                "message", "Đơn hàng mới", "type_notification", "1");
        return id;
    }

    @Test
    public void aWinderTapsANewOrderNoticeAndAcceptsIt() throws Exception {
        // The store acts from another device; the winder is this device, which receives the
        // announcement.
        String[] store = other(NVS.STORE_USER), winder = me(NVS.WINDER_USER);
        int id = newOrderToWinders(store);
        deliverPushes(winder, 0);
        MainActivity main = StartApp.launch().get();
        drawer(main, 0);
        // Tapping the only row opens the accept dialog, and layoutLuu confirms it.
        tap(main, 0);
        Dialog accept = ShadowDialog.getLatestDialog();
        accept.findViewById(R.id.layoutLuu).performClick();
        // The supplier yields null while the dialog still shows and true once it has closed, by
        // which time the accept call has been answered.
        TestServer.await(() -> accept.isShowing() ? null : true);
        JsonObject o = orderInfo(store, id).getAsJsonObject("msg");
        assertEquals(1, o.get("status").getAsInt());
        // After the accept, the order's status is 1 and its deliv_id is the winder's id.
        assertEquals(winder[0], o.get("deliv_id").getAsString());
        // Waits until the server has recorded a push to the store. The first one is type 2, and
        // its text names the accepted order's code.
        List<Map<String, String>> toOwner = TestServer.await(() -> {
            List<Map<String, String>> p = People.of(server).pushesFor(Integer.parseInt(store[0]));
            return p.isEmpty() ? null : p;
        });
        assertEquals("2", toOwner.get(0).get("type_notification"));
        assertTrue(toOwner.get(0).get("msg").contains(o.get("order_code").getAsString()));
    }

    /** A push as GCM hands it on: about order orderId (with these further JSON fields) and of this type. */
    private static Map<String, String> pushAbout(int orderId, int type, String message, String orderJson) {
        Map<String, String> push = new HashMap<String, String>();
        push.put("msg", message);
        push.put("type_notification", "" + type);
        // orderJson must begin with a comma when it is not empty. pushAbout(7, 2, "m7", "") gives
        // data {"id":7,"order_code":"WD7"}.
        push.put("data", "{\"id\":" + orderId + ",\"order_code\":\"WD" + orderId + "\"" + orderJson + "}");
        return push;
    }

    private static List<String> messages(List<OrderItemData> rows) {
        List<String> out = new ArrayList<String>();
        for (OrderItemData o : rows) {
            out.add(o.getMessages());
        }
        return out;
    }

    /** The screen on top: the full-screen container's, else the one under the toolbar. */
    private static String screen(MainActivity main) {
        // The full-screen container wins when it holds a visible fragment. Otherwise the fragment
        // under content_frame is used; one of the two must hold a fragment.
        android.app.Fragment f = main.getFragmentManager().findFragmentById(R.id.content_frame_main);
        if (f == null || !f.isVisible()) {
            f = main.getFragmentManager().findFragmentById(R.id.content_frame);
        }
        return f.getClass().getSimpleName();
    }

    /** Taps the row, reads the screen it opens, and goes back to the list. */
    private static String route(MainActivity main, int position) {
        tap(main, position);
        String shown = screen(main);
        // The list itself is Fragment_thongbao. When a tap leaves it on top, nothing is popped;
        // any other screen is popped once to return to the list.
        if (!shown.equals("Fragment_thongbao")) {
            main.getFragmentManager().popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    @Test
    public void aTapRoutesByTypeStatusAccountAndRole() throws Exception {
        // Logs in as a store; the UserData object kept here is changed in place later to switch
        // account type and role.
        UserData user = TestServer.login("0913" + (100000 + phones++), NVS.STORE_USER);
        // {type, status}, stored oldest first: the list shows them the other way round.
        int[][] rows = {{1, 1}, {1, 7}, {1, 2}, {10, 10}, {11, 2}, {2, 3}, {13, 0}, {12, 0}, {5, 8}};
        for (int i = 0; i < rows.length; i++) {
            // These pushes are handed straight to the listener without the server, about orders
            // 100 to 108, with messages m0 to m8.
            deliver(pushAbout(100 + i, rows[i][0], "m" + i, ",\"status\":" + rows[i][1] + ",\"from_address\":\"Chợ Bến Thành\","
                    + "\"to_address\":\"Quận 3\",\"from_name\":\"An\",\"to_name\":\"Bình\",\"cash_on_deliv\":\"0\""));
        }
        MainActivity main = StartApp.launch().get();
        drawer(main, 0);
        // These are the screens expected for a store at positions 0 to 8. For example, position 5
        // ({10, 10}) opens Fragment_dsbaogia, and position 2 ({13, 0}) stays on the list.
        String[] store = {"Fragment_tomtatdonhang_cuahang", "Fragment_yeucauthamgia", "Fragment_thongbao",
                "Fragment_donhanghoantat", "Fragment_tomtatdonhang", "Fragment_dsbaogia", "Fragment_tomtatdonhang",
                "Fragment_tomtatdonhang_cuahang", "Fragment_tomtatdonhang_cuahang"};
        for (int i = 0; i < store.length; i++) {
            assertEquals("store, row " + i, store[i], route(main, i));
        }
        // Changing the account type on the logged-in object changes the routing without a new
        // login. The same rows now open winder screens: position 5 opens the fee proposal, and
        // position 8 ({1, 1}) opens NewOrdersInputFragment.
        user.setAccount_type(NVS.WINDER_USER);
        assertEquals("Fragment_dexuatphi", route(main, 5));
        assertEquals("Fragment_tomtatdonhang_winder", route(main, 6));
        assertEquals("Fragment_tomtatdonhang_winder", route(main, 0));
        assertEquals("NewOrdersInputFragment", route(main, 8));

        // A leader's order waiting for pick-up: the chooser assigns it in the group or opens it.
        user.setRole_id("6");
        tap(main, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutLuu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fragment_windergroup", screen(main));
        main.getFragmentManager().popBackStackImmediate();
        tap(main, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutHuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fragment_tomtatdonhang_winder", screen(main));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void accept(MainActivity main, int position) throws Exception {
        // The reset means any alert found afterwards was raised by this accept.
        ShadowAlertDialog.reset();
        tap(main, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutLuu).performClick();
        // The wait ends once either an alert has appeared or the accept dialog has closed.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || !ShadowDialog.getLatestDialog().isShowing() ? true : null);
    }

    @Test
    public void takenAcceptedOrUncancellableOrdersShowTheirDialogs() throws Exception {
        String[] store = other(NVS.STORE_USER), rival = other(NVS.WINDER_USER), winder = me(NVS.WINDER_USER);
        // Both orders are announced. Newest first, so position 0 is ids[1] and position 1 is
        // ids[0].
        int[] ids = {newOrderToWinders(store), newOrderToWinders(store)};
        deliverPushes(winder, 0);
        // The rival takes the first order before this device tries.
        call("/order_status_update", "userid", rival[0], "token", rival[1], "order_id", "" + ids[0], "status", "1");
        MainActivity main = StartApp.launch().get();
        drawer(main, 0);
        // Position 1 is the order the rival took, so accepting it raises the conguoinhan alert.
        accept(main, 1);
        assertEquals(main.getString(R.string.conguoinhan), dialogMessage());
        // The second order is free, so accepting it succeeds without an alert. Accepting it again
        // then raises danhan.
        accept(main, 0);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        accept(main, 0);
        assertEquals(main.getString(R.string.danhan), dialogMessage());

        // A cancel request the server refuses (the order is on its way), answered while the list is open.
        ShadowAlertDialog.reset();
        // The winder first moves the order to 2. The cancel request (status 9) is then posted on
        // the activity's bus as the app would post it, and the server refuses it.
        call("/order_status_update", "userid", winder[0], "token", winder[1], "order_id", "" + ids[1], "status", "2");
        main.getBus().post(new RequestUpdateStatus(Integer.parseInt(winder[0]), winder[1], ids[1], 9, 10.77, 106.69, ""));
        assertEquals(main.getString(R.string.khongduochuy), TestServer.await(() ->
                ShadowAlertDialog.getLatestAlertDialog() == null ? null : dialogMessage()));
    }

    @Test
    public void aCancelledOrderNoticeAsksThenRemovesTheOrder() throws Exception {
        // The winder took the order, then asked to cancel it: its owner hears of it.
        String[] winder = other(NVS.WINDER_USER), store = me(NVS.STORE_USER);
        // Statuses 1 then 9 leave the order taken and then asked to be cancelled.
        int id = order(store, winder, 0, 1, 9);
        // This is a type 3 notice from the winder to the store.
        call("/push_notification", "userid", winder[0], "token", winder[1], "order_id", "" + id,
                "message", "Winder hủy đơn", "type_notification", "3");
        deliverPushes(store, 0);
        MainActivity main = StartApp.launch().get();
        drawer(main, 0);
        tap(main, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.xoadonhangtitle), shadowOf(ask).getTitle().toString());
        // Confirming deletes the order. After that the server answers order_info_get with error
        // 404, and the list is empty.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.xoathanhcong), TestServer.await(ShadowToast::getTextOfLatestToast));
        assertEquals(404, orderInfo(store, id).get("error").getAsInt());
        assertEquals(0, ((ListView) main.findViewById(R.id.listView_thongbao)).getAdapter().getCount());
    }

    @Test
    public void aTappedPushOpensTheListAlsoWhenTheAppWasClosed() throws Exception {
        String[] store = other(NVS.STORE_USER), winder = me(NVS.WINDER_USER);
        push(store, winder, order(store, null, 0), "Tin");
        deliverPushes(winder, 0);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The listener posts a system notification. The intent saved in its content PendingIntent
        // is the one a tap would start.
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Clearing the user data makes MainActivity start as it would after the process was gone,
        // with no login in memory.
        BaseApplication.getInstance().setUserData(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fragment_thongbao", screen(main));
        assertEquals("Tin", ((OrderItemData) ((ListView) main.findViewById(R.id.listView_thongbao)).getAdapter().getItem(0)).getMessages());
    }

    /** The page the report's WebView was pointed at, fetched as the WebView would. */
    private static String report(MainActivity main, int webViewId, String path) throws Exception {
        // The WebView is never loaded for real. The last URL it was given must sit under base_url
        // and contain path, and it is then fetched with a plain stream.
        String url = shadowOf((WebView) main.findViewById(webViewId)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(main.getString(R.string.base_url) + "/") && url.contains(path));
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theDeliveryReportCountsTheStoresOrdersPerStatus() throws Exception {
        String[] winder = other(NVS.WINDER_USER), store = me(NVS.STORE_USER);
        // The two orders that are never moved are counted in the "1-click order" row.
        order(store, winder, 0);
        order(store, winder, 0);
        // The order moved through 1, 8, 2, 3 is counted as Delivered, and the one stopped at 2 as
        // Delivering. The header cell then totals the four orders.
        order(store, winder, 30000, 1, 8, 2, 3);
        order(store, winder, 30000, 1, 8, 2);
        MainActivity main = StartApp.launch().get();
        drawer(main, 4);
        String page = report(main, R.id.wvDeliveryReport, "/delivery_report_v2/" + store[0] + "/" + store[1] + "/1/en");
        assertTrue(page, page.contains("<td>1-click order</td><td>2</td>"));
        assertTrue(page, page.contains("<td>Delivering</td><td>1</td>"));
        assertTrue(page, page.contains("<td>Delivered</td><td>1</td>"));
        assertTrue(page, page.contains("<th>4</th>"));
    }

    @Test
    public void theWindersReportRowOpensItsIncome() throws Exception {
        String[] store = other(NVS.STORE_USER), rival = other(NVS.WINDER_USER), winder = me(NVS.WINDER_USER);
        // Only this winder's orders that reached 3 count. The row expects 2 orders and 30000 +
        // 45000 = 75000; the 99000 order stopped at 2 and the rival's 70000 are left out.
        order(store, winder, 30000, 1, 8, 2, 3);
        order(store, winder, 45000, 1, 8, 2, 3);
        order(store, winder, 99000, 1, 8, 2);
        order(store, rival, 70000, 1, 8, 2, 3);
        MainActivity main = StartApp.launch().get();
        drawer(main, 5);
        String page = report(main, R.id.wvIncomeReport, "/income_report/" + winder[0] + "/" + winder[1]);
        assertTrue(page, page.contains("<th>2</th><th></th><th></th><th></th><th>75000</th>"));
    }

    @Test
    public void storedNoticesPageTenNewestFirstAndKeepOneRowPerOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The user is set directly on the application, with no server login.
        UserData user = new UserData();
        user.setAccount_type(NVS.STORE_USER);
        user.setRole_id("2");
        BaseApplication.getInstance().setUserData(user);
        // With the login flag false, the push about order 99 is not stored. The totals below hold
        // exactly the 25 pushes that follow.
        SharedPreferencesUtility.saveLogin(app, false);
        deliver(pushAbout(99, 2, "logged out", ""));
        SharedPreferencesUtility.saveLogin(app, true);
        for (int i = 1; i <= 25; i++) {
            deliver(pushAbout(i, 2, "m" + i, ""));
        }
        NotificationDatabaseHandler db = new NotificationDatabaseHandler(app);
        // getListItem takes a row offset and gives up to ten rows, newest first. Offset 0 gives
        // m25 to m16, 10 starts at m15, 20 gives the last five, and 30 gives none.
        assertEquals(Arrays.asList("m25", "m24", "m23", "m22", "m21", "m20", "m19", "m18", "m17", "m16"), messages(db.getListItem(0)));
        assertEquals("m15", db.getListItem(10).get(0).getMessages());
        assertEquals(Arrays.asList("m5", "m4", "m3", "m2", "m1"), messages(db.getListItem(20)));
        assertTrue(db.getListItem(30).isEmpty());

        // A newer push about order 7 replaces its row and goes to the top, with the newer data.
        deliver(pushAbout(7, 2, "m7 again", ",\"status\":3,\"status_en\":\"Delivered\",\"status_vi\":\"Đã giao hàng\","
                + "\"from_lng\":106.69,\"price\":30000,\"img_1\":\"\""));
        // The replaced row now carries the newer data's fields. An empty img_1 string reads back
        // as null.
        OrderItemData top = db.getListItem(0).get(0);
        assertEquals("m7 again", top.getMessages());
        assertEquals(3, top.getStatus());
        assertEquals("Delivered", top.getStatus_en());
        assertEquals("Đã giao hàng", top.getStatus_vi());
        assertEquals(106.69, top.getFrom_lng(), 1e-9);
        assertEquals(30000, top.getPrice());
        assertEquals(null, top.getImg_1());
        // Still 25 rows in all: the push about order 7 replaced its row instead of adding one.
        assertEquals(25, db.getListItem(0).size() + db.getListItem(10).size() + db.getListItem(20).size());
        // The order is now m7 again, then m25 down to m8, then m6 to m1. Offset 18 therefore
        // starts at m8, followed directly by m6.
        assertEquals(Arrays.asList("m8", "m6"), messages(db.getListItem(18)).subList(0, 2));
    }
}
