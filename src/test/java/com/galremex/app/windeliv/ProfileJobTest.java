/*
 * Runs the app's profile, feed, rating and verification screens end to end under Robolectric
 * against the shared TestServer, tapping real views and waiting on bus events or view state. Each
 * test logs users in on the server, launches MainActivity through start, then navigates by clicks,
 * dialogs and answered activity results. The test registers itself on the Otto bus, so its
 * handlers append every matching event to seen, which count and reply read back. until turns a
 * view or event condition into a wait on TestServer.await. rows forces a layout pass, so list
 * children exist before getChildAt is used.
 */
package com.galremex.app.windeliv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestAddRateUser;
import com.galremex.app.windeliv.Events.RequestFeedPost;
import com.galremex.app.windeliv.Events.RequestRatingUser;
import com.galremex.app.windeliv.Events.ResponeAccessToken;
import com.galremex.app.windeliv.Events.ResponeActive;
import com.galremex.app.windeliv.Events.ResponeAddRate;
import com.galremex.app.windeliv.Events.ResponeUpdateFeed;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.Events.ResponseFeedPost;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.BusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemMenuLef;
import com.galremex.app.windeliv.dataConnect.Connection.Global.RatingData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;
import com.galremex.app.windeliv.ui.DragandcropImage.CropImageView;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import windeliv.standin.Orders;
import windeliv.standin.People;
import windeliv.standin.StandInServer;

import static com.galremex.app.windeliv.StartJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile jobs: profile and feed, editing the profile, ratings and account verification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * The one TestServer used for logins, seeding groups, places and pages, and reading back the
     * delivery codes it holds.
     */
    private StandInServer server;
    private MainActivity main;
    private ActivityController<MainActivity> controller;
    /**
     * Bus events in the order they arrived. JUnit 4 builds a fresh test instance for each test
     * method, so the list starts empty in every test.
     */
    private final List<Object> seen = new ArrayList<>();

    @Subscribe public void on(ResponeUpdateFeed e) { seen.add(e); }
    @Subscribe public void on(ResponeUpdateUserInfo e) { seen.add(e); }
    /**
     * RequestRatingUser is a request, not a reply, so its count measures how many rating pages the
     * screen asked for.
     */
    @Subscribe public void on(RequestRatingUser e) { seen.add(e); }
    @Subscribe public void on(ResponseFeedPost e) { seen.add(e); }
    @Subscribe public void on(ResponeActive e) { seen.add(e); }
    @Subscribe public void on(ResponeAddRate e) { seen.add(e); }
    @Subscribe public void on(ResponeAccessToken e) { seen.add(e); }

    @Before
    public void setUp() throws Exception {
        // isPassed and the application's user are static or singleton state, so they are reset
        // before each launch; otherwise they would carry over from an earlier test.
        Fragment_choosefunc.isPassed = false;
        BaseApplication.getInstance().setUserData(null);
        StartApp.deviceOn();
        server = TestServer.get();
        // Registers MediaStandIn for MediaStore.AUTHORITY, so content lookups made by the gallery
        // and camera paths resolve to a provider inside the test.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        StartApp.dropStaleSubscribers();
        // Registration comes after the stale subscribers are dropped, so the handlers above
        // collect only events posted during this test.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();   // its screens leave the bus, which outlives the test
        }
    }

    /**
     * Counts recorded events with isInstance, so subclasses of type count too; returns 0 when none
     * arrived.
     */
    private int count(Class<?> type) {
        int n = 0;
        for (Object o : seen) {
            n += type.isInstance(o) ? 1 : 0;
        }
        return n;
    }

    /**
     * Destroys any earlier activity first, so only one MainActivity's screens are live; tests call
     * this again after switching to a different login.
     */
    private void start() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = StartApp.launch();
        main = controller.get();
        StartApp.settle();
    }

    /** A winder leading a group with a second member; opens the group page from the drawer. */
    private UserData[] groupPage(String phone, String matePhone) throws Exception {
        // The first logins only provide the ids that addGroup needs.
        UserData me = TestServer.login(phone, NVS.WINDER_USER);
        UserData mate = TestServer.login(matePhone, NVS.WINDER_USER);
        People.of(server).addGroup("Nhóm Quận 1", me.getId(), mate.getId());
        // Both users log in again once the group exists, with the leader last. Each login issues a
        // new token, as the failed-save test relies on, so the returned pair holds current tokens.
        mate = TestServer.login(matePhone, NVS.WINDER_USER);
        me = TestServer.login(phone, NVS.WINDER_USER);
        start();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Clicks every drawer entry whose tag is 66; the loop does not stop at the first match.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((ItemMenuLef) drawer.getItemAtPosition(i)).getTag() == 66) {
                drawer.performItemClick(null, i, i);
            }
        }
        StartApp.settle();
        return new UserData[]{me, mate};
    }

    /** Taps the group page's member row (1: the leader, oneself; 2: the mate) and returns the profile list. */
    private ListView profile(int row) throws Exception {
        final ListView members = (ListView) main.findViewById(R.id.listviewThongtinnhom);
        // Rows 1 and 2 must both exist before row 2 is clicked, so the count has to reach at least
        // 3, with row 0 in front of the members.
        until(() -> members.getCount() > 2);
        members.performItemClick(null, row, row);
        // The fragment alone is not enough: the wait also needs a laid-out first row, because
        // callers read getChildAt(0) straight away.
        until(() -> shows(main, "Fragment_thongtincanhan") && rows().getChildCount() > 0);
        return rows();
    }

    private static void until(final java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Maps false to null, as every await caller here returns null for "not yet", so await
        // keeps polling until the condition holds.
        TestServer.await(() -> done.call() ? true : null);
    }

    private ListView rows() {
        View root = main.getWindow().getDecorView();
        // Measures and lays out the whole window at a fixed 720 by 1280, so the ListView has
        // created its child views. Callers call this again after each data change, because
        // children from an older pass show old rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return (ListView) main.findViewById(R.id.listviewThongtincanhan);
    }

    private static String text(View parent, int id) {
        // Throws if id is missing from parent or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        // Returns the newest dialog created anywhere, even one that has been dismissed; tests
        // therefore check isShowing rather than assume a popup is gone.
        return ShadowDialog.getLatestDialog();
    }

    /** Types into a popup's field and taps its save button (layoutLuu). */
    private static Dialog save(int field, String value) {
        // Returns the dialog so a caller can assert that refused input left it open.
        Dialog d = dialog();
        ((EditText) d.findViewById(field)).setText(value);
        d.findViewById(R.id.layoutLuu).performClick();
        return d;
    }

    private void tap(int id) throws Exception {
        main.findViewById(id).performClick();
        // Settling after the click lets fragment changes and posted events finish before the next
        // lookup.
        StartApp.settle();
    }

    private static File photo(String name) throws IOException {
        // Writes a 400 by 300 solid JPEG at quality 90 into the public Pictures folder, creating
        // the folder if needed. The name decides which path finds it: the camera answer for the
        // cover and the verification photo carry no data.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        f.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff2e7d32);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the activity the screen started for a result (gallery, camera, map). */
    private Intent answer(Intent data) throws Exception {
        // Fails with a NullPointerException if the screen started no activity for a result. Camera
        // callers pass null data, and the started intent is returned so its target or action can
        // be asserted.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
        StartApp.settle();
        return started.intent;
    }

    /** Waits for the picture in the crop screen, then takes the crop. */
    private void crop() throws Exception {
        // The layout pass from rows gives the crop view a size; the wait then holds until it can
        // produce a cropped bitmap, before layout_xong takes it.
        until(() -> rows() != null && ((CropImageView) main.findViewById(R.id.img_crop)).getCroppedBitmap() != null);
        tap(R.id.layout_xong);
    }

    @Test
    public void profileShowsTheHeaderCardThePostsAndOpensRatingsAndAlbum() throws Exception {
        UserData[] us = groupPage("0912100001", "0912100002");
        // The mate's post is sent and answered before any profile opens, so it is on the server
        // when the mate's profile loads.
        main.getBus().post(new RequestFeedPost(us[1].getId(), us[1].getToken(), "Hôm nay giao 5 đơn"));
        until(() -> count(ResponseFeedPost.class) == 1);
        // Row 1 is the leader, the logged-in user, so this is one's own profile.
        ListView own = profile(1);
        View header = own.getChildAt(0);
        assertEquals("0912100001", text(header, R.id.phoneProfile));
        assertEquals("Nhóm Quận 1", text(header, R.id.addedProfile));
        // A fresh login shows 0 in sokmtichluy.
        assertEquals("0", text(header, R.id.sokmtichluy));
        // layout_vietbaimoi and settingsProfile are visible only on one's own profile; on the
        // mate's profile both are GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_vietbaimoi).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.settingsProfile).getVisibility());
        header.findViewById(R.id.hinhanhProfile).performClick();
        StartApp.settle();
        assertTrue(shows(main, "AlbumFragment"));
        main.onBackPressed();
        header.findViewById(R.id.danhgiaProfile).performClick();
        StartApp.settle();
        assertTrue(shows(main, "Fragment_vietdanhgia"));
        // Two backs: the first leaves the rating screen and the second leaves the profile for the
        // group page, where profile(2) looks up the members again.
        main.onBackPressed();
        main.onBackPressed();
        StartApp.settle();

        final ListView other = profile(2);
        // The header row plus the mate's single post makes 2 rows.
        until(() -> rows().getCount() == 2);
        assertEquals("0912100002", text(other.getChildAt(0), R.id.phoneProfile));
        assertEquals(View.GONE, other.getChildAt(0).findViewById(R.id.settingsProfile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_vietbaimoi).getVisibility());
        assertEquals("Hôm nay giao 5 đơn", text(other.getChildAt(1), R.id.feddMess));
    }

    @Test
    public void onesOwnFeedPostsLikesEditsAndRemoves() throws Exception {
        groupPage("0912200001", "0912200002");
        profile(1);
        tap(R.id.layout_vietbaimoi);
        save(R.id.edtNhap, "Bài đầu tiên");
        // The header plus the new post makes 2 rows; the post is child 1.
        until(() -> rows().getCount() == 2);
        View post = rows().getChildAt(1);
        assertEquals("Bài đầu tiên", text(post, R.id.feddMess));
        // Likes toggle: the first click gives 1, the second gives 0, and the third leaves the post
        // liked so the edit below can show the like survives.
        post.findViewById(R.id.layout_like).performClick();
        StartApp.settle();
        assertEquals("1", text(post, R.id.txtlike));
        post.findViewById(R.id.layout_like).performClick();
        StartApp.settle();
        assertEquals("0", text(post, R.id.txtlike));
        post.findViewById(R.id.layout_like).performClick();
        StartApp.settle();

        ListView list = rows();
        // Calls the long-click listener directly with position 1, the first post after the header.
        list.getOnItemLongClickListener().onItemLongClick(list, post, 1, 0);
        dialog().findViewById(R.id.layout_chinhsua).performClick();
        // The edit popup opens prefilled with the current text.
        assertEquals("Bài đầu tiên", ((EditText) dialog().findViewById(R.id.edtNhap)).getText().toString());
        save(R.id.edtNhap, "Bài đã sửa");
        until(() -> text(rows().getChildAt(1), R.id.feddMess).equals("Bài đã sửa"));
        assertEquals("1", text(rows().getChildAt(1), R.id.txtlike));   // still liked, as on the server
        list = rows();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        dialog().findViewById(R.id.layout_xoa).performClick();
        // After the removal only the header is left.
        until(() -> rows().getCount() == 1);
        tap(R.id.layout_vietbaimoi);
        save(R.id.edtNhap, "Bài thứ hai");
        // Count 2, because the first post, now removed, also produced a ResponseFeedPost.
        until(() -> count(ResponseFeedPost.class) == 2);
        until(() -> rows().getCount() == 2);   // reloaded from the server: the removed post is gone
        assertEquals("Bài thứ hai", text(rows().getChildAt(1), R.id.feddMess));
    }

    @Test
    public void aLongFeedScrollsWithEveryRowShowingItsOwnItem() throws Exception {
        UserData[] us = groupPage("0912900001", "0912900002");
        // Twelve posts are sent over the bus before the profile opens; with the header the list
        // holds 13 rows.
        for (int i = 0; i < 12; i++) {
            main.getBus().post(new RequestFeedPost(us[0].getId(), us[0].getToken(), "Bài " + i));
        }
        until(() -> count(ResponseFeedPost.class) == 12);
        final ListView own = profile(1);
        until(() -> rows().getCount() == 13);
        // Scrolls down 300 pixels four times, then back the same way. At each stop every visible
        // child is checked: position 0 is the header without feddMess, and every other row must
        // show the content of the adapter item at its own position, which catches recycled rows
        // still holding an older item.
        for (int by : new int[]{300, 300, 300, 300, -300, -300, -300, -300}) {
            own.scrollListBy(by);
            for (int c = 0; c < own.getChildCount(); c++) {
                int at = own.getFirstVisiblePosition() + c;
                View row = own.getChildAt(c);
                assertEquals(at == 0, row.findViewById(R.id.feddMess) == null);
                if (at > 0) {
                    assertEquals(((FeedData) own.getItemAtPosition(at)).getContent(), text(row, R.id.feddMess));
                }
            }
        }
    }

    @Test
    public void editingTheProfileSavesEveryFieldAndImageAndRefreshesProfileAndDrawer() throws Exception {
        groupPage("0912300001", "0912300002");
        // Lays out the group page first, so its member rows exist before profile clicks one.
        rows();
        profile(1).getChildAt(0).findViewById(R.id.settingsProfile).performClick();
        StartApp.settle();
        assertTrue(shows(main, "Fragment_capnhatthongtin"));
        tap(R.id.layoutName);
        save(R.id.edtNhap, "Trần Văn An");
        tap(R.id.layoutReferal);
        save(R.id.edtNhap, "0912300002");
        tap(R.id.layoutMail);
        // An email without a domain part is accepted by the popup and refused only at
        // layout_capnhat, with the emailkhonghople alert.
        save(R.id.edtNhap, "an@");
        tap(R.id.layout_capnhat);
        assertEquals(main.getString(R.string.emailkhonghople), shadowOf((AlertDialog) dialog()).getMessage().toString());
        dialog().dismiss();
        tap(R.id.layoutMail);
        save(R.id.edtNhap, "an@windeliv.vn");
        StartApp.settle();
        tap(R.id.layoutAddress);
        // The address comes back as the TO_ADDRESS extra of the result, and the started activity
        // must be MapActivity.
        Intent picked = new Intent().putExtra(NVS.TO_ADDRESS, "45 Lê Lợi, Quận 1");
        assertEquals(MapActivity.class.getName(), answer(picked).getComponent().getClassName());
        tap(R.id.layoutDeliverCode);
        // The code popup is filled only after ResponeActive arrives. The old code is read from the
        // server, and the new one is typed twice.
        until(() -> count(ResponeActive.class) == 1);
        ((EditText) dialog().findViewById(R.id.activeCodeCu)).setText(server.lastActiveCode("0912300001"));
        ((EditText) dialog().findViewById(R.id.activeCodeMoi)).setText("24680");
        save(R.id.activeCodeMoi_Nhaplai, "24680");

        tap(R.id.change_ava);
        // With no avatar set yet, layout_doianh offers the choice of source; layout_taianh takes
        // the gallery answer below.
        dialog().findViewById(R.id.layout_doianh).performClick();   // no picture yet: choose one
        dialog().findViewById(R.id.layout_taianh).performClick();   // from the gallery
        StartApp.settle();
        answer(new Intent().setData(Uri.fromFile(photo("gallery.jpg"))));
        assertTrue(shows(main, "Fragment_doiava"));
        crop();
        // The camera answer below carries no data, so the picture file is written before the
        // camera is started.
        photo("image.jpg");
        tap(R.id.change_cover);
        dialog().findViewById(R.id.layout_doianh).performClick();
        dialog().findViewById(R.id.layout_chuphinh).performClick();  // with the camera
        StartApp.settle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(null).getAction());
        assertTrue(shows(main, "Fragment_doicover"));
        crop();
        assertTrue(shows(main, "Fragment_capnhatthongtin"));
        // The edited name is already shown on the edit screen before anything is saved.
        assertEquals("Trần Văn An", text(main.findViewById(R.id.layout_capnhat).getRootView(), R.id.txtname));

        main.findViewById(R.id.layout_capnhat).performClick();
        // Saving sends a single update; the wait ends at the first ResponeUpdateUserInfo.
        TestServer.await(() -> count(ResponeUpdateUserInfo.class) > 0 ? true : null);
        StartApp.settle();
        assertTrue(shows(main, "Fragment_thongtincanhan"));
        assertFalse(shows(main, "Fragment_capnhatthongtin"));
        assertEquals(0, count(ResponeUpdateFeed.class));   // the popups of the edit screen are no feed edits
        UserData user = BaseApplication.getInstance().getUserData();
        assertEquals("Trần Văn An", user.getFirst_name());
        assertEquals("an@windeliv.vn", user.getEmail());
        assertEquals("45 Lê Lợi, Quận 1", user.getAddress());
        // Both pictures now point at uploaded files on the server.
        assertTrue(user.getAvatar().contains("/files/"));
        assertTrue(user.getCover_photo().contains("/files/"));
        assertEquals("24680", server.lastActiveCode("0912300001"));
        // The profile header and the drawer title both show the first name followed by a space.
        assertEquals("Trần Văn An ", text(rows().getChildAt(0), R.id.nameProfile));
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals("Trần Văn An ", ((ItemMenuLef) drawer.getItemAtPosition(0)).getTitle());

        rows().getChildAt(0).findViewById(R.id.settingsProfile).performClick();
        StartApp.settle();
        tap(R.id.change_cover);
        // layout_xoaanh removes the cover without choosing a new picture.
        dialog().findViewById(R.id.layout_xoaanh).performClick();    // remove the cover
        StartApp.settle();
        tap(R.id.layoutAddress);   // only the address edited, then a picture: the address is kept
        answer(new Intent().putExtra(NVS.TO_ADDRESS, "7 Hai Bà Trưng, Quận 1"));
        tap(R.id.change_ava);
        dialog().findViewById(R.id.layout_doianh).performClick();
        dialog().findViewById(R.id.layout_anhtrongthuvien).performClick();   // from one's album
        StartApp.settle();
        final GridView album = (GridView) main.findViewById(R.id.gridView);
        // The album holds exactly the avatar and the cover uploaded by the first save.
        until(() -> album.getCount() == 2);   // the avatar and cover uploaded above
        album.performItemClick(null, 0, 0);
        StartApp.settle();
        crop();
        // The avatar is kept before the save so the assertion below can show it changed.
        String avatar = user.getAvatar();
        main.findViewById(R.id.layout_capnhat).performClick();
        // The threshold lies beyond the replies counted for the first save.
        TestServer.await(() -> count(ResponeUpdateUserInfo.class) > 2 ? true : null);
        // A removed cover comes back as an empty string, not null.
        assertEquals("", BaseApplication.getInstance().getUserData().getCover_photo());
        assertTrue(BaseApplication.getInstance().getUserData().getAvatar().contains("/files/"));
        assertFalse(avatar.equals(BaseApplication.getInstance().getUserData().getAvatar()));
        assertEquals("Trần Văn An", BaseApplication.getInstance().getUserData().getFirst_name());
        assertEquals("7 Hai Bà Trưng, Quận 1", BaseApplication.getInstance().getUserData().getAddress());
    }

    @Test
    public void aFailedSaveTakesTheProgressDownAndAnUnsavedEditIsNotShownAgain() throws Exception {
        groupPage("0912400001", "0912400002");
        rows();
        profile(1).getChildAt(0).findViewById(R.id.settingsProfile).performClick();
        StartApp.settle();
        tap(R.id.layoutName);
        save(R.id.edtNhap, "Ngô Thị Hoa");
        // The new login gives the user a new token, so the edit screen's update is refused.
        TestServer.login("0912400001", NVS.WINDER_USER);   // logged in again elsewhere: the screen's token is old
        main.findViewById(R.id.layout_capnhat).performClick();
        // The progress dialog is taken right after the click, before the reply, so its state can
        // be checked after the failure.
        Dialog progress = dialog();
        TestServer.await(() -> count(ResponeUpdateUserInfo.class) > 0 ? true : null);
        StartApp.settle();
        assertFalse(progress.isShowing());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(main, "Fragment_capnhatthongtin"));
        main.onBackPressed();   // left unsaved: the next edit screen starts from the profile again
        rows().getChildAt(0).findViewById(R.id.settingsProfile).performClick();
        StartApp.settle();
        // The name was never saved, so the new edit screen shows an empty name.
        assertEquals("", ((TextView) main.findViewById(R.id.txtname)).getText().toString());
    }

    @Test
    public void theDeliveryCodeChangesOnlyWithTheOldCodeAndAMatchingRepeat() throws Exception {
        groupPage("0912500001", "0912500002");
        rows();
        profile(1).getChildAt(0).findViewById(R.id.settingsProfile).performClick();
        StartApp.settle();
        String old = server.lastActiveCode("0912500001");
        // wrong is any code other than old: if old is 11111 it becomes 22222, otherwise 11111.
        String wrong = old.equals("11111") ? "22222" : "11111";
        // Five refused cases: empty old code, wrong old code, empty new code, empty repeat, and a
        // repeat that does not match. Each must leave the popup open.
        String[][] refused = {{"", "13579", "13579"}, {wrong, "13579", "13579"}, {old, "", "13579"},
                {old, "13579", ""}, {old, "13579", "97531"}};
        tap(R.id.layoutDeliverCode);
        until(() -> count(ResponeActive.class) == 1);
        Dialog d = dialog();
        for (String[] codes : refused) {
            ((EditText) d.findViewById(R.id.activeCodeCu)).setText(codes[0]);
            ((EditText) d.findViewById(R.id.activeCodeMoi)).setText(codes[1]);
            save(R.id.activeCodeMoi_Nhaplai, codes[2]);
            assertTrue(d.isShowing());
        }
        ((EditText) d.findViewById(R.id.activeCodeCu)).setText(old);
        ((EditText) d.findViewById(R.id.activeCodeMoi)).setText("13579");
        save(R.id.activeCodeMoi_Nhaplai, "13579");
        // Only the right old code plus a matching repeat closes the popup; the server gets the
        // code once the profile is saved.
        assertFalse(d.isShowing());
        main.findViewById(R.id.layout_capnhat).performClick();
        TestServer.await(() -> count(ResponeUpdateUserInfo.class) > 0 ? true : null);
        assertEquals("13579", server.lastActiveCode("0912500001"));
    }

    @Test
    public void ratingsListPageRefreshAndTakeANewRating() throws Exception {
        // The rater is a store user logged in before the group page, so its later ratings are
        // independent of the winders' sessions.
        UserData rater = TestServer.login("0912600003", NVS.STORE_USER);
        UserData[] us = groupPage("0912600001", "0912600002");
        rows();
        profile(1).getChildAt(0).findViewById(R.id.danhgiaProfile).performClick();
        StartApp.settle();
        assertTrue(shows(main, "Fragment_vietdanhgia"));
        // With no ratings, the kocodanhgia notice is shown and the centre spinner is gone.
        until(() -> main.findViewById(R.id.kocodanhgia).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.prg_loading_center).getVisibility());

        tap(R.id.txt_vietdanhgia);
        // Saving with empty text keeps the dialog open.
        Dialog d = save(R.id.edt_vietdanhgia, "");
        assertTrue(d.isShowing());   // an empty text is refused
        ((RatingBar) d.findViewById(R.id.ratingBar_danhgia)).setRating(4);
        save(R.id.edt_vietdanhgia, "Giao nhanh, cẩn thận");
        final ListView first = (ListView) main.findViewById(R.id.listview1);
        until(() -> first.getCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.kocodanhgia).getVisibility());
        rows();
        assertEquals("Giao nhanh, cẩn thận", text(first.getChildAt(0), R.id.txt_feedback));

        main.onBackPressed();
        for (int i = 0; i < 11; i++) {
            main.getBus().post(new RequestAddRateUser(rater.getId(), rater.getToken(), us[0].getId(), 5, "Tốt " + i));
        }
        // The count includes the rating written through the dialog, so 1 plus 11 makes 12.
        until(() -> count(ResponeAddRate.class) == 12);
        rows().getChildAt(0).findViewById(R.id.danhgiaProfile).performClick();
        StartApp.settle();
        final ListView list = (ListView) main.findViewById(R.id.listview1);
        // Twelve ratings arrive 10 per page, so page 1 holds 10 and page 2 holds 2.
        until(() -> list.getCount() == 10);   // page 1
        // Clearing seen makes RequestRatingUser count only the requests from the refresh on.
        seen.clear();
        View swipe = main.findViewById(R.id.swipe_rf_listview);
        // A synthetic pull-down at x 100: down at y 10, moves to 200 and 400, and up at 400, all
        // with the same timestamp.
        long t = SystemClock.uptimeMillis();
        for (float[] at : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) at[0], 100, at[1], 0));
        }
        until(() -> count(RequestRatingUser.class) == 1   // the refresh: page 1 again
                && main.findViewById(R.id.prg_loading).getVisibility() == View.GONE && list.getCount() == 10);
        // At the end of the list the next page loads, then the empty one, and then no more.
        until(() -> toTheEnd(list) && list.getCount() == 12 && count(RequestRatingUser.class) == 3);
        // Scrolling to the end again after the empty page must send no request: refresh 1, page 2
        // and the empty page 3 make 3.
        for (int i = 0; i < 3; i++) {
            toTheEnd(list);
            StartApp.settle();
        }
        assertEquals(3, count(RequestRatingUser.class));
        // Twelve items sit at indices 0 to 11, and the dialog rating, written first, is the last
        // one.
        assertEquals("Giao nhanh, cẩn thận", ((RatingData) list.getItemAtPosition(11)).getFeedback());   // newest first
    }

    private boolean toTheEnd(ListView list) {
        // Lays out, selects the last row, and lays out again so the list's scroll handling sees
        // the end. It returns whether rows finds the profile list, which lets until repeat the
        // scroll on each poll.
        rows();
        list.setSelection(list.getCount() - 1);
        return rows() != null;
    }

    private void storeAtTheVerifyList(String phone) throws Exception {
        TestServer.login(phone, NVS.STORE_USER);
        start();
        tap(R.id.btnDathang);   // the booking hours come back, then the notice
        // The notice only shows after the booking hours arrive, so the wait checks both the dialog
        // type and whether it is showing.
        until(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        AlertDialog notice = (AlertDialog) dialog();
        assertEquals(main.getString(R.string.mess_verify), shadowOf(notice).getMessage().toString());
        // The negative button of the mess_verify notice leads to Fagment_listVerify.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.settle();
        assertTrue(shows(main, "Fagment_listVerify"));
    }

    /** Takes the verification photo with the camera and confirms the address. */
    private void verifyByImage(String address) throws Exception {
        // The camera answer carries no data, so 1.jpg is written before layout_add_camera starts
        // the camera.
        photo("1.jpg");
        tap(R.id.layout_add_camera);
        answer(null);
        // Lays out the screen so edt_address exists before it is typed into.
        rows();
        ((EditText) main.findViewById(R.id.edt_address)).setText(address);
        tap(R.id.layout_confirm);
    }

    /** The n-th user reply (here: of a verification), once it is there. */
    private UserData reply(final int n) throws Exception {
        // The wait needs exactly n replies, so an extra reply makes it time out. The loop keeps
        // the last reply of the type, and its getMsg is returned.
        until(() -> count(ResponeUpdateUserInfo.class) == n);
        ResponeUpdateUserInfo last = null;
        for (Object o : seen) {
            last = o instanceof ResponeUpdateUserInfo ? (ResponeUpdateUserInfo) o : last;
        }
        return last.getMsg();
    }

    private void toast(int text) throws Exception {
        // Waits until the newest toast equals the string resource, because the toast follows an
        // asynchronous reply.
        until(() -> main.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void verificationByImageOrFacebookPageActivatesAStoreNearItsAddress() throws Exception {
        Orders.of(server).addPlace("12 Nguyễn Huệ, Quận 1, Hồ Chí Minh", 10.7775, 106.7010);   // ~70 m from the device
        // The page's coordinates are close to the device, so a page lookup that succeeds verifies
        // the store.
        Orders.of(server).addGraphPage("cuahangbenthanh", "14 Nguyễn Huệ", 10.7771, 106.7008);
        storeAtTheVerifyList("0912700001");
        tap(R.id.layout_verify_image);
        assertTrue(shows(main, "Fragment_verify_image"));
        verifyByImage("12 Nguyễn Huệ");
        until(() -> shows(main, "Fragment_dathangnhanh"));
        assertEquals(main.getString(R.string.verify_access), ShadowToast.getTextOfLatestToast());
        assertFalse(shows(main, "Fagment_listVerify"));
        // Activation is stored in both the shared preferences and the application's user.
        assertEquals(1, SharedPreferencesUtility.getActivated(main));
        assertEquals(1, BaseApplication.getInstance().getUserData().getActivated());

        storeAtTheVerifyList("0912700002");
        tap(R.id.layout_verify_face);
        assertTrue(shows(main, "Fragment_verify_facebook"));
        EditText page = (EditText) main.findViewById(R.id.edt_fanpage);
        // Entering the verification screen triggers a ResponeAccessToken, and confirming waits for
        // it.
        until(() -> count(ResponeAccessToken.class) == 1);
        tap(R.id.layout_confirm);   // only "www.facebook.com/"
        assertEquals(main.getString(R.string.msg_input_fanpage), ShadowToast.getTextOfLatestToast());
        page.setText("www.facebook.com/khongcotrang");
        tap(R.id.layout_confirm);
        toast(R.string.mess_fanpage_not_exists);
        // The lookup is left running; reopening the screen must still fetch a new token, so the
        // count reaches 2.
        page.setText("khongcotrang");   // a bare page name, and the screen left before the look-up answers
        main.findViewById(R.id.layout_confirm).performClick();
        main.onBackPressed();
        tap(R.id.layout_verify_face);
        until(() -> count(ResponeAccessToken.class) == 2);
        page = (EditText) main.findViewById(R.id.edt_fanpage);
        // The page was added in lowercase and the link uses mixed case, yet verification succeeds.
        page.setText("www.facebook.com/CuaHangBenThanh");
        tap(R.id.layout_confirm);
        until(() -> shows(main, "Fragment_dathangnhanh"));
        assertEquals(main.getString(R.string.verify_access), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BaseApplication.getInstance().getUserData().getActivated());

        storeAtTheVerifyList("0912700003");   // a full link with its scheme
        tap(R.id.layout_verify_face);
        until(() -> count(ResponeAccessToken.class) == 3);
        ((EditText) main.findViewById(R.id.edt_fanpage)).setText("https://www.facebook.com/CuaHangBenThanh");
        tap(R.id.layout_confirm);
        until(() -> shows(main, "Fragment_dathangnhanh"));
        assertEquals(1, BaseApplication.getInstance().getUserData().getActivated());
    }

    @Test
    public void onlyAStoreWithin200MetresIsActivatedAndAWinderIsSentForReview() throws Exception {
        Orders.of(server).addPlace("80 Lê Thánh Tôn, Quận 1, Hồ Chí Minh", 10.7860, 106.7009);   // ~1 km away
        Orders.of(server).addPlace("3 Đồng Khởi, Quận 1, Hồ Chí Minh", 10.7772, 106.7011);
        storeAtTheVerifyList("0912800001");
        tap(R.id.layout_verify_image);
        verifyByImage("80 Lê Thánh Tôn");
        // More than 200 metres away, the verification is still sent, but as not activated.
        assertEquals(0, reply(1).getActivated());   // sent as not activated
        assertEquals(main.getString(R.string.mess_verify_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(main, "Fragment_verify_image"));
        assertEquals(0, SharedPreferencesUtility.getActivated(main));
        ((EditText) main.findViewById(R.id.edt_address)).setText("99 Phố Không Có");   // found nowhere
        tap(R.id.layout_confirm);
        toast(R.string.khongtimthaydiachi);
        assertEquals(main.getString(R.string.khongtimthaydiachi), ShadowToast.getTextOfLatestToast());

        // A winder logging in unverified is led from the notice to the list, which has no Facebook way.
        SharedPreferencesUtility.saveLogin(main, false);
        SharedPreferencesUtility.saveFirstInstallWinder(main, false);
        BaseApplication.getInstance().setUserData(null);
        start();
        tap(R.id.giaonhanButton);
        ((EditText) main.findViewById(R.id.edit_phone_num)).setText("0912800002");
        tap(R.id.check_term);
        tap(R.id.btnXacNhan);
        until(() -> shows(main, "Fragment_dangnhap"));
        String code = server.lastActiveCode("0912800002");
        int[] boxes = {R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5};
        // Each of the five code boxes gets one character of the server's code, at positions 0 to
        // 4.
        for (int i = 0; i < 5; i++) {
            ((EditText) main.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        tap(R.id.btnDangNhap);
        // The verification list opens over Fragment_donhangcuaban, and for a winder
        // layout_verify_face is GONE.
        until(() -> shows(main, "Fagment_listVerify"));
        assertTrue(shows(main, "Fragment_donhangcuaban"));
        assertEquals(View.GONE, main.findViewById(R.id.layout_verify_face).getVisibility());
        tap(R.id.layout_verify_image);
        verifyByImage("3 Đồng Khởi");
        // A winder without an email is asked for one before the verification is sent.
        assertEquals(main.getString(R.string.msg_input_email), ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.edt_email)).setText("binh@windeliv.vn");
        tap(R.id.layout_confirm);
        // Although this place lies near the device, a winder is still sent as not activated, which
        // makes this the second update reply.
        assertEquals(0, reply(2).getActivated());
        assertEquals(main.getString(R.string.mess_verify_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(main, "Fragment_verify_image"));
        assertEquals(0, SharedPreferencesUtility.getActivated(main));
    }
}
