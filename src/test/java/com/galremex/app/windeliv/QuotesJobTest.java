/*
 * Robolectric tests that run the quote flow of the delivery app end to end. Accounts are logged
 * in, and orders, quotes and pushes are posted to the server from TestServer.get; then
 * MainActivity is launched through StartApp and driven by clicks, dialog answers and pushes handed
 * to MyGcmListenerService. setUp sets the static login state back and tearDown closes the app, so
 * each test starts with no user held by BaseApplication. The helpers tap, openRow, text, shows and
 * feeChart read the main field, so a test assigns it from StartApp.launch before calling them.
 * Clicks are followed by idle so that work queued on the main looper has run before a view is
 * checked.
 */
package com.galremex.app.windeliv;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestCreateAuctionOrder;
import com.galremex.app.windeliv.Events.ResponeChartData;
import com.galremex.app.windeliv.Events.ResponeCreateAuctionOrder;
import com.galremex.app.windeliv.GCMPushNotification.MyGcmListenerService;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;
import windeliv.standin.People;
import windeliv.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quotes: a winder proposes a fee from the price chart; the store reviews the bids and picks the winner. */
@RunWith(RobolectricTestRunner.class)
public class QuotesJobTest {
    /**
     * Parallel to PRICES: index i names the i-th bar of the chart dialog, so the height check
     * pairs BARS[i] with the chart entry data.msg.get(i).
     */
    private static final int[] BARS = {R.id.column1, R.id.column2, R.id.column3, R.id.column4, R.id.column5};
    /**
     * Index i names the price label under bar i; winderProposesAFeeFromTheChart reads all five in
     * order, cheapest first.
     */
    private static final int[] PRICES = {R.id.price1, R.id.price2, R.id.price3, R.id.price4, R.id.price5};
    private Application app;
    private StandInServer server;
    /**
     * Null until a test assigns it from StartApp.launch; the view helpers dereference it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StartApp.close();
        app = RuntimeEnvironment.getApplication();
        server = TestServer.get();
        // Set back before deviceOn: no chooser pass, no user held by BaseApplication and no
        // SplashActivity.dkdk, so a launch in the test starts logged out unless the test logs in
        // first.
        Fragment_choosefunc.isPassed = false;
        BaseApplication.getInstance().setUserData(null);
        SplashActivity.dkdk = null;
        SharedPreferencesUtility.saveFirstInstallStore(app, false);
        SharedPreferencesUtility.saveFirstInstallWinder(app, false);
        // Resetting here makes getLatestAlertDialog null until the app shows one;
        // chartBarsAndTheDefaultChoice relies on that null after its first confirm click.
        ShadowAlertDialog.reset();
        StartApp.deviceOn();
    }

    @After
    public void tearDown() {
        // Closes the app launched by the test; setUp closes again before the next one.
        StartApp.close();
    }

    /** Job 1: from pending orders, the order's details; the chart's fourth price saved and sent; the route map. */
    @Test
    public void winderProposesAFeeFromTheChart() throws Exception {
        // The store's login only serves to post the order; the winder logs in last, right before
        // StartApp.launch, so the launched app is the winder's.
        UserData store = TestServer.login("0918000101", NVS.STORE_USER);
        int order = quotedOrder(store);
        TestServer.login("0918000102", NVS.WINDER_USER);
        main = StartApp.launch().get();
        // Drawer row 3 of the winder's menu opens Fragment_donhangcho, whose listView_donhangmoi
        // lists the new order.
        tap(3);
        assertTrue(shows("Fragment_donhangcho"));
        openRow(R.id.listView_donhangmoi, order);
        assertTrue(shows("Fragment_dexuatphi"));
        // The values come from quotedOrder: the distance is shown with one decimal, and each
        // address "street, district" is shown with the comma and space turned into a line break.
        assertEquals("5.0 km", text(R.id.tv_khoangcach));
        assertEquals("1 Le Loi\nQuan 1", text(R.id.txt_from));
        assertEquals("20 Nguyen Hue\nQuan 1", text(R.id.txt_to));
        // The first photo's URL is kept as the view's tag; it must end with order_<id>_1.jpg, e.g.
        // order_7_1.jpg for order 7.
        assertTrue(String.valueOf(main.findViewById(R.id.img_hinhanh1).getTag()).endsWith("/order_" + order + "_1.jpg"));

        // five prices around the fee for 5 km of fragile goods (45.000 đ); the fourth one is saved
        Dialog chart = feeChart();
        String[] prices = {"36.000 đ", "41.000 đ", "45.000 đ", "50.000 đ", "54.000 đ"};
        for (int i = 0; i < 5; i++) {
            assertEquals(prices[i], ((TextView) chart.findViewById(PRICES[i])).getText().toString());
        }
        ((View) chart.findViewById(R.id.img4).getParent()).performClick();
        chart.findViewById(R.id.layoutLuu).performClick();
        idle();
        // Saving copies the selected price into tv_phi: index 3 of the prices above, "50.000 đ".
        assertEquals("50.000 đ", text(R.id.tv_phi));

        // Confirming with a fee set opens the baogia_mess question; answering yes sends the quote,
        // and the success toast is awaited because the reply is not there at once.
        main.findViewById(R.id.layout_xacnhan).performClick();
        idle();
        answer(app.getString(R.string.baogia_mess), true);
        assertNotNull(TestServer.await(() -> ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        // lastPush waits for the winder's app to push the store, with type 10 as the quote helper
        // also sends; the message carries the code WD followed by 100000 + id, e.g. WD100007 for
        // order 7.
        Map<String, String> push = lastPush(store);
        assertEquals("10", push.get("type_notification"));
        assertEquals("Đơn hàng WD" + (100000 + order) + " vừa nhận được báo giá mới.", push.get("msg"));

        // The map button starts MapDirectionActivity with the shown order as its serializable
        // "data" extra, checked here by id.
        main.findViewById(R.id.btn_xembando).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapDirectionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(order, ((OrderItemData) map.getSerializableExtra("data")).getId());
    }

    /** Job 2: from the quote notification, the bids cheapest first; a new quote's push reloads them; one is chosen. */
    @Test
    public void storeReviewsTheBidsAndPicksTheWinner() throws Exception {
        // Three winder accounts, each with the first name the bid list shows; only the first gets
        // a rating below.
        UserData minh = winder("0918000202", "Minh"), lan = winder("0918000203", "Lan"), tuan = winder("0918000204", "Tuan");
        UserData store = TestServer.login("0918000201", NVS.STORE_USER);
        int order = quotedOrder(store);
        // A second order, carried through statuses 1 to 3 by the first winder and rated 4 by the
        // store, gives that winder the 4-star rating the bid list shows; the other winders have no
        // rated delivery and show 0.
        JsonObject done = http(store, "/order_create", "from_address", "3 Pasteur");
        int delivered = done.getAsJsonObject("msg").get("id").getAsInt();
        for (int status = 1; status <= 3; status++) {
            http(minh, "/order_status_update", "order_id", delivered, "status", status);
        }
        http(store, "/deliver_rating", "order_id", delivered, "rating_sum", 4);
        // Two quotes, each followed by the push the quoting app sends the store: 50.000 first,
        // 42.000 second.
        quote(minh, order, 50000, store);
        quote(lan, order, 42000, store);
        // Logging the store in again after the winders' requests makes it the account the launch
        // runs as.
        TestServer.login("0918000201", NVS.STORE_USER);
        main = StartApp.launch().get();
        // Only the latest push is delivered; it puts the order into the notification list that
        // drawer row 1 opens.
        deliver(lastPush(store));
        tap(1);
        openRow(R.id.listView_thongbao, order);
        assertTrue(shows("Fragment_dsbaogia"));
        assertEquals("Mã đơn hàng WD" + (100000 + order), text(R.id.txttitle));
        final ListView bids = (ListView) main.findViewById(R.id.listview);
        // The lambda returns null while there is no adapter or fewer than three rows; with two
        // bids the count is 3, and the bids sit at rows 1 and 2, cheapest first.
        assertNotNull(TestServer.await(() -> bids.getAdapter() != null && bids.getAdapter().getCount() == 3 ? true : null));
        assertBid(bids, 1, "Lan", 0f, "42.000 đ");
        assertBid(bids, 2, "Minh", 4f, "50.000 đ");

        // A third quote, 46.000, pushed and delivered while the list is open, reloads it: it now
        // has 4 rows, and the new bid falls between the others at row 2, moving 50.000 to row 3.
        quote(tuan, order, 46000, store);
        deliver(lastPush(store));
        assertNotNull(TestServer.await(() -> bids.getAdapter().getCount() == 4 ? true : null));
        assertBid(bids, 2, "Tuan", 0f, "46.000 đ");

        // Row 3 now holds the 50.000 bid; its choose button is pressed on a view built from the
        // adapter, so the chosen bid is not the cheapest.
        bids.getAdapter().getView(3, null, bids).findViewById(R.id.btn_chon).performClick();
        idle();
        answer(app.getString(R.string.choose_winder_auction), true);
        assertNotNull(TestServer.await(() -> shows("Fragment_donhangcho") ? true : null));
        assertFalse(shows("Fragment_dsbaogia"));
        // The chosen winder gets a type 2 push whose data JSON carries the order's new status
        // CHO_LAY_HANG, the winner's id as deliv_id and the winning price, 50000, not the lowest
        // bid.
        Map<String, String> chosen = lastPush(minh);
        assertEquals("2", chosen.get("type_notification"));
        assertEquals("Đơn hàng WD" + (100000 + order) + ". " + app.getString(R.string.notitication_update_4), chosen.get("msg"));
        JsonObject now = new Gson().fromJson(chosen.get("data"), JsonObject.class);
        assertEquals(NVS.CHO_LAY_HANG, now.get("status").getAsInt());
        assertEquals(minh.getId(), now.get("deliv_id").getAsInt());
        assertEquals(50000, now.get("price").getAsLong());
    }

    /** The chart: bar heights follow total (tenths of a quarter screen); the middle bar is chosen until another is saved. */
    @Test
    public void chartBarsAndTheDefaultChoice() throws Exception {
        UserData store = TestServer.login("0918000301", NVS.STORE_USER);
        int order = quotedOrder(store);
        // The quote from another winder gives the chart a non-empty price list; null as store
        // means no push is sent.
        quote(winder("0918000302", "An"), order, 45000, null);
        UserData me = TestServer.login("0918000303", NVS.WINDER_USER);
        // The price list the chart loads is fetched here too, so the bar heights can be computed
        // from each entry's total.
        ResponeChartData data = new Gson().fromJson(http(me, "/get_price_list", "order_id", order), ResponeChartData.class);
        assertTrue(data.msg.get(2).total > 0);
        main = StartApp.launch().get();
        tap(3);
        openRow(R.id.listView_donhangmoi, order);

        // no fee yet: confirming only marks the fee box
        main.findViewById(R.id.layout_xacnhan).performClick();
        idle();
        // No dialog opens because no fee is set; setUp's reset is what makes this lookup null.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // Instead, the fee box's background is switched to the red shape.
        assertEquals(R.drawable.shape_phigiaohang_red,
                shadowOf(main.findViewById(R.id.layout_nhapphi).getBackground()).getCreatedFromResId());

        Dialog chart = feeChart();
        // Height rule: (int)(quarter * total / 10), quarter being a fourth of the screen height;
        // with heightPixels 800 the quarter is 200, a total of 3 gives a 60 px bar and a total of
        // 10 a full quarter.
        int quarter = app.getResources().getDisplayMetrics().heightPixels / 4;
        for (int i = 0; i < 5; i++) {
            assertEquals((int) (quarter * (data.msg.get(i).total / 10.0f)), chart.findViewById(BARS[i]).getLayoutParams().height);
        }
        // With nothing saved, the middle price (index 2) is drawn black as the selected one, and
        // the fifth is not.
        assertEquals(Color.BLACK, ((TextView) chart.findViewById(R.id.price3)).getCurrentTextColor());
        assertNotEquals(Color.BLACK, ((TextView) chart.findViewById(R.id.price5)).getCurrentTextColor());

        // a bar tapped in a dialog left by Hủy is not the next dialog's choice
        ((View) chart.findViewById(R.id.img5).getParent()).performClick();
        // Tapping the fifth bar turns its price black in this dialog only.
        assertEquals(Color.BLACK, ((TextView) chart.findViewById(R.id.price5)).getCurrentTextColor());
        chart.findViewById(R.id.layoutHuy).performClick();
        idle();
        // Leaving by Hủy saves nothing, so tv_phi stays empty.
        assertEquals("", text(R.id.tv_phi));
        // A new dialog is opened and saved at once; it stores its default middle price, 45.000 đ,
        // not the fifth one tapped before.
        feeChart().findViewById(R.id.layoutLuu).performClick();
        idle();
        assertEquals("45.000 đ", text(R.id.tv_phi));
    }

    /** A second quote by the same winder is refused with the first price; reopened, the order shows that fee, locked. */
    @Test
    public void secondQuoteRefused() throws Exception {
        UserData store = TestServer.login("0918000401", NVS.STORE_USER);
        int order = quotedOrder(store);
        UserData me = TestServer.login("0918000402", NVS.WINDER_USER);
        // The store pushes the winder a type 5 message about the order, so the winder reaches it
        // through the notification list rather than the order list.
        http(store, "/push_notification_list_v3", "list_id", 2, "order_id", order, "message", "Don moi", "type_notification", 5);
        main = StartApp.launch().get();
        deliver(lastPush(me));
        tap(2);
        openRow(R.id.listView_thongbao, order);
        assertTrue(shows("Fragment_dexuatphi"));
        // Saving the chart unchanged sets the middle price, 45.000 đ, which is sent as the first
        // quote; the toast is awaited only so the reply has come before the next step.
        feeChart().findViewById(R.id.layoutLuu).performClick();
        idle();
        main.findViewById(R.id.layout_xacnhan).performClick();
        idle();
        answer(app.getString(R.string.baogia_mess), true);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast());

        // The fifth bar is chosen and sent as a second quote by the same winder.
        Dialog chart = feeChart();
        ((View) chart.findViewById(R.id.img5).getParent()).performClick();
        chart.findViewById(R.id.layoutLuu).performClick();
        idle();
        main.findViewById(R.id.layout_xacnhan).performClick();
        idle();
        answer(app.getString(R.string.baogia_mess), true);
        // answer has reset the latest dialog, so this waits for the new refusal dialog; its
        // message is sent_price followed by the first price, 45.000 đ, not the new one, and it is
        // answered with no.
        assertNotNull(TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog()));
        answer(app.getString(R.string.sent_price) + " 45.000 đ", false);

        // Leaving and reopening the order reloads it: the await returns true only once
        // layout_xacnhan is disabled, and tv_phi shows the quoted fee.
        main.findViewById(R.id.layout_back).performClick();
        idle();
        openRow(R.id.listView_thongbao, order);
        assertNotNull(TestServer.await(() -> main.findViewById(R.id.layout_xacnhan).isEnabled() ? null : true));
        assertEquals("45.000 đ", text(R.id.tv_phi));
        // Tapping the fee box now opens no chart: the latest dialog is still the same object as
        // before the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.layout_nhapphi).performClick();
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    // ---- helpers
    private boolean shows(String screen) {
        // Delegates to StartJobTest.shows with this test's activity.
        return StartJobTest.shows(main, screen);
    }

    private String text(int id) {
        return String.valueOf(((TextView) main.findViewById(id)).getText());
    }

    private void idle() {
        // Runs the tasks already queued on the main looper before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer and taps the row at this position. */
    private void tap(int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Taps the row of this order in an order or notification list once it has loaded. */
    private void openRow(int listId, final int order) throws Exception {
        final ListView list = (ListView) main.findViewById(listId);
        // The lambda scans the adapter for the item whose OrderItemData id equals order; while
        // there is no adapter or no such row it returns null, so await keeps trying. Each item is
        // cast, so the list must hold OrderItemData.
        Integer row = TestServer.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((OrderItemData) list.getAdapter().getItem(i)).getId() == order) {
                    return i;
                }
            }
            return null;
        });
        // row is unboxed here; the click uses the adapter's own view for that position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** Taps the fee box until the chart's data has come and its dialog opens. */
    private Dialog feeChart() throws Exception {
        // The latest dialog before the first tap is kept so an older dialog is never taken for the
        // chart; each try taps again, and a try counts only when a different dialog is showing.
        final Dialog before = ShadowDialog.getLatestDialog();
        return TestServer.await(() -> {
            main.findViewById(R.id.layout_nhapphi).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d.isShowing() ? d : null;
        });
    }

    /** Checks the last dialog's message and presses yes or no. */
    private void answer(String message, boolean yes) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, String.valueOf(shadowOf(d).getMessage()));
        // Yes presses the positive button, no the negative.
        d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Reset after the press, so the next getLatestAlertDialog returns only a dialog shown
        // later; secondQuoteRefused waits on that.
        ShadowAlertDialog.reset();
        idle();
    }

    private static void assertBid(ListView bids, int row, String name, float rating, String price) {
        View v = bids.getAdapter().getView(row, null, bids);
        // The name is expected with one trailing space; these winders set only first_name.
        assertEquals(name + " ", ((TextView) v.findViewById(R.id.txt_name)).getText().toString());
        // The rating is compared with a tolerance of 0.01.
        assertEquals(rating, ((RatingBar) v.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals(price, ((TextView) v.findViewById(R.id.txt_price)).getText().toString());
    }

    /** A store's quoted order (status 10) of 5 km, fragile, with one photo, posted as the ordering screen posts it. */
    private int quotedOrder(UserData store) throws Exception {
        // The photo file is written afresh in the cache directory on each call, replacing the
        // previous call's file.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ResponeCreateAuctionOrder reply = TestServer.ask(new RequestCreateAuctionOrder(store.getId(), store.getToken(),
                new TypedFile("image/*", photo), null, null, "1 Le Loi, Quan 1", "10.7769", "106.7009", store.getPhone(),
                "20 Nguyen Hue, Quan 1", "10.7740", "106.7040", "0909000111", 0, 1, 0, "", -1, -1, 5, 15),
                ResponeCreateAuctionOrder.class);
        // error must be 0; msg is split on commas and its second field parsed as the order id, so
        // a msg without a comma throws ArrayIndexOutOfBoundsException.
        assertEquals(0, reply.error);
        return Integer.parseInt(reply.msg.split(",")[1]);
    }

    /** A winder account with this first name. */
    private UserData winder(String phone, String name) throws Exception {
        UserData w = TestServer.login(phone, NVS.WINDER_USER);
        // Only first_name is set, which the bid list shows.
        http(w, "/user_info_update", "first_name", name);
        return w;
    }

    /** A quote sent from another winder's device, with the push its app sends the store (if given). */
    private void quote(UserData winder, int order, long price, UserData store) throws Exception {
        // auction_create must answer error 0; the type 10 push follows only when a store is given,
        // and chartBarsAndTheDefaultChoice passes null.
        assertEquals(0, http(winder, "/auction_create", "order_id", order, "price", price).get("error").getAsInt());
        if (store != null) {
            http(winder, "/push_notification_v3", "user_id", store.getId(), "order_id", order, "message", "Bao gia moi",
                    "type_notification", 10);
        }
    }

    /** Posts a form to the stand-in as this account. */
    private JsonObject http(UserData as, String path, Object... fields) throws Exception {
        // userid and token are always sent first; fields are name, value pairs, only values are
        // URL-encoded as UTF-8, and an odd count throws at fields[i + 1]. E.g. ("order_id", 7,
        // "price", 45000) appends &order_id=7&price=45000.
        StringBuilder form = new StringBuilder("userid=" + as.getId() + "&token=" + as.getToken());
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
        }
        // The path is appended to the app's own base_url string.
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.base_url) + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The whole body is read and parsed as one JSON object; HttpURLConnection throws from
        // getInputStream on an error status, which fails the test.
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), "UTF-8"), JsonObject.class);
    }

    /** The last push sent to this account, once there is one. */
    private Map<String, String> lastPush(final UserData to) throws Exception {
        // The lambda gives null while the account has no push, so await waits; the last element of
        // the list is taken as the newest.
        List<Map<String, String>> pushes = TestServer.await(() -> People.of(server).pushesFor(to.getId()).isEmpty()
                ? null : People.of(server).pushesFor(to.getId()));
        return pushes.get(pushes.size() - 1);
    }

    /** Hands a push to the app as GCM does: an intent to the listener service. */
    private void deliver(Map<String, String> push) {
        // The action and the "from" extra shape the intent as a GCM delivery; each push field
        // becomes a string extra.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", "windeliv");
        for (Map.Entry<String, String> e : push.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        // The service is built, created and given one start command; idle then runs what it queued
        // on the main looper.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        idle();
    }
}
