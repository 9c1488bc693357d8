/*
 * Robolectric tests of the app shell around the screens: phone login with codes and an SMS, the
 * drawer per account and role, the back key, logout, GCM registration and pushes, and location
 * reports. Each test sets up accounts on the server from TestServer.get, starts MainActivity
 * through launch and drives it with click, type, tap and back; click, tap and back run idle after
 * acting. Drawer contents are checked as lists of ItemMenuLef tags from menuTags, and alert
 * dialogs are read and cleared with dialog. setUp resets static login state and tearDown closes
 * the app; the view helpers read the main field, which launch assigns.
 */
package com.galremex.app.windeliv;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.galremex.app.windeliv.Events.RequestLogin;
import com.galremex.app.windeliv.Events.RequestNewOrder;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestUpdateStatus;
import com.galremex.app.windeliv.Events.ResponeNotificationV2;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.Events.ResponseLogin;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.GCMPushNotification.MyGcmListenerService;
import com.galremex.app.windeliv.GCMPushNotification.RegistrationIntentService;
import com.galremex.app.windeliv.Services.LocationService;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemMenuLef;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.NotificationDatabaseHandler;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;
import com.galremex.app.windeliv.fragment.Fragment_dathangnhanh;
import com.galremex.app.windeliv.fragment.Fragment_dangnhap;
import com.galremex.app.windeliv.fragment.NewOrdersInputFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import windeliv.standin.People;
import windeliv.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The shell: login by phone, the drawer, the back key, logout, push registration and messages, location reports. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobTest {
    private Application app;
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StartApp.close();
        app = RuntimeEnvironment.getApplication();
        server = TestServer.get();
        Fragment_choosefunc.isPassed = false;
        BaseApplication.getInstance().setUserData(null);
        SplashActivity.dkdk = null;
        SharedPreferencesUtility.saveFirstInstallStore(app, false);
        SharedPreferencesUtility.saveFirstInstallWinder(app, false);
        StartApp.deviceOn();
    }

    @After
    public void tearDown() {
        StartApp.close();
    }

    /** Starts the app anew: the one started before ends. */
    private void launch() throws Exception {
        // Closing first means a second launch in one test, as in drawerPerAccountAndRole and
        // logoutAsksFirst, leaves only the new activity in main.
        StartApp.close();
        main = StartApp.launch().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private void typeCode(String code) {
        // One character per box: the code must have at least five characters, and any after the
        // fifth are ignored.
        int[] boxes = {R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5};
        for (int i = 0; i < 5; i++) {
            type(boxes[i], code.substring(i, i + 1));
        }
    }

    private boolean shows(String screen) {
        return StartJobTest.shows(main, screen);
    }

    /** The message of the last dialog shown, then dismisses it. */
    private String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before dismiss; the reset afterwards makes the next latest-dialog
        // lookup see only newer dialogs, which the awaits in loginByPhone rely on.
        String message = String.valueOf(shadowOf(d).getMessage());
        d.dismiss();
        ShadowAlertDialog.reset();
        return message;
    }

    private List<Integer> menuTags() {
        // The tag of each drawer row in adapter order; tests compare whole lists, so both order
        // and count matter.
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        List<Integer> tags = new ArrayList<Integer>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            tags.add(((ItemMenuLef) list.getAdapter().getItem(i)).getTag());
        }
        return tags;
    }

    @Test
    public void loginByPhone() throws Exception {
        launch();
        click(R.id.giaonhanButton);
        assertTrue(shows("Fragment_nhapdienthoai"));
        // The wait for SplashActivity.dkdk comes before the terms link is tapped; the dialog that
        // tap opens must contain the terms heading.
        assertNotNull(TestServer.await(() -> SplashActivity.dkdk));
        click(R.id.tvDieukhoan);
        assertTrue(dialog().contains("Điều khoản"));

        // Six digits fail with sdtkhonghople; a valid number with the terms box unchecked gets
        // thongbaotieptuc; only after check_term does the code screen open.
        type(R.id.edit_phone_num, "090123");
        click(R.id.btnXacNhan);
        assertEquals(app.getString(R.string.sdtkhonghople), dialog());
        type(R.id.edit_phone_num, "0907770001");
        click(R.id.btnXacNhan);
        assertEquals(app.getString(R.string.thongbaotieptuc), dialog());
        click(R.id.check_term);
        click(R.id.btnXacNhan);
        assertNotNull(TestServer.await(() -> shows("Fragment_dangnhap") ? true : null));
        // The server's code for this number is kept to show below that a resend makes it stop
        // working.
        String first = server.lastActiveCode("0907770001");

        type(R.id.code_1, "1");
        // Typing one digit moves focus to the next box at once.
        assertTrue(main.findViewById(R.id.code_2).isFocused());
        click(R.id.txt_resend_code);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.resend_sucess_detail), dialog());
        // After the resend, the server's latest code must differ from the first.
        String code = server.lastActiveCode("0907770001");
        assertFalse(code.equals(first));

        // the first code no longer works
        typeCode(first);
        click(R.id.btnDangNhap);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog());
        // The stale code gets the ResponeCodemess dialog; the boxes are then refilled by the SMS.
        assertEquals(app.getString(R.string.ResponeCodemess), dialog());

        // an SMS with the new code fills the boxes
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // smsPdu builds the raw PDU that the SMS_RECEIVED broadcast carries in "pdus"; the text
        // has the form RulesTest shows getValidateCode taking a code from.
        sms.putExtra("pdus", new Object[]{smsPdu("+84901000999", "Ma kich hoat Windeliv cua ban la " + code)});
        app.sendBroadcast(sms);
        idle();
        // The fifth box holds the code's fifth character, so the whole code was spread over the
        // boxes.
        assertEquals(code.substring(4), ((EditText) main.findViewById(R.id.code_5)).getText().toString());
        click(R.id.btnDangNhap);
        assertNotNull(TestServer.await(() -> shows("Fragment_donhangcuaban") ? true : null));
        assertEquals(app.getString(R.string.thongbaoActivatedmess), dialog());
        // A finished login leaves the login flag, the phone and user id in preferences and the
        // user row in UserDatabaseHandler in agreement, with the winder's drawer.
        assertTrue(SharedPreferencesUtility.getIsLogin(app));
        assertEquals("0907770001", new UserDatabaseHandler(app).getUserData().getPhone());
        assertEquals(new UserDatabaseHandler(app).getUserData().getId(), SharedPreferencesUtility.getUserId(app));
        assertEquals(Arrays.asList(-1, -2, 0, 2, 3, 5, 6, 7), menuTags());
    }

    /** A guest's 1-click order with no stored location: after the login the location is asked for again. */
    @Test
    public void oneClickLoginWithoutALocation() throws Exception {
        // Store is saved as account type before launch; the chooser's store button then leaves the
        // user a guest.
        SharedPreferencesUtility.saveCabType(app, NVS.STORE_USER);
        launch();
        click(R.id.cuahangButton);
        // A login request made directly creates the code on the server, as phone entry would; the
        // phone is saved and the location emptied by hand.
        TestServer.ask(new RequestLogin("0907770021", NVS.STORE_USER), ResponseLogin.class);
        SharedPreferencesUtility.savePhoneNumber(app, "0907770021");
        SharedPreferencesUtility.saveLocation(app, "");
        Fragment_dangnhap code = new Fragment_dangnhap();                    // as phone entry opens it
        code.setArguments(new Bundle());
        // type_order 1 in the arguments, with the empty location, makes the code screen show
        // locationMess as it opens.
        code.getArguments().putInt("type_order", 1);
        main.changeFragment(code, NVS.FULL_SCREEN);
        idle();
        assertEquals(app.getString(R.string.locationMess), dialog());
        typeCode(server.lastActiveCode("0907770021"));
        click(R.id.btnDangNhap);
        assertNotNull(TestServer.await(() -> shows("Fragment_donhangcho") ? true : null));
        // The same locationMess dialog comes again after the login lands on Fragment_donhangcho,
        // the location being still empty.
        assertEquals(app.getString(R.string.locationMess), dialog());
    }

    @Test
    public void drawerPerAccountAndRole() throws Exception {
        // a guest store: no logout, and the login header leads to phone entry like the items
        SharedPreferencesUtility.saveCabType(app, NVS.STORE_USER);
        launch();
        click(R.id.cuahangButton);
        // The guest store's menu lacks the tag 6 row that a logged-in store has in
        // logoutAsksFirst.
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 5), menuTags());
        // Row 0 is the login header; tapping it leads to phone entry.
        tap(0);
        assertTrue(shows("Fragment_nhapdienthoai"));

        // a group leader: each item opens its screen and is highlighted
        UserData leader = TestServer.login("0907770002", NVS.WINDER_USER);
        // Making the winder lead a group on the server and logging in again gives an account whose
        // menu adds tag 66, as role 6 does in menuPerAccountAndRole.
        People.of(server).addGroup("Nhom Q1", leader.getId());
        TestServer.login("0907770002", NVS.WINDER_USER);
        launch();
        assertEquals(Arrays.asList(-1, -2, 0, 2, 3, 5, 6, 66, 7), menuTags());
        String[] screens = {"Fragment_thongbao", "Fragment_donhangcho", "Fragment_donhangcuaban",
                "IncomeReportFragment", "Fragment_windbook", "Fragment_QLwindgroup"};
        // Rows 2 to 7 open these six screens in order; the highlight is checked for the first five
        // only.
        for (int i = 0; i < screens.length; i++) {
            tap(i + 2);
            assertTrue(screens[i], shows(screens[i]));
            if (i < 5) {
                assertTrue(screens[i], menuItem(i + 2).selected);
            }
        }

        // the ready row switches the winder's availability, kept by the server
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        // Row 1's switch is the last child of its layout_item.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.layout_item);
        Switch available = (Switch) row.getChildAt(row.getChildCount() - 1);
        assertFalse(available.isChecked());
        // TestServer.reply returns the server's answer to the click: available becomes 1, and a
        // fresh login reads the same value back.
        assertEquals(1, TestServer.reply(ResponeUpdateUserInfo.class, available::performClick).getMsg().getAvailable());
        assertEquals(1, TestServer.login("0907770002", NVS.WINDER_USER).getAvailable());
    }

    @Test
    public void backKeyOfAWinder() throws Exception {
        TestServer.login("0907770003", NVS.WINDER_USER);
        launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // With the drawer open, back only closes it and the screen stays.
        back();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(shows("Fragment_donhangcuaban"));

        // leaving the new-order form asks first
        Bundle args = new Bundle();
        args.putInt("OrderCode", 1);
        args.putString("FromName", "An");
        NewOrdersInputFragment form = new NewOrdersInputFragment();
        form.setArguments(args);
        main.changeFragment(form, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        idle();
        back();
        // Back on the form opens huymess; the negative answer keeps the form, and a later positive
        // answer returns to Fragment_donhangcuaban.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.huymess), String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shows("NewOrdersInputFragment"));
        back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shows("Fragment_donhangcuaban"));

        // the root screen exits on the second press only
        back();
        // The first back on the root screen shows thongbaothoat and keeps the activity; the second
        // finishes it.
        assertEquals(app.getString(R.string.thongbaothoat), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    /** The routes that depend on the account type and login: phone entry, quick order, the chooser. */
    @Test
    public void backRoutingPerAccount() throws Exception {
        SharedPreferencesUtility.saveCabType(app, NVS.STORE_USER);
        launch();
        click(R.id.cuahangButton);
        // In the guest store's drawer, row 3 leads to phone entry, the same route storeLogsIn
        // takes.
        tap(3);
        assertTrue(shows("Fragment_nhapdienthoai"));
        back(); // a store's phone entry pops back
        assertTrue(shows("Fragment_dathangnhanh"));
        back(); // a guest's quick order goes back to the chooser
        assertTrue(shows("Fragment_choosefunc"));
        assertFalse(shows("Fragment_dathangnhanh"));

        click(R.id.giaonhanButton);
        assertTrue(shows("Fragment_nhapdienthoai"));
        back(); // a winder's phone entry goes back to the chooser
        assertTrue(shows("Fragment_choosefunc"));

        // a logged-in store's quick order exits on the second press
        SharedPreferencesUtility.saveCabType(app, NVS.STORE_USER);
        // With the login flag saved and store as type, Fragment_dathangnhanh becomes a root that
        // exits, unlike the guest's quick order above that went back to the chooser.
        SharedPreferencesUtility.saveLogin(app, true);
        main.changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        idle();
        back();
        assertTrue(shows("Fragment_dathangnhanh"));
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutAsksFirst() throws Exception {
        TestServer.login("0907770009", NVS.STORE_USER);
        launch();
        // A notification row is stored so the positive answer can be checked to empty the
        // notification table.
        OrderItemData row = new OrderItemData();
        row.setId(5);
        new NotificationDatabaseHandler(app).addData(row);
        // Row 7, tag 6, is the logout row of a logged-in store.
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 5, 6), menuTags());
        tap(7);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dangxuatMess), String.valueOf(shadowOf(ask).getMessage()));
        // The negative answer changes nothing: flag, user row and screen stay.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(SharedPreferencesUtility.getIsLogin(app));
        assertNotNull(new UserDatabaseHandler(app).getUserData());
        assertTrue(shows("Fragment_dathangnhanh"));

        tap(7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive answer clears the flag, sets the user id to 0 and the token to "", stops
        // LocationService, deletes the stored user and notifications, drops the user from
        // BaseApplication and shows the chooser.
        assertFalse(SharedPreferencesUtility.getIsLogin(app));
        assertEquals(0, SharedPreferencesUtility.getUserId(app));
        assertEquals("", SharedPreferencesUtility.getToken(app));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(new UserDatabaseHandler(app).getUserData());
        assertNull(BaseApplication.getInstance().getUserData());
        assertTrue(new NotificationDatabaseHandler(app).getListItem(0).isEmpty());
        assertTrue(shows("Fragment_choosefunc"));
        // A fresh launch still opens the chooser, so the logout lasts across starts.
        launch();
        assertTrue(shows("Fragment_choosefunc"));
    }

    @Test
    public void pushRegistrationAfterLogin() throws Exception {
        // A login through the screens must start LocationService and then the registration
        // service; startedService fails if either is missing.
        storeLogsIn("0907770007");
        startedService(LocationService.class);
        Intent start = startedService(RegistrationIntentService.class);
        // The registration service is run by hand with the intent the app used; the await returns
        // the GCM id once the server holds one for the user.
        Robolectric.buildService(RegistrationIntentService.class, start).create().startCommand(0, 1);
        final int id = SharedPreferencesUtility.getUserId(app);
        String stored = TestServer.await(() -> People.of(server).gcmId(id).isEmpty() ? null : People.of(server).gcmId(id));
        // read after the service made and kept it, so the two don't race to make it
        assertEquals(InstanceID.getInstance(app).getToken("windeliv", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null), stored);
    }

    @Test
    public void pushMessageStoredNotifiedAndOpened() throws Exception {
        UserData winder = TestServer.login("0907770005", NVS.WINDER_USER);
        UserData store = TestServer.login("0907770006", NVS.STORE_USER);
        launch();
        // Two orders of the store; drawer row 1 opens the notification list, which must update
        // while it is shown.
        int first = newOrder(store), second = newOrder(store);
        tap(1);
        assertTrue(shows("Fragment_thongbao"));
        ListView list = (ListView) main.findViewById(R.id.listView_thongbao);

        // the winder's app tells the store: order 1 accepted, order 2 accepted, order 1 cancelled
        int[][] sent = {{first, 2}, {second, 2}, {first, 3}};
        // Each request makes the server push the store; the pushes are then delivered in the order
        // they were sent.
        for (int[] push : sent) {
            TestServer.ask(new RequestNotificationV31(winder.getId(), winder.getToken(), push[0], store.getId(), "", push[1]),
                    ResponeNotificationV2.class);
        }
        for (Map<String, String> push : People.of(server).pushesFor(store.getId())) {
            deliver(push);
        }
        // Three pushes leave two rows: the first order's later push replaces its earlier one, so
        // row 0 is that order with type 3 and row 1 the second order with type 2.
        List<OrderItemData> rows = new NotificationDatabaseHandler(app).getListItem(0);
        assertEquals(2, rows.size());
        assertEquals(first, rows.get(0).getId());
        assertEquals(3, rows.get(0).getType_notification());
        assertEquals(second, rows.get(1).getId());
        assertEquals(2, list.getAdapter().getCount());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One system notification per order, with the order id as notification id; the type 3 one
        // is titled huydonhang.
        assertEquals(2, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(first);
        assertEquals(app.getString(R.string.huydonhang), shown.extras.getString(Notification.EXTRA_TITLE));

        // tapping it opens the notification list in the running app
        main.changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        idle();
        assertFalse(shows("Fragment_thongbao"));
        // The notification's content intent is handed to the running activity as a new intent, as
        // a tap on it would do.
        main.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        idle();
        assertTrue(shows("Fragment_thongbao"));

        // logged out, nothing is stored or shown
        SharedPreferencesUtility.saveLogin(app, false);
        TestServer.ask(new RequestNotificationV31(winder.getId(), winder.getToken(), second, store.getId(), "", 3),
                ResponeNotificationV2.class);
        List<Map<String, String>> pushes = People.of(server).pushesFor(store.getId());
        deliver(pushes.get(pushes.size() - 1));
        assertEquals(2, shadowOf(manager).size());
        assertEquals(2, new NotificationDatabaseHandler(app).getListItem(0).get(1).getType_notification());
    }

    @Test
    public void locationReportsOfALoggedInApp() throws Exception {
        UserData store = TestServer.login("0907770008", NVS.STORE_USER);
        // Activated is 1 before launch and must read 0 after the service has reported.
        SharedPreferencesUtility.saveActivated(app, 1);
        launch();
        Intent start = startedService(LocationService.class);
        // Before the service runs, the server has no position for the store.
        assertTrue(People.of(server).positions(store.getId()).isEmpty());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        // await returns the list once the server has at least one position; only the first is
        // checked.
        List<double[]> positions = TestServer.await(() -> People.of(server).positions(store.getId()).isEmpty()
                ? null : People.of(server).positions(store.getId()));
        assertEquals(10.7769, positions.get(0)[0], 1e-6);
        assertEquals(106.7009, positions.get(0)[1], 1e-6);
        assertNotNull(TestServer.await(() -> SharedPreferencesUtility.getActivated(app) == 0 ? true : null));
        // each location request (splash, service) replaces the last one's listener
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // One GPS listener remains although both the splash screen and the service asked for
        // updates.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // a stopped service's timer is cancelled: it takes no more reports
        service.destroy();
        try {
            // After destroy, another start command must throw IllegalStateException; if it
            // returns, fail ends the test.
            service.startCommand(0, 2);
            fail("the timer still runs");
        } catch (IllegalStateException expected) {
        }
    }

    /** setupMenuLeft: the store's menu with and without a user, and a winder's per role. */
    @Test
    public void menuPerAccountAndRole() throws Exception {
        launch();
        // The store's menu without a user has seven rows; with a user a row tagged 6 is added and
        // row 2 is selected.
        main.setupMenuLeft(null, NVS.STORE_USER);
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 5), menuTags());
        main.setupMenuLeft(user("2"), NVS.STORE_USER);
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 5, 6), menuTags());
        assertTrue(menuItem(2).selected);
        // Login flag, store type and user are set so that the tap on row 6, tag 5, opens
        // Fragment_windbook.
        SharedPreferencesUtility.saveLogin(app, true);
        SharedPreferencesUtility.saveCabType(app, NVS.STORE_USER);
        BaseApplication.getInstance().setUserData(user("2"));
        tap(6); // tag 5: a store's windbook
        assertTrue(shows("Fragment_windbook"));
        // Role 1 adds tag 33 after tag 0, role 6 adds tag 66 before 7, and roles 3, 5 and 4 get
        // the plain list; for each, row 1 has its notification flag at 1 and the row tagged 3 is
        // selected.
        String[] roles = {"1", "3", "5", "6", "4"};   // any other role: a plain winder's menu
        List<?>[] menus = {Arrays.asList(-1, -2, 0, 33, 2, 3, 5, 6, 7), Arrays.asList(-1, -2, 0, 2, 3, 5, 6, 7),
                Arrays.asList(-1, -2, 0, 2, 3, 5, 6, 7), Arrays.asList(-1, -2, 0, 2, 3, 5, 6, 66, 7),
                Arrays.asList(-1, -2, 0, 2, 3, 5, 6, 7)};
        for (int i = 0; i < roles.length; i++) {
            main.setupMenuLeft(user(roles[i]), NVS.WINDER_USER);
            assertEquals(roles[i], menus[i], menuTags());
            assertEquals(1, menuItem(1).getIsNotifi());
            assertTrue(menuItem(menuTags().indexOf(3)).selected);
        }
        SharedPreferencesUtility.saveCabType(app, NVS.WINDER_USER);
        main.setupMenuLeft(user("1"), NVS.WINDER_USER);
        tap(3); // tag 33: quick order for an admin
        assertTrue(shows("Fragment_dathangnhanh"));
    }

    private static UserData user(String role) {
        // Only the role and a name are set, which is what setupMenuLeft is given here.
        UserData user = new UserData();
        user.setRole_id(role);
        user.setFirst_name("An");
        user.setLast_name("Le");
        return user;
    }

    /** A push about an order in status 1 is stored for a winder (role 3) without a system notification; a leader gets one. */
    @Test
    public void pushNotifiesByStatusAndRole() throws Exception {
        UserData winder = TestServer.login("0907770010", NVS.WINDER_USER);
        UserData store = TestServer.login("0907770011", NVS.STORE_USER);
        int order = newOrder(store);
        // The winder moves the order to status 1, then the store's app sends the winder a type 2
        // notification; its first push is kept and delivered twice.
        assertEquals(0, TestServer.ask(new RequestUpdateStatus(winder.getId(), winder.getToken(), order, 1, 10.78, 106.7, ""),
                ResponseUpdateStatus.class).getErrorCode());
        TestServer.ask(new RequestNotificationV31(store.getId(), store.getToken(), order, winder.getId(), "", 2),
                ResponeNotificationV2.class);
        Map<String, String> push = People.of(server).pushesFor(winder.getId()).get(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Logging in again before each delivery loads the winder's current role: 3 at first, 6
        // after setRole.
        TestServer.login("0907770010", NVS.WINDER_USER);
        BaseApplication.getInstance().setUserData(null); // the push starts the app's process
        deliver(push);
        // The push is stored under the order id but shows no system notification for role 3.
        assertEquals(order, new NotificationDatabaseHandler(app).getListItem(0).get(0).getId());
        assertEquals(0, shadowOf(manager).size());

        People.of(server).setRole(winder.getId(), "6");
        TestServer.login("0907770010", NVS.WINDER_USER);
        deliver(push);
        // Delivering the same push again keeps one row, and role 6 gets a notification titled
        // capnhattrangthai under the order id.
        assertEquals(1, new NotificationDatabaseHandler(app).getListItem(0).size());
        assertEquals(app.getString(R.string.capnhattrangthai),
                shadowOf(manager).getNotification(order).extras.getString(Notification.EXTRA_TITLE));
    }

    /** A guest store reaches phone entry from the drawer and logs in on the phone and code screens. */
    private void storeLogsIn(String phone) throws Exception {
        // The same route as loginByPhone but for a guest store, with the terms box checked before
        // confirming; it ends on Fragment_donhangcho with the logged-in store's menu.
        SharedPreferencesUtility.saveCabType(app, NVS.STORE_USER);
        launch();
        click(R.id.cuahangButton);
        tap(3);
        type(R.id.edit_phone_num, phone);
        click(R.id.check_term);
        click(R.id.btnXacNhan);
        TestServer.await(() -> shows("Fragment_dangnhap") ? true : null);
        typeCode(server.lastActiveCode(phone));
        click(R.id.btnDangNhap);
        assertNotNull(TestServer.await(() -> shows("Fragment_donhangcho") ? true : null));
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 5, 6), menuTags());
    }

    /** The last start of this service. */
    private Intent startedService(Class<?> service) {
        Intent found = null;
        // Every recorded start is scanned and the last match kept, so a service started twice
        // yields its later intent.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                found = i;
            }
        }
        assertNotNull(service.getSimpleName() + " not started", found);
        return found;
    }

    private int newOrder(UserData store) throws Exception {
        // Each order uses the store's phone and one fixed address; the server's reply gives the
        // new order's id.
        return TestServer.ask(new RequestNewOrder(store.getId(), store.getToken(), store.getPhone(), 10.7769, 106.7009,
                "1 Le Loi, Quan 1"), OrderCreateRespone.class).getMessages().getId();
    }

    /** Hands a push to the app as GCM does: an intent to the listener service, "from" and the data as extras. */
    private void deliver(Map<String, String> push) {
        // The action and the "from" extra shape the intent as a GCM delivery; idle after the start
        // command runs what the service queued on the main looper.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", "windeliv");
        for (Map.Entry<String, String> e : push.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private void back() {
        // onBackPressed is called directly, then idle lets fragment changes finish.
        main.onBackPressed();
        idle();
    }

    private ItemMenuLef menuItem(int position) {
        // The ItemMenuLef at that adapter position, for the selected and notification checks.
        return (ItemMenuLef) ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getItem(position);
    }

    /** Opens the drawer and taps the row at this position. */
    private void tap(int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** A GSM SMS-DELIVER PDU from this number with this text (7-bit default alphabet). */
    private static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The leading "+" is dropped, and the address length is written as a count of digits, not
        // bytes.
        String digits = from.substring(1);
        out.write(0);
        out.write(0x04);
        out.write(digits.length());
        out.write(0x91);
        // Digits are packed two per byte, the second of each pair in the high nibble, and an odd
        // last digit is paired with F: "84901000999" gives 0x48, 0x09, 0x01, 0x00, 0x99, 0xF9.
        for (int i = 0; i < digits.length(); i += 2) {
            out.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | digits.charAt(i) - '0');
        }
        out.write(new byte[]{0, 0, 0x62, 0x10, 0x10, 0, 0, 0, 0}, 0, 9);
        // After the fixed bytes, the text length is written in characters, each taking 7 bits.
        out.write(text.length());
        // Each character adds 7 bits above those left in acc, and every full byte is written low
        // bits first and shifted out: the first character leaves 7 bits, the second makes 14, so
        // one byte is written and 6 bits stay for the next.
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>= 8) {
                out.write(acc & 0xFF);
            }
        }
        // Leftover bits form a final partial byte; eight characters fill exactly seven bytes,
        // leaving bits at 0, so nothing more is written.
        if (bits > 0) {
            out.write(acc);
        }
        return out.toByteArray();
    }
}
