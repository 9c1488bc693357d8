/*
 * Shows the user's stored notifications as a paged, swipeable list read from a local SQLite table,
 * and opens a screen or dialog for the tapped entry. onCreateView builds the handler, menu,
 * listeners and first page, then loadListOrderSQL appends each page to list_order and rebinds the
 * adapter. Scrolling to the end and pull-to-refresh both call back into it, gated by loadingMore,
 * stopLoadingData and indexLoad. A swipe deletes a row locally, a tapped removal notice asks for
 * confirmation and posts a remove request on the bus, and the Otto subscribers receive events only
 * between onResume and onPause.
 */
package com.galremex.app.windeliv.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestOrderRemove;
import com.galremex.app.windeliv.Events.RequestPopupInfo;
import com.galremex.app.windeliv.Events.RequestUpdateListOrderNotification;
import com.galremex.app.windeliv.Events.ResponseOrderRemove;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.NotificationDatabaseHandler;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.location.GPSTracker;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogChonChucNang;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogXacNhan;
import com.galremex.app.windeliv.ui.adapter.ThongBaoAdapter;
import com.galremex.app.windeliv.ui.swipeListView.Menu;
import com.galremex.app.windeliv.ui.swipeListView.MenuItem;
import com.galremex.app.windeliv.ui.swipeListView.SlideAndDragListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Fragment_thongbao extends Fragment implements SlideAndDragListView.OnMenuItemClickListener
{
    private SlideAndDragListView listView_thongbao;
    private SwipeRefreshLayout swipe_rf_listview;
    /**
     * Holds the list view's saved scroll state only for the moment loadListOrderSQL swaps in a new
     * adapter.
     */
    private Parcelable state;
    private String title, message;
    private Menu mMenu;
    private ProgressBar prg_load;
    /**
     * Offset of the next page to load: 0 on refresh, otherwise the current size of list_order.
     */
    private int indexLoad = 0;
    /**
     * loadingMore starts true so onScroll cannot request a page before the first load finishes.
     * stopLoadingData becomes true once a page comes back empty, so scrolling stops asking for
     * more.
     */
    private boolean loadingMore = true, stopLoadingData = false;
    private NotificationDatabaseHandler noHandler;
    /**
     * Set by each list tap and read again by onSuccessReceivePopupInfo, so that handler acts on
     * the last tapped notification.
     */
    private OrderItemData orderItemData;
    private List<OrderItemData> list_order;
    /**
     * Stays null until a non-empty page has been loaded; the delete-all button checks for this.
     */
    private ThongBaoAdapter adapter;
    private MainActivity mActivity;
    private int userid;
    private String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is cast to MainActivity, so this fragment must be hosted by MainActivity,
        // and every later call on the activity goes through mActivity.
        mActivity = (MainActivity) getActivity();

        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);

        // Any exception while reading the account type from the in-memory user lands in the catch,
        // including a NullPointerException if getUserData returns null. The catch reads the user
        // from SQLite instead and also rebuilds the left menu from it.
        try {
            // Store users get menu item 1 selected, every other account type gets item 2.
            if(BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER) {
                mActivity.setSelectedItemMenu(1);
            }else {
                mActivity.setSelectedItemMenu(2);
            }
        }catch (Exception e){
            //get data in data SQLite
            UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);

            if(userHanler.getUserData().getAccount_type() == NVS.STORE_USER) {
                mActivity.setupMenuLeft(userHanler.getUserData(), NVS.STORE_USER);
                mActivity.setSelectedItemMenu(1);
            }else {
                mActivity.setupMenuLeft(userHanler.getUserData(), NVS.WINDER_USER);
                mActivity.setSelectedItemMenu(2);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thongbao, container, false);
        swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);
        listView_thongbao = (SlideAndDragListView) v.findViewById(R.id.listView_thongbao);
        prg_load = (ProgressBar) v.findViewById(R.id.progress);
        LinearLayout layout_xoahet = (LinearLayout) v.findViewById(R.id.layout_xoahet);

        // A static flag on BaseApplication, set as soon as the view is built.
        BaseApplication.isVisibleThongBao = true;
        // The order matters: createData makes noHandler and list_order, which loadListOrderSQL
        // needs, and initMenu builds mMenu before initUiAndListener attaches it.
        createData();
        initMenu();
        initUiAndListener();
        setupPullRefresh();
        loadListOrderSQL(0);

        if(getArguments() != null)
        {
            title = getArguments().getString("title");
            message = getArguments().getString("message");

        }

        listView_thongbao.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
            @Override
            public void onListItemClick(View v, int position)
            {
                // The tapped item is kept in the field so the Otto handler for RequestPopupInfo
                // can use it after a dialog closes.
                orderItemData = list_order.get(position);
                // Dispatch goes first by notification type, then by order status, then by account
                // type or role. Leave, reject and approve notices do nothing when tapped.
                if(orderItemData.getType_notification() == NVS.NOTIFICATION_REQUEST_JOIN){
                    //Show fragment yeu cau tham gia
                    Fragment_yeucauthamgia fragment = new Fragment_yeucauthamgia();
                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                }else if(orderItemData.getType_notification() == NVS.NOTIFICATION_REQUEST_LEAVE
                        || orderItemData.getType_notification() == NVS.NOTIFICATION_REJECT
                        || orderItemData.getType_notification() == NVS.NOTIFICATION_APPROVE){
                    //Do nothing
                }else if(orderItemData.getType_notification() == NVS.NOTIFICATION_DELAY_ORDER
                        || orderItemData.getType_notification() == NVS.NOTIFICATION_UPDATE
                        || orderItemData.getType_notification() == NVS.NOTIFICATION_SOS) {
                    // For delay, update and SOS notices, a finished order (HOAN_TAT) opens
                    // Fragment_donhanghoantat and any other status opens Fragment_tomtatdonhang,
                    // each given the item under "data".
                    if (orderItemData.getStatus() == NVS.HOAN_TAT) {
                        //Show fragment Don hang hoan tat
                        Fragment_donhanghoantat fragment = new Fragment_donhanghoantat();
                        fragment.setArguments(new Bundle());
                        fragment.getArguments().putSerializable("data", orderItemData);
                        mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                    } else {
                        //Show fragment tom tat don hang
                        Fragment_tomtatdonhang fragment = new Fragment_tomtatdonhang();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", orderItemData);
                        fragment.setArguments(bundle);
                        mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                    }
                }else if (orderItemData.getType_notification() == NVS.NOTIFICATION_REMOVE){
                    //Remove order
                    removeOrder(position);
                }else{
                    // An order in CHO_BAO_GIA opens Fragment_dsbaogia for store users and
                    // Fragment_dexuatphi for everyone else.
                    if(orderItemData.getStatus() == NVS.CHO_BAO_GIA){
                        if(BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER) {
                            //Show fragment danh sach bao gia
                            Fragment fragment = new Fragment_dsbaogia();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", orderItemData);
                            fragment.setArguments(bundle);
                            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                        }else{
                            //Show fragment dexuat phi
                            Fragment fragment = new Fragment_dexuatphi();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", orderItemData);
                            fragment.setArguments(bundle);
                            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                        }
                    }else {
                        // A leader tapping an order in CHO_LAY_HANG gets PopupDialogChonChucNang
                        // instead of a summary screen.
                        if(orderItemData.getStatus() == NVS.CHO_LAY_HANG && (BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.LEADER))){
                            PopupDialogChonChucNang dialog = new PopupDialogChonChucNang(getActivity());
                            dialog.show();
                        }else {

                            if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER) {
                                if (orderItemData.getStatus() == NVS.CHO_1_CLICK) {
                                    //Go to the order input screen
                                    BaseApplication.type_order_selected = 2;

                                    NewOrdersInputFragment newOrdersInputFragment = new NewOrdersInputFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("fromLatLng", orderItemData.getFrom_lat() + "," + orderItemData.getFrom_lng());
                                    bundle.putString("latitude", "" + orderItemData.getFrom_lat());
                                    bundle.putString("longitude", "" + orderItemData.getFrom_lng());
                                    bundle.putInt("OrderCode", orderItemData.getId());
                                    bundle.putInt("OwnerId", orderItemData.getUserid());
                                    bundle.putString("FromName", orderItemData.getFrom_name());
                                    bundle.putString("FromPhone", orderItemData.getFrom_phone());

                                    newOrdersInputFragment.setArguments(bundle);
                                    mActivity.changeFragment(newOrdersInputFragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);

                                    // Copies the current user id, token, order owner and pickup
                                    // address into static NVS fields, which stay set after this
                                    // fragment is gone.
                                    NVS.USER_ID = SharedPreferencesUtility.getUserId(getActivity());
                                    NVS.TOKEN = SharedPreferencesUtility.getToken(getActivity());

                                    NVS.OWNER_ID = orderItemData.getUserid();
                                    NVS.FROM_ADDRESS = orderItemData.getFrom_address();
                                } else if (orderItemData.getStatus() == 0) {
                                    //Show the confirm dialog
                                    PopupDialogXacNhan popupDialogXacNhan = new PopupDialogXacNhan(mActivity, orderItemData.getId(), orderItemData.getOrder_code(), GPSTracker.getInstance().getLatitude(), GPSTracker.getInstance().getLongitude(), 1, 1);
                                    popupDialogXacNhan.setUser_id(orderItemData.getUserid());
                                    popupDialogXacNhan.show();
                                } else {
                                    //Show the order summary for the winder
                                    Fragment_tomtatdonhang_winder fragment = new Fragment_tomtatdonhang_winder();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", list_order.get(position));
                                    fragment.setArguments(bundle);
                                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                                }
                            } else {

                                // Non-winder accounts see Fragment_tomtatdonhang while the order
                                // is in DANG_CHUYEN, and Fragment_tomtatdonhang_cuahang otherwise.
                                if(orderItemData.getStatus() == NVS.DANG_CHUYEN) {
                                    Fragment_tomtatdonhang fragment = new Fragment_tomtatdonhang();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", list_order.get(position));
                                    fragment.setArguments(bundle);
                                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                                }else {
                                    Fragment_tomtatdonhang_cuahang fragment = new Fragment_tomtatdonhang_cuahang();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", list_order.get(position));
                                    fragment.setArguments(bundle);
                                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                                }
                            }
                        }
                    }
                }
            }
        });

        listView_thongbao.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index one past the last visible row. For example, first visible 5 with 5 visible
                // rows gives 10, which equals a total of 10, so the list end is on screen.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // More is loaded only at the list end, when no load is running, the last page was
                // not empty and the progress bar is hidden. This keeps repeated scroll callbacks
                // from starting duplicate loads.
                if(lastInScreen == totalItemCount && !loadingMore && !stopLoadingData && prg_load.getVisibility() != View.VISIBLE)
                {
                    loadMoreData();
                }
            }
        });

        layout_xoahet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a non-empty page has created the adapter.
                if(list_order != null && adapter != null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                    alertDialogBuilder
                            .setTitle(getString(R.string.xoathongbaotitle))
                            .setMessage(getString(R.string.xoathongbaomessall))
                            .setCancelable(true)
                            .setPositiveButton(mActivity.getString(R.string.co),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {

                                    // Clears the SQLite table first, then the in-memory list, then
                                    // tells the adapter, so a later refresh reads nothing back.
                                    noHandler.deleteTable();
                                    list_order.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(mActivity.getString(R.string.huy),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on both buses in onResume and unregisters in onPause, so the @Subscribe
        // methods here only run while the fragment is resumed.
        mActivity.getMainThreadBus().register(this);
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getMainThreadBus().unregister(this);
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessReceivePopupInfo(RequestPopupInfo popupInfo) {
        // info 1 opens Fragment_windergroup with the user's group id and the last tapped order's
        // code and id. Any other value opens the winder order summary for that order.
        if(popupInfo.info == 1) {
            Fragment_windergroup fragment = new Fragment_windergroup();
            Bundle bundle = new Bundle();
            bundle.putInt("group_id", BaseApplication.getInstance().getUserData().getGroud_id());
            bundle.putString("order_code", orderItemData.getOrder_code());
            bundle.putInt("order_id", orderItemData.getId());
            fragment.setArguments(bundle);
            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
        }else{
            Fragment_tomtatdonhang_winder fragment = new Fragment_tomtatdonhang_winder();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", orderItemData);
            fragment.setArguments(bundle);
            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
        }
    }

    public void createData(){
        noHandler = new NotificationDatabaseHandler(getActivity());
        list_order = new ArrayList<OrderItemData>();

    }

    public void initMenu(){
        // One swipe button: red with the recycle icon, 200 wide and set to direction -1. Tapping
        // it is handled by onMenuItemClick.
        mMenu = new Menu(350, new ColorDrawable(Color.WHITE), true);
        mMenu.addItem(new MenuItem.Builder().setWidth(200)
                .setBackground(new ColorDrawable(Color.RED))
                .setIcon(getResources().getDrawable(R.drawable.ic_recycle))
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize((int) getResources().getDimension(R.dimen.txt_size))
                .build());
    }

    public void initUiAndListener(){
        listView_thongbao.setMenu(mMenu);
        listView_thongbao.setOnMenuItemClickListener(this);
    }

    public void setupPullRefresh(){
        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled while reloading so taps cannot index into a list being
                // cleared; loadListOrderSQL turns it back on.
                swipe_rf_listview.setRefreshing(true);
                listView_thongbao.setEnabled(false);
                //Func refresh data
                refreshListOrder();
            }
        });
        // Sets the colours of the pull-to-refresh spinner.
        swipe_rf_listview.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    public void refreshListOrder(){
        if(list_order != null) {
            list_order.clear();
        }
        // The adapter shows list_order, so it is told of the clear; an empty reload then leaves
        // it empty and consistent until loadListOrderSQL sets a new one.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        // Resetting loadingMore to true blocks onScroll during the reload, and indexLoad 0 starts
        // again from the first row.
        prg_load.setVisibility(View.VISIBLE);
        loadingMore = true;
        stopLoadingData = false;
        indexLoad = 0;
        loadListOrderSQL(indexLoad);

    }

    public void loadMoreData(){
        // The next page starts after the rows already shown (0, 10, 20 and so on), so rows swiped
        // away meanwhile do not make it skip any.
        indexLoad = list_order.size();
        loadingMore = true;
        prg_load.setVisibility(View.VISIBLE);
        loadListOrderSQL(indexLoad);
    }

    public void loadListOrderSQL(int index)
    {
        // Fetches the rows at offset index from the notification handler directly on the calling
        // thread, so the UI waits for the query.
        List<OrderItemData> lists = noHandler.getListItem(index);

        // Cleared on every load, then set again below only if this page is empty.
        if(stopLoadingData){
            stopLoadingData = false;
        }

        loadingMore = false;

        // Rows from a non-empty page are appended to list_order. An empty page stops further
        // scroll loads until refreshListOrder clears the flag.
        if(lists.size() > 0){
            for(OrderItemData item : lists){
                list_order.add(item);
            }

            // A new adapter is built over the same list, so the scroll position is saved first and
            // restored afterwards to keep the user in place.
            state = listView_thongbao.onSaveInstanceState();
            adapter = new ThongBaoAdapter(getActivity(), list_order);
            listView_thongbao.setAdapter(adapter);
            listView_thongbao.onRestoreInstanceState(state);
        }else{
            stopLoadingData = true;
        }
        // Runs for empty and non-empty pages alike, ending both the load-more progress bar and the
        // pull-to-refresh spinner.
        prg_load.setVisibility(View.GONE);
        swipe_rf_listview.setRefreshing(false);
        listView_thongbao.setEnabled(true);
    }

    /**
     * Asks for confirmation, then posts a RequestOrderRemove with the user id, token and order id,
     * and drops the row from the list. The server's reply arrives in onSuccessRemoveOrder.
     */
    public void removeOrder(final int itemPosition){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder
                .setTitle(getString(R.string.xoadonhangtitle))
                .setMessage(getString(R.string.xoadonhangmess))
                .setCancelable(true)
                .setPositiveButton(mActivity.getString(R.string.co),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // The order id is read from the adapter before the next line removes that
                        // same item from list_order.
                        mActivity.getBus().post(new RequestOrderRemove(SharedPreferencesUtility.getUserId(mActivity), SharedPreferencesUtility.getToken(mActivity), adapter.getItem(itemPosition).getId()));
                        list_order.remove(adapter.getItem(itemPosition));
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.huy),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // Deletes the row from SQLite using the item before it is removed by index from the list;
        // no bus request is posted. Returning true reports the click as handled.
        noHandler.deleteOrderData(list_order.get(itemPosition));
        list_order.remove(itemPosition);

        adapter.notifyDataSetChanged();
        Toast.makeText(mActivity, getString(R.string.xoathanhcong), Toast.LENGTH_SHORT).show();
        return true;
    }

    @Subscribe
    public void onSuccessRemoveOrder(ResponseOrderRemove responseOrderRemove) {
        // Only error code 0 shows the success toast; any other code gives no feedback here.
        if(responseOrderRemove.getErrorCode() == 0){
            Toast.makeText(mActivity, getString(R.string.xoathanhcong), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onSuccessUpdateListNotif(RequestUpdateListOrderNotification event) {
        // Any RequestUpdateListOrderNotification on a registered bus reloads the list from the
        // first row.
        refreshListOrder();
    }

    @Subscribe
    public void onSuccessUpdateStatus(ResponseUpdateStatus responseUpdateStatus) {
        // Code 0 notifies the order's user, 428, 409 and 406 each show their own dialog, and any
        // other code is ignored.
        if (responseUpdateStatus.getErrorCode() == 0) {
            // The message is the first update string, a space, the order code, a space and the
            // second update string.
            String messNotifi = mActivity.getString(R.string.notitication_update_1) + " " + responseUpdateStatus.getOrder_code() + " " + mActivity.getString(R.string.notitication_update_2);
            // Posts a NOTIFICATION_UPDATE notification to the user in the response, then sets the
            // static updateStatusSuccess flag.
            mActivity.getBus().post(new RequestNotificationV31(userid, token, responseUpdateStatus.getOrder_id(), responseUpdateStatus.getUser_id(), messNotifi, NVS.NOTIFICATION_UPDATE));
            BaseApplication.updateStatusSuccess = true;
        }else if(responseUpdateStatus.getErrorCode() == 428){
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.khongduochuy));
        }else if(responseUpdateStatus.getErrorCode() == 409){
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.conguoinhan), getString(R.string.thongbao));
        }else if(responseUpdateStatus.getErrorCode() == 406){
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.danhan), getString(R.string.thongbao));
        }
    }
}
