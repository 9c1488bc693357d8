/*
 * Hosts every screen of the app as a fragment inside one activity with a toolbar and a left
 * navigation drawer. onCreate wires the fragment manager, drawer and user data, then checkLogin
 * picks the start screen from the login flag and account type. Navigation pushes fragments onto a
 * back stack tagged by class simple name. Back presses, drawer clicks and notification intents all
 * find the current screen by that tag. The drawer menu is rebuilt per account type and role. The
 * activity registers on a shared event bus from onResume to onStop to receive events from other
 * components.
 */
package com.galremex.app.windeliv;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestRemoveFragmentByTag;
import com.galremex.app.windeliv.Events.RequestUpdateListOrderNotification;
import com.galremex.app.windeliv.Events.ResponeUpdateLocationService;
import com.galremex.app.windeliv.Services.LocationService;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.BusProvider;
import com.galremex.app.windeliv.bus.MainThreadBus;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemMenuLef;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.updateInfoData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.UrlQcRespone;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.fragment.AlbumFragment;
import com.galremex.app.windeliv.fragment.DeliveyReportFragment;
import com.galremex.app.windeliv.fragment.Fagment_listVerify;
import com.galremex.app.windeliv.fragment.Fragment_QLwindgroup;
import com.galremex.app.windeliv.fragment.Fragment_capnhattrangthai;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;
import com.galremex.app.windeliv.fragment.Fragment_dathangnhanh;
import com.galremex.app.windeliv.fragment.Fragment_doiava;
import com.galremex.app.windeliv.fragment.Fragment_doicover;
import com.galremex.app.windeliv.fragment.Fragment_donhangcho;
import com.galremex.app.windeliv.fragment.Fragment_donhangcuaban;
import com.galremex.app.windeliv.fragment.Fragment_donhanghoantat;
import com.galremex.app.windeliv.fragment.Fragment_nhapdienthoai;
import com.galremex.app.windeliv.fragment.Fragment_thongbao;
import com.galremex.app.windeliv.fragment.Fragment_tomtatdonhang;
import com.galremex.app.windeliv.fragment.Fragment_tomtatdonhang_winder;
import com.galremex.app.windeliv.fragment.Fragment_verify_facebook;
import com.galremex.app.windeliv.fragment.Fragment_verify_image;
import com.galremex.app.windeliv.fragment.Fragment_windbook;
import com.galremex.app.windeliv.fragment.Fragment_windergroup;
import com.galremex.app.windeliv.fragment.IncomeReportFragment;
import com.galremex.app.windeliv.fragment.NewOrdersInputFragment;
import com.galremex.app.windeliv.location.GPSTracker;
import com.galremex.app.windeliv.ui.adapter.LeftDrawerListAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity implements
        AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * Log tag; the rest of this class logs with literal tags instead.
     */
    protected static final String TAG = "main-activity";
    private MainThreadBus mMainThreadBus;
    private FragmentManager fragmentManager;
    private FragmentTransaction ft;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Backing list shared with the drawer adapter; it is rebuilt in place by setupMenuLeft, so
     * adapters built on it see the new items after notifyDataSetChanged.
     */
    private List<ItemMenuLef> list_item_menu = new ArrayList<ItemMenuLef>();
    private Toolbar toolbar;
    private Bus mBus;
    private ActionBarDrawerToggle mDrawerToggle;
    private boolean out = true;
    private UserDatabaseHandler userHandler;
    private UserData userData;
    /**
     * Static, so one instance is shared across all activity instances for the life of the process.
     */
    public static updateInfoData infoData = new updateInfoData();
    private LeftDrawerListAdapter leftDrawerListAdapter;
    /**
     * Set only by progressIntentNotifi; when true, checkLogin skips opening the start screen
     * (quick order or the order list) so the notification screen stays on top.
     */
    private boolean isNotification = false;
    /**
     * Drawer list scroll state, saved and restored around adapter replacement in onItemClick.
     */
    private Parcelable state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);


        // A location fix is requested only when either the stored address or the stored location
        // is blank after trimming whitespace.
        if (SharedPreferencesUtility.getAddress(getApplicationContext()).trim().length() == 0
                || SharedPreferencesUtility.getLocation(getApplicationContext()).trim().length() == 0) {
            GPSTracker.getInstance().getLocation(this);
        }

        // Order matters: checkLogin may call changeFragment, which needs fragmentManager from
        // setupFragment and mDrawerLayout. It also reads the user that setupDataUser places on the
        // application, so it must run last.
        setupFragment();
        setUpDrawer();
        setupDataUser();
        checkLogin();
    }

    public void setupFragment() {
        fragmentManager = getSupportFragmentManager();
        // Opens a transaction that is never committed here; changeFragment always starts its own
        // fresh transaction.
        ft = fragmentManager.beginTransaction();
    }

    public void removeAllFragment() {
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, leaving
        // an empty stack before a new root screen is pushed.
        fragmentManager.popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    /**
     * The argument is used only for its class: its simple name is the tag changeFragment gave the
     * fragment. Returns true only when a fragment with that tag exists and is currently visible.
     */
    public boolean isVisibleFragment(Fragment fragment) {
        boolean visible = true;
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                fragment.getClass().getSimpleName());
        if (f != null && f.isVisible()) {
            // The two order-list screens count as not visible while an order summary or
            // completed-order fragment is still known to the manager, even one lower in the back
            // stack. So the exit and back rules for the lists apply only when no summary is
            // stacked on them.
            if ((fragment instanceof Fragment_donhangcuaban || fragment instanceof Fragment_donhangcho)
                    && (getSupportFragmentManager()
                    .findFragmentByTag(Fragment_tomtatdonhang.class.getSimpleName()) != null
                    || getSupportFragmentManager()
                    .findFragmentByTag(Fragment_tomtatdonhang_winder.class.getSimpleName()) != null || getSupportFragmentManager()
                    .findFragmentByTag(Fragment_donhanghoantat.class.getSimpleName()) != null)) {
                visible = false;
            }
        } else {
            visible = false;
        }
        return visible;
    }

    /**
     * Removes the given instance in a new transaction; the back-stack entry that added it is left
     * in place. Reached from the bus through onRemoveFragmentByTag.
     */
    public void removeFragmentByTag(Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commit();

    }

    /**
     * Back-press router called from onBackPressed. An open drawer is always closed first.
     * Otherwise the visible screen decides between a plain pop (super.onBackPressed, bypassing
     * this router), resetting to the choose-function screen, or the double-press exit via
     * showExitToast. The branch is chosen by the stored cab type, not by the logged-in user's
     * account type.
     */
    public void removeFragment() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            if (SharedPreferencesUtility.getCabType(getApplicationContext()) == NVS.STORE_USER) {
                // Phone-entry and verification screens for store users simply pop back to the
                // previous screen.
                if (isVisibleFragment(new Fragment_nhapdienthoai())
                        || isVisibleFragment(new Fagment_listVerify())
                        || isVisibleFragment(new Fragment_verify_image())
                        || isVisibleFragment(new Fragment_verify_facebook())
                ) {
                    super.onBackPressed();
                } else {
                    // Quick order is the root for a logged-in store user, so back asks for exit.
                    // Without login it returns to the choose-function screen on a cleared stack
                    // instead.
                    if (isVisibleFragment(new Fragment_dathangnhanh())) {
                        if (SharedPreferencesUtility.getIsLogin(getApplicationContext())) {
                            if (showExitToast()) {
                                finish();
                            }
                        } else {
                            removeAllFragment();
                            changeFragment(new Fragment_choosefunc(),
                                    NVS.FULL_SCREEN);
                        }
                    } else {
                        if (isVisibleFragment(new Fragment_choosefunc())) {

                            if (showExitToast()) {
                                finish();
                            }


                        } else {
                            super.onBackPressed();
                        }
                    }
                }
            } else {
                if (isVisibleFragment(new Fagment_listVerify())
                         || isVisibleFragment(new Fragment_verify_image())
                        ) {
                    super.onBackPressed();
                } else {
                    // For non-store users, phone entry is left by clearing the whole stack and
                    // showing the choose-function screen, not by popping one entry.
                    if (isVisibleFragment(new Fragment_nhapdienthoai())) {
                        removeAllFragment();
                        changeFragment(new Fragment_choosefunc(), NVS.FULL_SCREEN);

                    } else if (isVisibleFragment(new Fragment_choosefunc())) {
                        if (showExitToast()) {
                            finish();
                        }
                    }else if (isVisibleFragment(new Fragment_windergroup())) {
                        super.onBackPressed();

                    } else if (isVisibleFragment(new Fragment_donhangcuaban())) {

                        if (showExitToast()) {
                            finish();
                        }

                    } else if (isVisibleFragment(new NewOrdersInputFragment())) {

                        // Leaving the new-order form goes through a yes/no dialog instead of
                        // popping immediately.
                        AtlerDialogUtil
                                .showDiaLogYesNo(
                                        this,
                                        getString(R.string.huymess), getString(R.string.huytitle));

                    } else if (isVisibleFragment(new Fragment_tomtatdonhang_winder())) {
                        // After a successful status update, the summary is popped and a fresh
                        // own-orders list is pushed so the list reflects the change. Otherwise it
                        // is a plain pop.
                        if(BaseApplication.updateStatusSuccess == true) {
                            super.onBackPressed();
                            changeFragment(new Fragment_donhangcuaban(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                        }else {
                            super.onBackPressed();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Unwinds the stack after an order or verification flow. It pops while any of the listed
     * screens is visible, rechecking after each pop, and stops at the first screen not in the
     * list.
     */
    public void removeToFragment() {
        boolean flag = true;
        boolean isVerify = false;
        while (flag) {

            if (isVisibleFragment(new Fragment_capnhattrangthai())) {
                super.onBackPressed();
                flag = true;
            } else{
                if (isVisibleFragment(new Fragment_tomtatdonhang_winder())) {
                    super.onBackPressed();
                    flag = true;
                }else {
                    if(isVisibleFragment(new Fragment_verify_image())) {
                        super.onBackPressed();
                        flag = true;
                    }else if(isVisibleFragment(new Fragment_verify_facebook())) {
                        super.onBackPressed();
                        flag = true;
                    }else if(isVisibleFragment(new Fagment_listVerify())) {
                        // Records that the verification list was popped; in that case no
                        // own-orders list is pushed afterward.
                        isVerify = true;
                        super.onBackPressed();
                        flag = true;
                    }else {


                        flag = false;
                    }
                }
            }
        }
        // Example: stack orders-list, summary, status-update. The loop pops status-update, then
        // summary. Then nothing listed is visible, and a new own-orders list is pushed on top.
        if(isVerify == false) {
            changeFragment(new Fragment_donhangcuaban(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }
    }

    /**
     * Same unwinding loop for the completed-order path: pops completed-order and order-summary
     * screens until neither is visible. It pushes nothing afterward.
     */
    public void removeToFragmentHoanTat() {
        boolean flag = true;

        while (flag) {

            if (isVisibleFragment(new Fragment_donhanghoantat())) {
                super.onBackPressed();
                flag = true;
            } else{
                if (isVisibleFragment(new Fragment_tomtatdonhang())) {
                    super.onBackPressed();
                    flag = true;
                }else{


                    flag = false;

                }
            }
        }
    }

    /**
     * Unwinds the profile editing screens: avatar or cover change, then the album. It pushes
     * nothing afterward.
     */
    public void removeToProfile() {
        boolean flag = true;

        while (flag) {

            if (isVisibleFragment(new Fragment_doiava()) || isVisibleFragment(new Fragment_doicover())) {
                super.onBackPressed();
                flag = true;
            } else {
                if (isVisibleFragment(new AlbumFragment())) {
                    super.onBackPressed();
                    flag = true;
                } else {

                    flag = false;
                }
            }
        }
    }



    /**
     * Mode FULL_SCREEN places the fragment in the full-window container. Every other mode, such as
     * FULL_SCREEN_ATTACH_TOOLBARS, uses the inner content container. The class simple name is both
     * the fragment tag and the back-stack entry name, which isVisibleFragment relies on.
     */
    public void changeFragment(Fragment fragment, int mode) {
        out = true;
        ft = fragmentManager.beginTransaction();
        if (mode == NVS.FULL_SCREEN) {
            ft.replace(R.id.content_frame_main, fragment, fragment.getClass()
                    .getSimpleName());

        } else {

            ft.replace(R.id.content_frame, fragment, fragment.getClass()
                    .getSimpleName());
        }
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // Allowing state loss lets this run from onResume, bus events and notification intents,
        // even after the activity state has been saved.
        ft.commitAllowingStateLoss();
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        }

    }

    public void backPressNewInputOrder() {
        // Order type 1 pushes the pending-orders list as a new screen. Any other type pops back
        // normally.
        if (BaseApplication.type_order_selected == 1) {
            changeFragment(new Fragment_donhangcho(),
                    NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Logged-in users start the location service and get a start screen by account type: quick
     * order for store users, the own-orders list for winders. Other account types get no screen
     * here. Logged-out users see the choose-function screen in full-screen mode.
     */
    public void checkLogin() {
        if (SharedPreferencesUtility.getIsLogin(this)) {
            startService(new Intent(this, LocationService.class));
            // Only a launch carrying extras builds the drawer menu here and checks for a
            // notification payload. That check may set isNotification and so suppress the start
            // screens below.
            if (getIntent().getExtras() != null) {
                setupMenuLeft(
                        userData,
                        BaseApplication.getInstance().getUserData()
                                .getAccount_type());
                progressIntentNotifi(getIntent());
            }
            if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER) {
                if (isNotification == false) {
                    changeFragment(new Fragment_dathangnhanh(),
                            NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                }
            } else if (BaseApplication.getInstance().getUserData()
                    .getAccount_type() == NVS.WINDER_USER && isNotification == false) {
                changeFragment(new Fragment_donhangcuaban(),
                        NVS.FULL_SCREEN_ATTACH_TOOLBARS);
            }
        } else {
            Log.d("winder", "!isLogin");
            changeFragment(new Fragment_choosefunc(), NVS.FULL_SCREEN);
        }

    }

    public void setUpDrawer() {

        // action bar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's hamburger button to the drawer. Both open and close
        // invalidate the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, 0, 0) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {

                supportInvalidateOptionsMenu();
                // Refreshes rows on each open so menu changes made by setupMenuLeft are shown; the
                // adapter is still null if the drawer opens before it is assigned below.
                if (leftDrawerListAdapter != null) {
                    leftDrawerListAdapter.notifyDataSetChanged();
                }
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        leftDrawerListAdapter = new LeftDrawerListAdapter(this,
                R.layout.item_left_drawer, list_item_menu);
        mDrawerList.setAdapter(leftDrawerListAdapter);
        mDrawerList.setOnItemClickListener(this);
    }

    /**
     * Prefers the user already held by the application object and falls back to the local
     * database. It then stores the result back on the application so later getUserData calls
     * return the same object, which may still be null.
     */
    public void setupDataUser() {

        /*******************************
         * DATABASE
         *******************************/

        userHandler = new UserDatabaseHandler(this);

        userData = BaseApplication.getInstance().getUserData();

        if (userData == null) {
            userData = userHandler.getUserData();
        }
        BaseApplication.getInstance().setUserData(userData);



    }

    /**
     * Rebuilds the drawer menu in place. Each item's last constructor argument is a tag that
     * onNavigationDrawerItemSelected switches on, so tags, not list positions, choose the action.
     * Tag meanings differ by user type: 5 is the book for stores and the income report otherwise;
     * 6 is logout for stores and the book otherwise.
     */
    public void setupMenuLeft(UserData userData, int type_user) {


        /******************************* MENU ************************************/
        ItemMenuLef header_avatar = null;
        ItemMenuLef item_thongbao = null;
        ItemMenuLef item_dathangnhanh = null;
        ItemMenuLef item_donhangmoi = null;
        ItemMenuLef item_donhangcuaban = null;
        ItemMenuLef item_baocaothunhap = null;
        ItemMenuLef item_windbook = null;
        ItemMenuLef item_wingroup = null;
        ItemMenuLef item_thoat = null;


        // Example for a logged-in store user: header, then tags 0 to 5, then logout tag 6, giving
        // eight rows where each item's position is its tag plus one. Without a user, only the
        // header and tags 0 to 5 appear, with no logout row.
        if (type_user == NVS.STORE_USER) {

            list_item_menu.clear();
            if (userData == null) {
                header_avatar = new ItemMenuLef(true, getResources().getString(
                        R.string.dangnhap), "", "", -1);

            } else {
                header_avatar = new ItemMenuLef(true, userData.getFirst_name()
                        + " " + userData.getLast_name(), "", userData.getAvatar(), -1);
                item_thoat = new ItemMenuLef(false, getResources().getString(
                        R.string.thoat), R.drawable.ic_thoat,
                        R.drawable.ic_thoat_green, false, 6);

            }

            item_thongbao = new ItemMenuLef(false, getResources().getString(
                    R.string.thongbao), R.drawable.ic_thongbao,
                    R.drawable.ic_thongbao_green, false, 0);
            item_dathangnhanh = new ItemMenuLef(false, getResources().getString(
                    R.string.dathangnhanh1), R.drawable.ic_dathang,
                    R.drawable.ic_dathang_green, true, 1);
            item_donhangmoi = new ItemMenuLef(false, getResources().getString(
                    R.string.donhangcho), R.drawable.ic_hangmoi,
                    R.drawable.ic_hangmoi_green, false, 2);
            item_donhangcuaban = new ItemMenuLef(false, getResources()
                    .getString(R.string.donhangcuaban),
                    R.drawable.ic_donhang, R.drawable.ic_donhang_green, false, 3);
            item_baocaothunhap = new ItemMenuLef(false, getResources()
                    .getString(R.string.baocao), R.drawable.ic_thunhap,
                    R.drawable.ic_giaohang_green, false, 4);
            item_windbook = new ItemMenuLef(false, getResources().getString(
                    R.string.winbook), R.drawable.ic_winbook,
                    R.drawable.ic_winbook_green, false, 5);
            list_item_menu.add(item_thongbao);
            list_item_menu.add(item_dathangnhanh);
            list_item_menu.add(item_donhangmoi);
            list_item_menu.add(item_donhangcuaban);
            list_item_menu.add(item_baocaothunhap);
            list_item_menu.add(item_windbook);
            if (userData != null) {
                list_item_menu.add(0, header_avatar);
                list_item_menu.add(item_thoat);
            } else {
                list_item_menu.add(0, header_avatar);
            }

        } else {
            list_item_menu.clear();
            // The non-store menu requires a non-null user whose role id parses as an integer. Roles
            // 1 and 6 get their own items; 3, 5 and any other role get the plain winder's.
            int role = Integer.parseInt(userData.getRole_id());
            // Role 1 additionally gets quick order, tagged 33 so it opens with a from_page
            // argument. Role 6 additionally gets group management, tagged 66.
            switch (role) {
                case 1:
                    header_avatar = new ItemMenuLef(true, userData
                            .getFirst_name() + " " + userData.getLast_name(), "", userData.getAvatar(), -1);
                    item_thongbao = new ItemMenuLef(false, getResources()
                            .getString(R.string.thongbao), R.drawable.ic_thongbao,
                            R.drawable.ic_thongbao_green, false, 0);
                    item_dathangnhanh = new ItemMenuLef(false,
                            getResources().getString(R.string.dathangnhanh1),
                            R.drawable.ic_dathang, R.drawable.ic_dathang_green,
                            false, 33);
                    item_donhangmoi = new ItemMenuLef(false, getResources()
                            .getString(R.string.donhangcho), R.drawable.ic_hangmoi,
                            R.drawable.ic_hangmoi_green, false, 2);
                    item_donhangcuaban = new ItemMenuLef(false, getResources()
                            .getString(R.string.donhangcuaban),
                            R.drawable.ic_donhang, R.drawable.ic_donhang_green,
                            true, 3);
                    item_baocaothunhap = new ItemMenuLef(false, getResources()
                            .getString(R.string.baocao), R.drawable.ic_thunhap,
                            R.drawable.ic_thunhap_green, false, 5);
                    item_windbook = new ItemMenuLef(false, getResources()
                            .getString(R.string.winbook), R.drawable.ic_winbook,
                            R.drawable.ic_winbook_green, false, 6);
                    item_thoat = new ItemMenuLef(false, getResources().getString(
                            R.string.thoat), R.drawable.ic_thoat,
                            R.drawable.ic_thoat_green, false, 7);

                    break;
                case 3:
                case 5:
                default:
                    header_avatar = new ItemMenuLef(true, userData
                            .getFirst_name() + " " + userData.getLast_name(), "", userData.getAvatar(), -1);
                    item_thongbao = new ItemMenuLef(false, getResources()
                            .getString(R.string.thongbao), R.drawable.ic_thongbao,
                            R.drawable.ic_thongbao_green, false, 0);
                    item_donhangmoi = new ItemMenuLef(false, getResources()
                            .getString(R.string.donhangcho), R.drawable.ic_hangmoi,
                            R.drawable.ic_hangmoi_green, false, 2);
                    item_donhangcuaban = new ItemMenuLef(false, getResources()
                            .getString(R.string.donhangcuaban),
                            R.drawable.ic_donhang, R.drawable.ic_donhang_green,
                            true, 3);
                    item_baocaothunhap = new ItemMenuLef(false, getResources()
                            .getString(R.string.baocao), R.drawable.ic_thunhap,
                            R.drawable.ic_thunhap_green, false, 5);
                    item_windbook = new ItemMenuLef(false, getResources()
                            .getString(R.string.winbook), R.drawable.ic_winbook,
                            R.drawable.ic_winbook_green, false, 6);
                    item_thoat = new ItemMenuLef(false, getResources().getString(
                            R.string.thoat), R.drawable.ic_thoat,
                            R.drawable.ic_thoat_green, false, 7);
                    break;
                case 6:
                    header_avatar = new ItemMenuLef(true, userData
                            .getFirst_name()
                            + " " + userData.getLast_name(), "", userData.getAvatar(), -1);
                    item_thongbao = new ItemMenuLef(false, getResources()
                            .getString(R.string.thongbao), R.drawable.ic_thongbao,
                            R.drawable.ic_thongbao_green, false, 0);
                    item_donhangmoi = new ItemMenuLef(false, getResources()
                            .getString(R.string.donhangcho), R.drawable.ic_hangmoi,
                            R.drawable.ic_hangmoi_green, false, 2);
                    item_donhangcuaban = new ItemMenuLef(false, getResources()
                            .getString(R.string.donhangcuaban),
                            R.drawable.ic_donhang, R.drawable.ic_donhang_green,
                            true, 3);
                    item_baocaothunhap = new ItemMenuLef(false, getResources()
                            .getString(R.string.baocao), R.drawable.ic_thunhap,
                            R.drawable.ic_thunhap_green, false, 5);
                    item_windbook = new ItemMenuLef(false, getResources()
                            .getString(R.string.winbook), R.drawable.ic_winbook,
                            R.drawable.ic_winbook_green, false, 6);
                    item_wingroup = new ItemMenuLef(false, getResources()
                            .getString(R.string.QLwingroup),
                            R.drawable.ic_windgroup,
                            R.drawable.ic_wingroup_green, false, 66);
                    item_thoat = new ItemMenuLef(false, getResources().getString(
                            R.string.thoat), R.drawable.ic_thoat,
                            R.drawable.ic_thoat_green, false, 7);
                    break;
            }

            // Added for every role; its tag -2 matches no case in onNavigationDrawerItemSelected,
            // so tapping it opens nothing.
            ItemMenuLef item_sansangchay = new ItemMenuLef(false, getResources().getString(
                   R.string.sansangchay), R.drawable.ic_sansangchay,
                    R.drawable.ic_sansangchay, false, -2);
            item_sansangchay.setIsNotifi(1);

            // Non-store order: header, tag -2, 0, optional 33, 2, 3, 5, 6, optional 66, 7. The
            // null checks keep the role-specific items out for other roles.
            list_item_menu.add(header_avatar);
            list_item_menu.add(item_sansangchay);
            list_item_menu.add(item_thongbao);
            if (item_dathangnhanh != null) {
                list_item_menu.add(item_dathangnhanh);

            }
            list_item_menu.add(item_donhangmoi);
            list_item_menu.add(item_donhangcuaban);
            list_item_menu.add(item_baocaothunhap);
            list_item_menu.add(item_windbook);
            if (item_wingroup != null) {
                list_item_menu.add(item_wingroup);
            }
            list_item_menu.add(item_thoat);
        }

        if(leftDrawerListAdapter!=null) {
            leftDrawerListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Index is a list position, not a tag. Passing -2 only clears all selections. The adapter is
     * recreated rather than notified so every row rebinds with the new flags.
     */
    public void setSelectedItemMenu(int index) {
        for (int i = 0; i < list_item_menu.size(); i++) {
            list_item_menu.get(i).selected = false;
        }
        if (index != -2) {
            list_item_menu.get(index).selected = true;
        }
        leftDrawerListAdapter = new LeftDrawerListAdapter(this,
                R.layout.item_left_drawer, list_item_menu);
        mDrawerList.setAdapter(leftDrawerListAdapter);
    }


    public void onNavigationDrawerItemSelected(int position, int type_user) {
        // Position -1 stands for no row; this placeholder's tag -1 takes the same path as the
        // header item, which also has tag -1.
        ItemMenuLef itemSelected = new ItemMenuLef(false, null, 0, 0, false, -1);
        if (position != -1) {
            itemSelected = list_item_menu.get(position);
        }
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (SharedPreferencesUtility.getIsLogin(getApplicationContext())) {
            switch (itemSelected.getTag()) {
                case 0:
                    // Unlike the other cases, this opens the notification screen directly, so the
                    // row is not marked checked and the drawer is closed only inside
                    // changeFragment.
                    changeFragment(new Fragment_thongbao(),
                            NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                    break;
                case 1:
                    // Tag 1 does nothing for a non-store user, since fragment stays null.
                    if (type_user == NVS.STORE_USER) {
                        fragment = new Fragment_dathangnhanh();
                    }
                    break;
                case 33:
                    fragment = new Fragment_dathangnhanh();
                    bundle.putInt("from_page", 0);
                    fragment.setArguments(bundle);
                    break;
                // Tag -1 comes from the header row or a -1 position and opens quick order the same
                // way as tag 33, with from_page 0.
                case -1:
                    fragment = new Fragment_dathangnhanh();
                    bundle.putInt("from_page", 0);
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment = new Fragment_donhangcho();
                    break;
                case 3:
                    fragment = new Fragment_donhangcuaban();
                    break;
                case 4:
                    fragment = new DeliveyReportFragment();

                    break;
                case 5:
                    if (type_user == NVS.STORE_USER) {

                        fragment = new Fragment_windbook();
                    } else {
                        fragment = new IncomeReportFragment();
                    }
                    break;
                case 6:

                    if (type_user == NVS.STORE_USER) {
                        logout();
                    } else {
                        fragment = new Fragment_windbook();
                    }
                    break;
                case 7:
                    logout();

                    break;
                case 66:

                    fragment = new Fragment_QLwindgroup();
                    break;
                default:
                    break;
            }
            // Only cases that set a fragment get the checked row, drawer close and navigation.
            // Logout cases show a dialog instead.
            if (fragment != null) {
                mDrawerList.setItemChecked(position, true);
                mDrawerLayout.closeDrawer(mDrawerList);
                changeFragment(fragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
            }

        } else {
            // Logged out, only tag 1 reaches quick order. Every other listed tag goes to phone
            // entry first. Tag -2 and unknown tags do nothing.
            switch (itemSelected.getTag()) {
                case 1:
                    changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                    break;
                case -1:
                case 33:
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 66:
                case 7:
                    changeFragment(new Fragment_nhapdienthoai(), NVS.FULL_SCREEN);
                    break;
            }
        }

    }

    /**
     * Lazily fetches the shared bus on first use. setBus can replace it, and later calls then
     * return the replaced bus.
     */
    public Bus getBus() {
        if (mBus == null) {
            mBus = BusProvider.getInstance();
        }
        return mBus;
    }

    public Bus getMainThreadBus() {
        if (mMainThreadBus == null) {
            mMainThreadBus = MainThreadBusProvider.getInstance();
        }
        return mMainThreadBus;
    }

    public void setBus(Bus mBus) {
        this.mBus = mBus;
    }

    /**
     * Only shows a confirmation dialog; the actual logout happens in whatever that dialog does.
     */
    public void logout() {

        AtlerDialogUtil.showDiaLogLogOut(this,
                getString(R.string.dangxuattile), getString(R.string.dangxuatMess));
    }

    /**
     * Returns the default display's height in pixels from its display metrics.
     */
    public int getHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        Log.i("screen size", "" + height);
        return height;
    }

    /**
     * Hides the soft keyboard when a registered view is touched. Returning false leaves the touch
     * unconsumed so the view still handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    /**
     * Bus subscriber; it runs only while registered, between onResume and onStop.
     */
    @Subscribe
    public void onRemoveFragmentByTag(RequestRemoveFragmentByTag removeFragment) {
        removeFragmentByTag(removeFragment.getFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the toolbar home button to open or close the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the inflated options menu from being shown.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        progressIntentNotifi(intent);
    }

    @Override
    protected void onResume() {
        if (userData != null) {
            int accountType = userData.getAccount_type();
            Log.e("MainActivity", "accountType: " + accountType);
        }
        super.onResume();


        // On the first run after install, once the choose-function screen has been passed, the
        // stack is cleared and the role's start screen is opened. The flag is then cleared so this
        // happens once per role. The role comes from the in-memory user when present, otherwise
        // from the stored cab type.
        if (BaseApplication.getInstance().getUserData() != null) {
            if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER) {
                if (SharedPreferencesUtility.isFisrtInstallStore(getApplicationContext()) && Fragment_choosefunc.isPassed == true) {

                    removeAllFragment();
                    changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);

                    SharedPreferencesUtility.saveFirstInstallStore(getApplicationContext(), false);
                }
            } else {
                if (SharedPreferencesUtility.isFisrtInstallWinder(getApplicationContext()) && Fragment_choosefunc.isPassed == true) {

                    removeAllFragment();
                    changeFragment(new Fragment_nhapdienthoai(), NVS.FULL_SCREEN);


                    SharedPreferencesUtility.saveFirstInstallWinder(getApplicationContext(), false);
                }
            }
        } else {
            if (SharedPreferencesUtility.getCabType(getApplicationContext()) == NVS.STORE_USER) {
                if (SharedPreferencesUtility.isFisrtInstallStore(getApplicationContext()) && Fragment_choosefunc.isPassed == true) {

                    removeAllFragment();
                    changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);

                    SharedPreferencesUtility.saveFirstInstallStore(getApplicationContext(), false);
                }
            } else {
                if (SharedPreferencesUtility.isFisrtInstallWinder(getApplicationContext()) && Fragment_choosefunc.isPassed == true) {

                    removeAllFragment();
                    changeFragment(new Fragment_nhapdienthoai(), NVS.FULL_SCREEN);

                    SharedPreferencesUtility.saveFirstInstallWinder(getApplicationContext(), false);
                }
            }

        }

        try {
            // Registration pairs with unregister in onStop; subscriber methods in this class
            // receive events only in between.
            getBus().register(this);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // All back presses go through the router; the class's internal super.onBackPressed calls
        // bypass it.
        removeFragment();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle's indicator with the drawer's open or closed state after the activity
        // state is restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The user type passed on comes from the stored cab type, not from the logged-in user's
        // account type.
        if (SharedPreferencesUtility.getCabType(getApplicationContext()) == NVS.STORE_USER) {
            onNavigationDrawerItemSelected(position, NVS.STORE_USER);
        } else {
            onNavigationDrawerItemSelected(position, NVS.WINDER_USER);
        }
        for (int i = 0; i < list_item_menu.size(); i++) {
            list_item_menu.get(i).selected = false;
        }
        // Position 1 is never marked selected; every other clicked row is highlighted.
        if (position != 1) {
            list_item_menu.get(position).selected = true;
        }
        // Replacing the adapter would reset the list's scroll, so its state is saved first and
        // restored after, keeping the drawer at the same place.
        state = mDrawerList.onSaveInstanceState();
        leftDrawerListAdapter = new LeftDrawerListAdapter(MainActivity.this,
                R.layout.item_left_drawer, list_item_menu);
        mDrawerList.setAdapter(leftDrawerListAdapter);
        mDrawerList.onRestoreInstanceState(state);

    }

    @Subscribe
    public void onSuccessUpdateLocationService(ResponeUpdateLocationService updateLocationService) {

        if (updateLocationService.getError() == 0) {

        } else {

        }
    }

    @Subscribe
    public void onSuccessUpdateListNotif(RequestUpdateListOrderNotification event) {
        event.getIndex();
    }
    @Subscribe
    public void onGetQC(UrlQcRespone u) {
        // Stores the returned URL in the splash activity's static field only when the response
        // reports error 0.
        if(u.getError() == 0) {
            SplashActivity.QC = u.getUrl();
        }
    }
    private long backPressedTime;
    /**
     * Double-press exit. The first press records the time, shows a toast and returns false. A
     * second press within 5000 ms returns true. Example: presses at 10000 and 13000 differ by
     * 3000, so the second returns true. Presses at 10000 and 16000 differ by 6000, so the time
     * resets and the toast shows again.
     */
    public boolean showExitToast() {
        boolean isExit = false;
        long t = System.currentTimeMillis();
        if (backPressedTime > 0 && t - backPressedTime < 5000) { // if pressed
            // twice
            isExit = true;

        } else { // if pressed once
            backPressedTime = t;
            Toast toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.thongbaothoat), Toast.LENGTH_SHORT);
            toast.show();
        }
        return isExit;
    }
    /**
     * Acts only when the extra is_notifications equals "yes"; the constant-first equals also
     * covers a missing extra. The title and message extras are passed unchanged as arguments to
     * the notification screen.
     */
    public void progressIntentNotifi(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String is_notifications = extras.getString("is_notifications");
            String title = extras.getString("title");
            String message = extras.getString("message");


            if ("yes".equals(is_notifications)) {
                isNotification = true;
                // A visible choose-function screen is cleared from the stack so back from the
                // notification does not return to it.
                if (isVisibleFragment(new Fragment_choosefunc())) {
                    removeAllFragment();
                }
                Fragment_thongbao f = new Fragment_thongbao();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("message", message);
                f.setArguments(bundle);
                changeFragment(f, NVS.FULL_SCREEN_ATTACH_TOOLBARS);


            }
        }
    }
}
