/*
 * Robolectric tests that drive MainActivity against TestServer. Each test logs users in on the
 * server and arranges groups through People and direct form POSTs. It then launches the app as the
 * account logged in last and clicks through the drawer, the windbook, group pages, albums and the
 * leader's screens, asserting on views, dialogs and the pushes People recorded. Asynchronous
 * replies are awaited with until, which advances the main looper's clock in small steps with a
 * real-time limit. setUp resets static fragment flags and the saved user. The controller is torn
 * down before each relaunch and after each test. Helpers read list rows by building views from the
 * adapter, so rows off screen count too.
 */
package com.galremex.app.windeliv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestBitmap;
import com.galremex.app.windeliv.Events.RequestFeedPost;
import com.galremex.app.windeliv.Events.RequestGetFileList;
import com.galremex.app.windeliv.Events.RequestUpdateFeedPost;
import com.galremex.app.windeliv.Events.RequestWinderList;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemMenuLef;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.WinderListRespone;
import com.galremex.app.windeliv.fragment.AlbumFragment;
import com.galremex.app.windeliv.fragment.Fragment_capnhatthongtinnhom;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;
import com.galremex.app.windeliv.fragment.Fragment_doiava;
import com.galremex.app.windeliv.fragment.Fragment_doicover;
import com.galremex.app.windeliv.fragment.Fragment_donhangcuaban;
import com.galremex.app.windeliv.fragment.Fragment_thongtincanhan;
import com.galremex.app.windeliv.fragment.Fragment_thongtinnhom;
import com.galremex.app.windeliv.fragment.Fragment_windbook;
import com.galremex.app.windeliv.fragment.Fragment_windergroup;
import com.galremex.app.windeliv.fragment.Fragment_yeucauthamgia;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import windeliv.standin.People;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Winder groups and the windbook (issue 9), through MainActivity and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {
    /**
     * Server-side helper bound to TestServer's instance. addGroup returns the new group's id, and
     * pushesFor returns the pushes sent to a user in order.
     */
    private People people;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        people = People.of(TestServer.get());
        // Static flags keep their values between tests in one JVM, so each test starts from false.
        Fragment_choosefunc.isPassed = false;
        Fragment_thongtinnhom.leaveGroup = false;
        BaseApplication.getInstance().setUserData(null);
        StartApp.deviceOn();
        // Registers MediaStandIn for the MediaStore authority, so the camera's output URI and
        // gallery reads resolve inside the test.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        StartApp.dropStaleSubscribers();
    }


    /**
     * Null until the first launch; tearDown checks for that.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();   // its screens leave the bus, which outlives the test
        }
    }

    /** Launches the app for the account logged in last, closing the one launched before. */
    private MainActivity launch() throws Exception {
        // Destroys the previous activity first, so only one MainActivity's screens are on the bus
        // at a time.
        tearDown();
        controller = StartApp.launch();
        main = controller.get();
        StartApp.settle();
        return main;
    }

    /** A form POST to the stand-in, as another device of a user would send it. */
    private static String post(String path, String... fields) throws Exception {
        // base_url comes from the app's own resources, so these requests reach the same server the
        // app uses.
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // fields alternate name and value, and only values are URL-encoded. post(p, "a", "1", "b",
        // "x y") sends a=1&b=x+y. An odd count throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the body means the request has completed before the caller goes on. An HTTP
        // error status throws from getInputStream.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Opens a group's page from the windbook's group tab (drawer tag 5 for a store, 6 for a winder). */
    private ListView openGroup(int tag, String name) throws Exception {
        drawer(tag);
        view(R.id.btnnhom).performClick();
        ((EditText) view(R.id.search)).setText(name);
        ListView list = view(R.id.listview_wind);
        // Waits until the search narrows the list to one row with exactly that name, so the click
        // opens that group and not a partial match.
        until(() -> list.getCount() == 1 && rows(list, R.id.txtName).get(0).equals(name));
        click(list, 0);
        ListView page = view(R.id.listviewThongtinnhom);
        // The page counts as loaded once it has more than the header row and the thamgiaProfile
        // button exists.
        until(() -> page.getCount() > 1 && view(R.id.thamgiaProfile) != null);
        return page;
    }

    /** The message of the alert shown last, or null. */
    private static String told() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or a dialog that is not an AlertDialog, gives null, so until(() ->
        // x.equals(told())) keeps waiting.
        return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
    }

    private void press(int id) {
        view(id).performClick();
        // Idling the main looper runs the work the click queued before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The message of the dialog shown last; answers it with its positive button. */
    private static String answer() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(d).getMessage().toString();
        // The latest dialog must be an AlertDialog with a positive button; the message is read
        // before the click closes it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 60×40 RGB PNG in the app's cache directory; a reused name overwrites the earlier
        // file.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Uploads n pictures as this user through the app's own API client: each as the group's avatar
     *  and cover (both go to the group's album) or to the user's album. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void upload(UserData u, boolean group, int n) throws Exception {
        // An array so the anonymous callback can increment it; until polls it.
        final int[] done = {0};
        Callback counted = new Callback() {
            public void success(Object o, Response r) {
                done[0]++;
            }

            public void failure(RetrofitError e) {
                // A failed upload is rethrown from the callback. The failure then surfaces while
                // until idles the looper, instead of only as a timeout.
                throw e;
            }
        };
        for (int i = 0; i < n; i++) {
            TypedFile file = new TypedFile("image/png", png("p" + i + ".png"));
            if (group) {
                // For a group upload the same file goes in as both picture arguments, and the
                // remaining arguments are null or zero.
                BaseApplication.getInstance().getService().group_info_update(u.getId(), u.getToken(), file, file, null, null, 0, 0, counted);
            } else {
                BaseApplication.getInstance().getService().uploadFileGallery(u.getId(), u.getToken(), file, "gallery", u.getId(), counted);
            }
        }
        until(() -> done[0] == n);
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String str(int id) {
        return main.getString(id);
    }

    private void drawer(int tag) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Items are matched by tag, so the test does not depend on where an item sits in the
            // drawer.
            if (((ItemMenuLef) drawer.getItemAtPosition(i)).getTag() == tag) {
                // The view argument is null; the list's item click listener receives the position.
                drawer.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A drawer without that tag fails the test here, instead of silently clicking nothing.
        throw new AssertionError("no drawer item " + tag);
    }

    /** Runs the main looper, its clock going on (Picasso delivers after a delay), until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Each pass checks the condition and asserts that 20 s of real time have not run out. It
        // then advances the main looper by 20 ms and sleeps 10 ms so work off the main thread can
        // progress.
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private android.support.v4.app.Fragment shown(Class<?> screen) {
        // A fragment is found by its class's simple name used as the tag. One that is added but
        // not visible counts as not shown.
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(screen.getSimpleName());
        return f != null && f.isVisible() ? f : null;
    }

    private void click(ListView list, int position) {
        // setSelection first brings the row on screen, so getChildAt finds it for
        // performItemClick.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of this view in every row of the list. */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is built per row with no convertView, so off-screen rows are read too.
            // A row without the id gives null.
            TextView v = list.getAdapter().getView(i, null, list).findViewById(id);
            texts.add(v == null ? null : v.getText().toString());
        }
        return texts;
    }

    private static void pull(View swipe) {
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y value: DOWN at 10, MOVE to 200, UP at 400, all at x 50
        // with one timestamp. Together they make the downward pull that triggers the refresh.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
    }

    private String profilePhone() {
        // The phone comes from the WinderData the profile screen was opened with, not from its
        // views.
        return ((WinderData) shown(Fragment_thongtincanhan.class).getArguments().getSerializable("data")).getPhone();
    }

    private void back() throws Exception {
        main.onBackPressed();
        StartApp.settle();
    }

    private static void name(UserData u, String firstName) throws Exception {
        // Changes the first name on the server through the update endpoint, outside the app.
        post("/user_info_update", "userid", "" + u.getId(), "token", u.getToken(), "first_name", firstName);
    }

    private ItemMenuLef selectedMenu() {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Returns the first item whose selected field is set, or null when none is.
            if (((ItemMenuLef) drawer.getItemAtPosition(i)).selected) {
                return (ItemMenuLef) drawer.getItemAtPosition(i);
            }
        }
        return null;
    }

    /** Types into the input popup shown last and saves it. */
    private static void enter(String text) {
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edtNhap)).setText(text);
        tap(popup, R.id.layoutLuu);
    }

    /** Waits for the picture in the crop screen and takes the crop. */
    private void crop(Class<?> screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView crop = shown(screen).getView().findViewById(R.id.img_crop);
        // The crop image loads asynchronously, so layout_xong is pressed only once the image has a
        // drawable.
        until(() -> crop.getDrawable() != null);
        press(R.id.layout_xong);
        until(() -> shown(Fragment_capnhatthongtinnhom.class) != null);
    }

    /** The leader's group's avatar and cover URLs on the stand-in. */
    private static String[] groupPictures(UserData leader) throws Exception {
        // Reads the group straight from the server, so the check does not depend on what the app
        // shows.
        JsonObject g = JsonParser.parseString(post("/get_group_by_leader", "userid", "" + leader.getId(), "token", leader.getToken()))
                .getAsJsonObject().getAsJsonObject("msg");
        return new String[]{g.get("avatar").getAsString(), g.get("cover_photo").getAsString()};
    }

    @Test
    public void windbookListsPagesRefreshesSearchesAndOpensWindersAndGroups() throws Exception {
        UserData leader = TestServer.login("0913000100", 2);
        // With the leader, eleven winders exist, one more than the first page of 10.
        for (int i = 1; i <= 10; i++) {
            TestServer.login("09130001" + (10 + i), 2);
        }
        people.addGroup("Nhóm Gió", leader.getId());
        UserData store = TestServer.login("0913000199", 1);
        launch();
        drawer(5);
        ListView list = view(R.id.listview_wind);
        until(() -> list.getCount() == 10);
        // Scrolling to the last row of the first page loads the next page, which holds the
        // eleventh winder.
        list.setSelection(9);
        until(() -> list.getCount() > 10);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Refreshing goes back to the first page only, so the count returns to 10.
        pull(view(R.id.swipe_rf_listview));
        until(() -> list.getCount() == 10);

        // the next page, a winder's profile and back: the list comes back whole, and search still works
        list.setSelection(9);
        until(() -> list.getCount() > 10);
        click(list, 10);
        assertEquals(rows(list, R.id.txtphonewind).get(10), profilePhone());
        back();
        until(() -> list.getCount() >= 10);
        // Every phone appears once, so coming back from the profile did not append a page twice.
        assertEquals(list.getCount(), new HashSet<String>(rows(list, R.id.txtphonewind)).size());
        ((EditText) view(R.id.search)).setText("0913000115");
        until(() -> list.getCount() == 1);
        pull(view(R.id.swipe_rf_listview));     // a refresh keeps the search
        until(() -> view(R.id.prg_loading).getVisibility() != View.VISIBLE);
        assertEquals(Arrays.asList("0913000115"), rows(list, R.id.txtphonewind));
        click(list, 0);
        assertEquals("0913000115", profilePhone());
        back();

        view(R.id.layout_close).performClick();
        // Switches the windbook to its group tab.
        view(R.id.btnnhom).performClick();
        Fragment_windbook book = (Fragment_windbook) shown(Fragment_windbook.class);
        TestServer.searchClient(book, false);   // a failed search is told, and searching goes on
        ((EditText) view(R.id.search)).setText("Nhóm");
        until(() -> str(R.string.loimang).equals(told()));
        // sent counts the searches this client sends.
        AtomicInteger sent = TestServer.searchClient(book, true);
        ((EditText) view(R.id.search)).setText("Nhóm Gió");
        until(() -> sent.get() > 0);
        StartApp.settle();
        assertEquals(1, sent.get());            // only the group tab's search stream is live
        // a winder page that comes late stays off the group tab
        TestServer.ask(new RequestWinderList(1, store.getId(), store.getToken(), new ArrayList<WinderData>(), ""), WinderListRespone.class);
        assertEquals(1, list.getCount());
        // The row still shows the group found by the search, not a winder.
        assertEquals("Nhóm Gió", rows(list, R.id.txtName).get(0));
        click(list, 0);
        until(() -> view(R.id.nameProfile) != null); // the header is built when the group's reply arrives
        assertEquals("Nhóm Gió", ((TextView) view(R.id.nameProfile)).getText().toString());
    }

    @Test
    public void groupPageShowsTheHeaderAndMembersAndOpensAMember() throws Exception {
        UserData leader = TestServer.login("0913000200", 2);
        UserData member = TestServer.login("0913000201", 2);
        // Leader and member form the group; the asker below only requests to join.
        int group = people.addGroup("Nhóm Mây", leader.getId(), member.getId());
        post("/user_info_update", "userid", "" + member.getId(), "token", member.getToken(), "address", "12 Hàm Nghi");
        leader = TestServer.login("0913000200", 2);
        post("/group_info_update", "userid", "" + leader.getId(), "token", leader.getToken(), "description", "Nhanh như mây");
        UserData asker = TestServer.login("0913000202", 2);
        post("/request_join_group", "userid", "" + asker.getId(), "token", asker.getToken(), "group_id", "" + group);
        // The viewer logged in last is a store, type 1, so the group is reached from drawer tag 5.
        TestServer.login("0913000299", 1);
        launch();
        ListView page = openGroup(5, "Nhóm Mây");
        assertEquals("Nhóm Mây", text(view(R.id.nameProfile)));
        assertNull(view(R.id.viewThanhVien));                // the join-request badge is the leader's only
        assertEquals("2", text(view(R.id.thanhvienProfile)));
        assertEquals("0", text(view(R.id.yeuthichProfile)));
        assertEquals("Nhanh như mây", text(view(R.id.sloganProfile)));
        // Three rows: the group header and the two members. The pending asker is not listed.
        assertEquals(3, page.getCount());
        assertEquals(Arrays.asList("0913000200", "0913000201"), rows(page, R.id.txtphonewind).subList(1, 3));
        click(page, 0);                                      // the header is the group, no member
        assertNull(shown(Fragment_thongtincanhan.class));
        // Row 1 is the leader and row 2 the member, in the order addGroup received them.
        click(page, 2);
        assertEquals("0913000201", profilePhone());
        until(() -> view(R.id.addressProfile) != null);
        assertEquals("12 Hàm Nghi", text(view(R.id.addressProfile)));
    }

    @Test
    public void aWinderAsksToJoinAMemberLeavesAndAStoreLikes() throws Exception {
        UserData leader = TestServer.login("0913000300", 2);
        UserData member = TestServer.login("0913000301", 2);
        UserData other = TestServer.login("0913000302", 2);
        people.addGroup("Nhóm Sông", leader.getId(), member.getId());
        people.addGroup("Nhóm Núi", TestServer.login("0913000304", 2).getId(), other.getId());
        TestServer.login("0913000303", 2);   // an outsider
        launch();
        // Viewed by the outsider, the user logged in last, who belongs to no group.
        openGroup(6, "Nhóm Sông");
        assertEquals(str(R.string.thamgia), text(view(R.id.thamgiaProfile)));
        view(R.id.thamgiaProfile).performClick();
        assertEquals(str(R.string.tgnhom), answer());
        // The join request pushes one notification to the leader.
        until(() -> people.pushesFor(leader.getId()).size() == 1);
        Map<String, String> push = people.pushesFor(leader.getId()).get(0);
        assertEquals("12", push.get("type_notification"));
        assertTrue(push.get("msg").endsWith(str(R.string.yeucatg)));
        // After the confirmation, a second dialog reports the request's outcome.
        assertEquals(str(R.string.yeucauthamgianhommess), answer());

        // in another group already: refused
        TestServer.login("0913000302", 2);
        // This winder already belongs to the other group, so after the confirmation the refusal
        // message appears.
        launch();
        openGroup(6, "Nhóm Sông");
        view(R.id.thamgiaProfile).performClick();
        answer();
        until(() -> str(R.string.thamgianhommess).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));

        // a member leaves
        TestServer.login("0913000301", 2);
        // The member now views the group they belong to.
        launch();
        openGroup(6, "Nhóm Sông");
        until(() -> Fragment_thongtinnhom.leaveGroup);   // the countdown is over: leaving is allowed
        assertEquals(str(R.string.roinhom), text(view(R.id.thamgiaProfile)));
        view(R.id.thamgiaProfile).performClick();
        assertEquals(str(R.string.roinhommess), answer());
        // After leaving, the button offers joining again.
        assertEquals(str(R.string.thamgia), text(view(R.id.thamgiaProfile)));
        until(() -> people.pushesFor(leader.getId()).size() == 2);
        assertEquals("13", people.pushesFor(leader.getId()).get(1).get("type_notification"));

        // a store likes and unlikes
        TestServer.login("0913000399", 1);
        // A store logs in, and the same button now likes and unlikes.
        launch();
        openGroup(5, "Nhóm Sông");
        assertEquals(str(R.string.yeuthich), text(view(R.id.thamgiaProfile)));
        view(R.id.thamgiaProfile).performClick();
        // The like count on the header updates at once.
        assertEquals("1", text(view(R.id.yeuthichProfile)));
        assertEquals(str(R.string.boyeuthich), text(view(R.id.thamgiaProfile)));
        back();
        back();
        // Reopened from the drawer, the page still shows the like, so it was stored on the server.
        openGroup(5, "Nhóm Sông");
        until(() -> "1".equals(text(view(R.id.yeuthichProfile))));
        assertEquals(str(R.string.boyeuthich), text(view(R.id.thamgiaProfile)));
        view(R.id.thamgiaProfile).performClick();
        assertEquals("0", text(view(R.id.yeuthichProfile)));
    }

    @Test
    public void theJoinLeaveAndLikeButtonsFollowTheViewerAndKeepTheirState() throws Exception {
        UserData leader = TestServer.login("0913000400", 2);
        UserData member = TestServer.login("0913000401", 2);
        int group = people.addGroup("Nhóm Đèo", leader.getId(), member.getId());
        TestServer.login("0913000401", 2);
        launch();
        openGroup(6, "Nhóm Đèo");
        // The first tap leaves the group; the second asks to join it again.
        view(R.id.thamgiaProfile).performClick();
        assertEquals(str(R.string.roinhommess), answer());
        view(R.id.thamgiaProfile).performClick();   // left: the button now offers joining
        assertEquals(str(R.string.tgnhom), answer());

        // a leave still pending: a grey label that does nothing
        Fragment_thongtinnhom pending = new Fragment_thongtinnhom();
        // The GroupData is built by hand with is_left_group 0 and shown through changeFragment,
        // without a server reply.
        Bundle args = new Bundle();
        args.putSerializable("data", new Gson().fromJson("{id:" + group + ",name:'Nhóm Đèo',leader_id:" + leader.getId()
                + ",is_left_group:0}", GroupData.class));
        pending.setArguments(args);
        main.changeFragment(pending, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        until(() -> pending.getView() != null && pending.getView().findViewById(R.id.thamgiaProfile) != null);
        View button = pending.getView().findViewById(R.id.thamgiaProfile);
        assertEquals(str(R.string.roinhom), text(button));
        // Comparing the shown dialog count before and after the click checks that none opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        button.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // a leader likes (never joins); the count stays after a member's profile and back
        TestServer.login("0913000400", 2);
        // Back to the leader, who sees the like button, not join or leave, on their own group.
        launch();
        ListView page = openGroup(6, "Nhóm Đèo");
        assertEquals(str(R.string.yeuthich), text(view(R.id.thamgiaProfile)));
        view(R.id.thamgiaProfile).performClick();
        // Row 1 is the leader's own profile; back returns to the group page.
        click(page, 1);
        back();
        until(() -> view(R.id.yeuthichProfile) != null);
        assertEquals(str(R.string.boyeuthich), text(view(R.id.thamgiaProfile)));
        assertEquals("1", text(view(R.id.yeuthichProfile)));
    }

    @Test
    public void theAlbumShowsGroupAndProfilePicturesZoomsAndPicksForTheCrop() throws Exception {
        UserData leader = TestServer.login("0913000500", 2);
        people.addGroup("Nhóm Ảnh", leader.getId());
        leader = TestServer.login("0913000500", 2);
        // One group upload (avatar and cover) and one upload to the leader's own album.
        upload(leader, true, 1);
        upload(leader, false, 1);
        launch();
        ListView page = openGroup(6, "Nhóm Ảnh");
        press(R.id.hinhanhProfile);
        GridView grid = view(R.id.gridView);
        // The group's album holds two pictures, both from the single group upload.
        until(() -> grid.getCount() == 2);
        // A tap on the second picture opens the zoom popup.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialogPhongToAnh);
        tap(ShadowDialog.getLatestDialog(), R.id.layoutcontent);
        back();

        click(page, 1);   // the leader's own profile: its album
        press(R.id.hinhanhProfile);
        GridView own = view(R.id.gridView);
        // Only the user-album upload appears in the leader's own album.
        until(() -> own.getCount() == 1);
        back();
        back();

        // as a picker: the group info's avatar, changed from the album, opens the crop screen
        until(() -> view(R.id.settingsProfile) != null);
        // Settings on the group page opens the group info, where the avatar is changed.
        press(R.id.settingsProfile);
        view(R.id.change_ava).performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.layout_doianh);
        tap(ShadowDialog.getLatestDialog(), R.id.layout_anhtrongthuvien);
        GridView picker = ((AlbumFragment) shown(AlbumFragment.class)).getView().findViewById(R.id.gridView);
        until(() -> picker.getCount() == 1);
        picker.performItemClick(picker.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RequestBitmap picked = (RequestBitmap) shown(Fragment_doiava.class).getArguments().getSerializable("data");
        // The picked picture is passed on by its server URL, which points at the local loopback
        // address.
        assertTrue(picked.getUrl().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void theAlbumPagesByTenAndStopsAtTheEnd() throws Exception {
        UserData winder = TestServer.login("0913000600", 2);
        // Twelve pictures: one full page of 10 and a page of 2.
        upload(winder, false, 12);
        launch();
        // Counts the RequestGetFileList events posted on the app's bus while the album loads.
        final int[] requests = {0};
        Object counter = new Object() {
            @Subscribe
            public void on(RequestGetFileList request) {
                requests[0]++;
            }
        };
        main.getBus().register(counter);
        drawer(6);
        ((EditText) view(R.id.search)).setText("0913000600");
        ListView list = view(R.id.listview_wind);
        until(() -> list.getCount() == 1);
        click(list, 0);
        press(R.id.hinhanhProfile);
        GridView grid = view(R.id.gridView);
        until(() -> grid.getCount() == 12);
        // The counter stays registered through settle, so requests posted late are counted too.
        StartApp.settle();
        main.getBus().unregister(counter);
        assertEquals(12, grid.getCount());
        assertTrue("requests: " + requests[0], requests[0] <= 3);   // offsets 0, 10 and the empty 20
    }

    @Test
    public void theLeaderManagesTheGroupAndApprovesOrRejectsRequests() throws Exception {
        UserData leader = TestServer.login("0913000700", 2);
        UserData member = TestServer.login("0913000701", 2);
        UserData an = TestServer.login("0913000702", 2);
        UserData binh = TestServer.login("0913000703", 2);
        int group = people.addGroup("Nhóm Lửa", leader.getId(), member.getId());
        name(an, "An");
        name(binh, "Bình");
        // Both users ask to join before the leader's app starts, so two requests are pending.
        for (UserData u : new UserData[]{an, binh}) {
            post("/request_join_group", "userid", "" + u.getId(), "token", u.getToken(), "group_id", "" + group);
        }
        TestServer.login("0913000700", 2);
        launch();
        // Drawer tag 66 opens the leader's own group page without going through the windbook.
        drawer(66);
        ListView page = view(R.id.listviewThongtinnhom);
        until(() -> page.getCount() == 3);
        click(page, 0);                                      // the header is the group, no member
        assertNull(shown(Fragment_thongtincanhan.class));
        assertEquals(66, selectedMenu().getTag());
        assertEquals("Nhóm Lửa", text(view(R.id.nameProfile)));
        // The notifiCount badge shows the two pending requests.
        assertEquals("2", text(view(R.id.notifiCount)));

        press(R.id.viewThanhVien);
        ListView requests = view(R.id.listview_yeucau);
        until(() -> requests.getCount() == 2);
        // Each name ends in a space; only first names were set.
        assertEquals(Arrays.asList("An ", "Bình "), rows(requests, R.id.name));
        // Accepting the first request adds that user as a fourth row and closes the request
        // screen.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.chapnhan).performClick();
        until(() -> page.getCount() == 4 && shown(Fragment_yeucauthamgia.class) == null);
        assertEquals("0913000702", rows(page, R.id.txtphonewind).get(3));
        // The accepted user receives one push naming the group.
        Map<String, String> push = people.pushesFor(an.getId()).get(0);
        assertEquals("8", push.get("type_notification"));
        assertEquals(str(R.string.nhom) + " Nhóm Lửa " + str(R.string.chapnhanyeucau), push.get("msg"));

        until(() -> "1".equals(text(view(R.id.notifiCount))));
        press(R.id.viewThanhVien);
        ListView rest = view(R.id.listview_yeucau);
        until(() -> rest.getCount() == 1);
        // Rejecting the last request removes the badge and leaves the page at four rows.
        rest.getAdapter().getView(0, null, rest).findViewById(R.id.huyyeucau).performClick();
        until(() -> view(R.id.viewThanhVien) == null && shown(Fragment_yeucauthamgia.class) == null);
        assertEquals(4, page.getCount());
        assertEquals("9", people.pushesFor(binh.getId()).get(0).get("type_notification"));
    }

    @Test
    public void theLeaderAssignsAnOrderWaitingForPickUpToAMember() throws Exception {
        UserData leader = TestServer.login("0913000800", 2);
        UserData an = TestServer.login("0913000801", 2);
        UserData binh = TestServer.login("0913000802", 2);
        people.addGroup("Nhóm Xe", leader.getId(), an.getId(), binh.getId());
        name(an, "An");
        name(binh, "Bình");
        UserData store = TestServer.login("0913000899", 1);
        // The store creates an order at the server; its id and order_code are read from the reply.
        JsonObject order = JsonParser.parseString(post("/order_create", "userid", "" + store.getId(), "token", store.getToken(),
                "from_address", "1 Lê Lợi")).getAsJsonObject().getAsJsonObject("msg");
        String id = order.get("id").getAsString();
        leader = TestServer.login("0913000800", 2);
        // Two updates by the leader put the order in the leader's order list before the app
        // launches.
        post("/order_status_update", "userid", "" + leader.getId(), "token", leader.getToken(), "order_id", id, "status", "1");
        post("/order_batch_update", "userid", "" + leader.getId(), "token", leader.getToken(), "orders", "[{order_id:" + id + "}]");
        launch();
        ListView orders = view(R.id.listView_donhangcuaban);
        until(() -> orders.getCount() == 1);
        click(orders, 0);
        // Confirming the order's popup opens the group's member list for the assignment.
        tap(ShadowDialog.getLatestDialog(), R.id.layoutLuu);
        ListView members = view(R.id.listview_wind);
        until(() -> members.getCount() == 2);
        TestServer.searchClient(shown(Fragment_windergroup.class), false);   // a failed search is told, and searching goes on
        ((EditText) view(R.id.search)).setText("An");
        until(() -> str(R.string.loimang).equals(told()));
        TestServer.searchClient(shown(Fragment_windergroup.class), true);
        ((EditText) view(R.id.search)).setText("Bình");
        until(() -> members.getCount() == 1);
        click(members, 0);
        assertEquals(str(R.string.choose_winder_auction), answer());
        until(() -> shown(Fragment_windergroup.class) == null && shown(Fragment_donhangcuaban.class) != null);
        // The chosen member can now read the order: the reply starts with error 0.
        assertTrue(post("/order_info_get", "userid", "" + binh.getId(), "token", binh.getToken(), "order_id", id).startsWith("{\"error\":0"));
        Map<String, String> push = people.pushesFor(binh.getId()).get(0);
        // The chosen member receives a push whose message contains the order's code.
        assertEquals("2", push.get("type_notification"));
        assertTrue(push.get("msg").contains(order.get("order_code").getAsString()));
    }

    @Test
    public void theLeaderChangesTheGroupsNameSloganAndPictures() throws Exception {
        UserData leader = TestServer.login("0913000900", 2);
        people.addGroup("Nhóm Cũ", leader.getId());
        leader = TestServer.login("0913000900", 2);
        upload(leader, true, 1);
        // The URLs from the first upload, for comparison after the changes.
        String[] before = groupPictures(leader);
        launch();
        drawer(66);
        ListView page = view(R.id.listviewThongtinnhom);
        until(() -> page.getCount() == 2);
        press(R.id.settingsProfile);
        press(R.id.layoutName);
        enter("Nhóm Mới");
        assertEquals("Nhóm Mới", text(view(R.id.txtname)));
        press(R.id.layoutSlogan);
        enter("Giao nhanh");
        assertEquals("Giao nhanh", text(view(R.id.slogan)));

        // a new avatar from the gallery and a new cover from the camera, each through its crop screen
        press(R.id.change_ava);
        tap(ShadowDialog.getLatestDialog(), R.id.layout_doianh);
        tap(ShadowDialog.getLatestDialog(), R.id.layout_taianh);
        // The gallery choice starts an ACTION_PICK; its result is fed back as a PNG file URI.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("gallery.png"))));
        crop(Fragment_doiava.class);
        assertTrue(view(R.id.img_avatar).getTag() instanceof Bitmap);
        press(R.id.change_cover);
        tap(ShadowDialog.getLatestDialog(), R.id.layout_doianh);
        tap(ShadowDialog.getLatestDialog(), R.id.layout_chuphinh);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names an output URI. Writing a PNG there stands in for the camera's
        // picture.
        try (OutputStream photo = main.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(Files.readAllBytes(png("camera.png").toPath()));
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        crop(Fragment_doicover.class);
        assertTrue(view(R.id.img_cover).getTag() instanceof Bitmap);

        // layout_capnhat sends the name, slogan and both pictures in one update.
        press(R.id.layout_capnhat);
        until(() -> shown(Fragment_capnhatthongtinnhom.class) == null && "Nhóm Mới".equals(text(view(R.id.nameProfile))));
        assertEquals("Giao nhanh", text(view(R.id.sloganProfile)));
        String[] after = groupPictures(leader);
        // Both pictures now have new http URLs.
        assertTrue(after[0].startsWith("http") && !after[0].equals(before[0]));
        assertTrue(after[1].startsWith("http") && !after[1].equals(before[1]));

        // from the group page (windbook): a new slogan and the cover removed, shown there at once
        openGroup(6, "Nhóm Mới");
        // Editing from the windbook's group page; the avatar is left untouched.
        press(R.id.settingsProfile);
        press(R.id.layoutSlogan);
        enter("Giao nhanh hơn");
        press(R.id.change_cover);
        tap(ShadowDialog.getLatestDialog(), R.id.layout_xoaanh);
        press(R.id.layout_capnhat);
        until(() -> shown(Fragment_capnhatthongtinnhom.class) == null && "Giao nhanh hơn".equals(text(view(R.id.sloganProfile))));
        // Avatar kept; the cover is stored as an empty string.
        assertEquals(after[0], groupPictures(leader)[0]);
        assertEquals("", groupPictures(leader)[1]);

        // signed in again elsewhere, so the update is refused: the wait ends and the screen stays usable
        press(R.id.settingsProfile);
        // A new login between opening settings and pressing update makes the app's token out of
        // date.
        TestServer.login("0913000900", 2);
        press(R.id.layout_capnhat);
        // The dialog shown last must close even though the update is refused.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(Fragment_capnhatthongtinnhom.class) != null);
    }

    @Test
    public void theGroupInfoPopupsReachNoScreenBeneath() throws Exception {
        UserData leader = TestServer.login("0913001000", 2);
        people.addGroup("Nhóm Gác", leader.getId());
        TestServer.login("0913001000", 2);
        launch();
        final List<Object> feedRequests = new ArrayList<Object>();
        // Collects feed requests posted on the bus while the popups are saved.
        Object listener = new Object() {
            @Subscribe
            public void on(RequestUpdateFeedPost request) {
                feedRequests.add(request);
            }

            @Subscribe
            public void on(RequestFeedPost request) {
                feedRequests.add(request);
            }
        };
        main.getBus().register(listener);
        openGroup(6, "Nhóm Gác");   // over the group page
        press(R.id.settingsProfile);
        press(R.id.layoutName);
        enter("Nhóm Gác Mới");
        press(R.id.layout_back);
        drawer(66);                  // over the leader's management
        until(() -> view(R.id.settingsProfile) != null);
        press(R.id.settingsProfile);
        press(R.id.layoutSlogan);
        enter("Canh gác");
        StartApp.settle();
        main.getBus().unregister(listener);
        // An empty list: neither popup's save was handled as a feed post.
        assertEquals(new ArrayList<Object>(), feedRequests);
    }
}
