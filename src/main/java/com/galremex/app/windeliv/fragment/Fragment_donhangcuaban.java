/*
 * Shows the user's order list with status filters, typed search, paging by scroll,
 * pull-to-refresh, and a swipe action that deletes or cancels an order. The flow starts in
 * onCreate, which posts a filter-menu request on the activity's event bus. Requests go out on that
 * bus, and replies come back to the @Subscribe handlers only while the fragment is registered
 * between onResume and onPause. The filter-menu reply builds the comma-joined status string,
 * builds the search interactor, builds the filter rows and asks for the first page. Typed text
 * goes through an RxJava pipeline to the interactor instead of the bus. All of these paths edit
 * the same list_order in place, and the adapter is built on that list; pos and orderItemData carry
 * the chosen row to later replies.
 */
package com.galremex.app.windeliv.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.galremex.app.windeliv.Events.RequestMenuFilter;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestOrderListSearch;
import com.galremex.app.windeliv.Events.RequestOrderRemove;
import com.galremex.app.windeliv.Events.RequestPopupInfo;
import com.galremex.app.windeliv.Events.RequestPushListNotification;
import com.galremex.app.windeliv.Events.RequestPushNotification;
import com.galremex.app.windeliv.Events.RequestUpdateListOrderNotification;
import com.galremex.app.windeliv.Events.RequestUpdateStatus;
import com.galremex.app.windeliv.Events.ResponeMenuFilter;
import com.galremex.app.windeliv.Events.ResponseOrderList;
import com.galremex.app.windeliv.Events.ResponseOrderRemove;
import com.galremex.app.windeliv.Events.ResponseRatingOrder;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.MenuFilter;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.RxJava.GitHubInteractor;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.galremex.app.windeliv.location.GPSTracker;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogChonChucNang;
import com.galremex.app.windeliv.ui.adapter.OrderListHomeAdapter;
import com.galremex.app.windeliv.ui.swipeListView.Menu;
import com.galremex.app.windeliv.ui.swipeListView.MenuItem;
import com.galremex.app.windeliv.ui.swipeListView.SlideAndDragListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Fragment_donhangcuaban extends Fragment
        implements View.OnClickListener, SlideAndDragListView.OnMenuItemClickListener {

    /**
     * Inflated once and kept, so a later onCreateView returns the same view with its loaded rows
     * and listeners, and all the setup inside that method runs only on the first call.
     */
    private View v;
    private MainActivity mActivity;
    private LinearLayout layout_ds;
    private ProgressBar prg_load;
    private RelativeLayout relativeLayout;
    private List<MenuFilter> listMenu = new ArrayList<>();
    /**
     * The adapter is built on this same list in setupOrderList, so handlers change it in place and
     * then call notifyDataSetChanged instead of assigning a new list.
     */
    private List<OrderItemData> list_order;
    private SlideAndDragListView listView;
    private OrderListHomeAdapter adapter;
    private Menu mMenu;
    private EditText edt_search;
    private UserData userData;
    /**
     * Status ids ticked in the filter panel, kept in the order they were ticked. While it is
     * empty, requests use every status in status_select.
     */
    private ArrayList<Integer> status_filter = new ArrayList<>();
    private int from_page = 0;
    /**
     * Offset of the page asked from the server. It grows by 10 per loaded page and returns to 0 on
     * refresh and on every new search text.
     */
    private int indexLoad = 0;
    /**
     * Ids of every status from the filter menu joined by commas, for example "2,5,7"; it is built
     * in onSuccessGetMenuFilter.
     */
    private String status_select = "";
    /**
     * Status string sent with the latest list request: either the ticked filters or, when none are
     * ticked, status_select.
     */
    private String status_select_filter = "";
    private String searchString = "";
    private Subscription _subscription;
    /**
     * Runs the text search; rebuilt with its own cache whenever the statuses asked for change.
     */
    private GitHubInteractor interactor;
    /**
     * Alternates the background colour of the filter rows. It is a field, so the alternation
     * carries on from the last row if createMenu runs again.
     */
    private boolean whiteRow = true;
    private boolean openFragment = true;
    /**
     * Set by onMenuItemClick so onSuccessUpdateStatus can tell that a status reply answers a
     * cancel request. Each branch that handles the reply sets it back to false.
     */
    private boolean yeucauhuy = false;
    /**
     * True while the search box holds text. When isLoadMore is false, a successful list reply then
     * replaces the rows instead of adding to them.
     */
    private boolean isSearch = false;
    /**
     * Set by loadMoreData and cleared when new non-empty search text arrives, so a paged reply
     * during a search appends rather than replaces.
     */
    private boolean isLoadMore = false;
    /**
     * True until the first successful list reply. Only while it is true does a reply with no list
     * and an unhandled code clear the rows.
     */
    private boolean first = true;
    /**
     * Row last clicked or swiped. The rating, status and remove replies act on this index, so it
     * must still match list_order when they arrive.
     */
    private int pos;
    private String token;
    private int userid;
    /**
     * Scroll position saved before a page is added and restored afterwards, so the list does not
     * jump back to the top.
     */
    private Parcelable state;

    private SwipeRefreshLayout swipe_rf_listview;
    /**
     * Order of the last clicked row. onSuccessReceivePopupInfo reads it after the leader's choice
     * dialog answers.
     */
    private OrderItemData orderItemData = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get object
        mActivity = (MainActivity) getActivity();
        //get location
        GPSTracker.getInstance().getLocation(getActivity());
        //get userid and token
        int userid = SharedPreferencesUtility.getUserId(mActivity);
        String token = SharedPreferencesUtility.getToken(mActivity);
        //get menu filter type order list
        mActivity.getBus().post(new RequestMenuFilter(userid, token));
        BaseApplication.isVisibleThongBao = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and wires the layout. Later calls skip everything below and
        // return the cached view.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_donhangcuaban, container, false);

            userid = SharedPreferencesUtility.getUserId(mActivity);
            token = SharedPreferencesUtility.getToken(mActivity);

            //linklayout
            layout_ds = (LinearLayout) v.findViewById(R.id.layout_ds);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.layout_locDonHang);
            prg_load = (ProgressBar) v.findViewById(R.id.prg_loading);
            listView = (SlideAndDragListView) v.findViewById(R.id.listView_donhangcuaban);
            edt_search = (EditText) v.findViewById(R.id.edt_search);
            //setLisetener
            relativeLayout.setOnClickListener(this);
            //set backgourd layout
            layout_ds.setBackgroundResource(R.drawable.bg_shadow_layout);
            //get data from local
            userData = BaseApplication.getInstance().getUserData();

            // init list menu slide
            initMenu();

            //setup mainactivity menu lefe
            if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER) {
                // Winder accounts get the winder left menu: admins highlight menu item 5 and other
                // roles highlight item 4.
                mActivity.setupMenuLeft(userData, NVS.WINDER_USER);
                if (BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.ADMIN)) {
                    mActivity.setSelectedItemMenu(5);
                } else {
                    mActivity.setSelectedItemMenu(4);
                }
            }

            //set click order list
            listView.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
                @Override
                public void onListItemClick(View v, int position) {
                    // Negative positions are ignored. pos and orderItemData are stored first
                    // because reply handlers and the popup handler read them later.
                    if (position > -1) {
                        pos = position;
                        hideKey(v);
                        orderItemData = list_order.get(position);
                        Fragment fragment = null;
                        // user is winder
                        if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER) {
                            // An order in CHO_1_CLICK opens the new-order input screen with the
                            // pickup point, order id, owner and sender. The same values are copied
                            // into static NVS fields, and openFragment is cleared so the shared
                            // opening step below does nothing.
                            if (orderItemData.getStatus() == NVS.CHO_1_CLICK) {
                                BaseApplication.type_order_selected = 2;
                                NewOrdersInputFragment newOrdersInputFragment = new NewOrdersInputFragment();
                                Bundle b = new Bundle();
                                // The coordinates are joined as "lat,lng": latitude 10.7 and
                                // longitude 106.6 give "10.7,106.6". They are also sent separately
                                // as strings.
                                b.putString("fromLatLng", orderItemData.getFrom_lat() + "," + orderItemData.getFrom_lng());
                                b.putString("latitude", orderItemData.getFrom_lat() + "");
                                b.putString("longitude", orderItemData.getFrom_lng() + "");
                                b.putInt("OrderCode", orderItemData.getId());
                                b.putInt("OwnerId", orderItemData.getUserid());
                                b.putString("FromName", orderItemData.getFrom_name());
                                b.putString("FromPhone", orderItemData.getFrom_phone());
                                newOrdersInputFragment.setArguments(b);
                                mActivity.changeFragment(newOrdersInputFragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                                NVS.USER_ID = SharedPreferencesUtility.getUserId(getActivity());
                                NVS.TOKEN = SharedPreferencesUtility.getToken(getActivity());
                                NVS.OWNER_ID = orderItemData.getUserid();
                                NVS.FROM_ADDRESS = orderItemData.getFrom_address();
                                openFragment = false;
                            } else if (orderItemData.getStatus() == NVS.CHO_LAY_HANG && BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.LEADER)) {
                                // A leader who taps an order waiting for pickup gets a choice
                                // dialog instead of a screen. The answer arrives later as
                                // RequestPopupInfo.
                                openFragment = false;
                                //show dialog
                                PopupDialogChonChucNang dialog = new PopupDialogChonChucNang(getActivity());
                                dialog.show();
                            } else if (orderItemData.getStatus() == NVS.HOAN_TAT) {
                                //order hoan tat
                                openFragment = true;
                                fragment = new Fragment_donhanghoantat();
                            } else {
                                //order tom tat
                                openFragment = true;
                                fragment = new Fragment_tomtatdonhang_winder();
                            }
                        } else {
                            //status order hoan tat
                            if (orderItemData.getStatus() == NVS.HOAN_TAT) {
                                // For non-winder accounts, only completed orders get the completed
                                // view; every other status opens the owner summary.
                                fragment = new Fragment_donhanghoantat();
                            } else {
                                //order tom tat owner
                                fragment = new Fragment_tomtatdonhang();
                            }
                        }

                        // Reached only when a branch above assigned a fragment. Every branch that
                        // leaves it null also sets openFragment to false.
                        if (openFragment) {
                            // The chosen screen gets the whole order as a Serializable under
                            // "data".
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", orderItemData);
                            fragment.setArguments(bundle);
                            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                        }
                    }
                }
            });


            listView.setmOnScrollListListener(new SlideAndDragListView.OnScrollListListener() {
                @Override
                public void onScrollList(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onStateChange(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Fires each time scrolling stops with the last row on screen, so stopping
                        // at the bottom again after a failed or empty page asks for the next
                        // offset again.
                        if (listView.getLastVisiblePosition() >= adapter.getCount() - 1) {
                            loadMoreData();
                        }
                    }
                }
            });

            // only roles 1, 6 and 3 keep the slide menu
            if (userData.getRole_id().equals(NVS.ADMIN) || userData.getRole_id().equals(NVS.LEADER) || userData.getRole_id().equals(NVS.WINDER)) {

            } else {
                // Roles other than the three above get no swipe action, so onMenuItemClick can
                // only fire for those three.
                listView.clearMenu();
                listView.setEnableClickWhenRight(true);
            }

            //set pullrefresh view
            setupPullRefresh();
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back from the back stack, the cached view keeps its loaded orders and the interactor its
        // statuses; only the search box's earlier subscription is replaced.
        //setup order list adapter
        if (list_order == null)
            setupOrderList();
        // Unsubscribing the previous watcher keeps a single search pipeline alive when the
        // fragment's view is reused.
        if (_subscription != null)
            _subscription.unsubscribe();

        // LruCache's default sizeOf counts 1 per entry, so 1024 * 1024 is a number of cached
        // replies, not bytes. This cache is used only if no interactor exists yet.
        LruCache<String, ResponseOrderList> cache = new LruCache<>(1024 * 1024);

        // This runs only if the filter-menu reply has not built an interactor yet. In that case it
        // uses the empty status_select and offset 0.
        if (interactor == null)
            interactor = new GitHubInteractor(BaseApplication.getInstance().getService(),
                    cache, userid, token, status_select, indexLoad);

        // textChanges emits the current text on subscribe, and skip(1) drops it so that only
        // typing searches. debounce waits for 300 ms without typing, and switchMap drops a pending
        // search when newer text arrives.
        _subscription = RxTextView.textChanges(edt_search)
                .skip(1)
                .observeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<ResponseOrderList>>() {
                    @Override public Observable<ResponseOrderList> call(CharSequence charSequence) {
                        searchString = charSequence.toString();
                        // Clearing the box ends search mode and empties the list on the UI thread,
                        // because this step runs on an io thread. The empty query is still sent to
                        // the interactor.
                        if (searchString.isEmpty()) {
                            isSearch = false;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.clear();
                                }
                            });
                        } else {
                            isLoadMore = false;
                            isSearch = true;
                        }
                        // Every new query starts again from the first page. A failed query
                        // gives no result, so the search goes on with the next text.
                        indexLoad = 0;
                        return interactor.searchOrders(searchString)
                                .onErrorResumeNext(Observable.<ResponseOrderList>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseOrderList>() {
                    // Search results always replace the rows, unlike bus replies, which can
                    // append.
                    @Override public void call(ResponseOrderList searchItems) {
                        list_order.clear();
                        list_order.addAll(searchItems.getLists());
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Errors raised before onErrorResumeNext, or in the UI step, end up here
                        // and are only logged. After such an error the subscription stops.
                        Log.e(MainActivity.class.getName(), String.valueOf(throwable.getMessage()));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        //register bus
        mActivity.getBus().register(this);
        mActivity.getMainThreadBus().register(this);

        //check notification refresh list order
        if (System.getProperties().get("update_list") != null) {
            refreshListOrder();
            System.getProperties().remove("update_list");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //unregister bus
        mActivity.getBus().unregister(this);
        mActivity.getMainThreadBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the filter header shows or hides the panel of status rows.
        if (v.getId() == R.id.layout_locDonHang) {
            if (layout_ds.getVisibility() == View.GONE) {
                layout_ds.setVisibility(View.VISIBLE);
            } else {
                layout_ds.setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < listMenu.size(); i++) {
                // Each filter row's view id is its index in listMenu, set in createMenu. That
                // row's children 1 and 2 are the tick image and the hidden checkbox, which holds
                // the ticked state.
                if (v.getId() == i) {
                    RelativeLayout relativeLayout = (RelativeLayout) v;
                    ImageView imageView = (ImageView) relativeLayout.getChildAt(1);
                    CheckBox checkBox = (CheckBox) relativeLayout.getChildAt(2);
                    if (!checkBox.isChecked()) {
                        // Ticking adds the row's status id to the filter and reloads from offset
                        // 0; unticking removes it and reloads.
                        setFilterSearch(listMenu.get(i).getId(), true);
                        checkBox.setChecked(true);
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
                    } else {
                        setFilterSearch(listMenu.get(i).getId(), false);
                        checkBox.setChecked(false);
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_gray));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The cached root view is removed from its container here.
        if (v.getParent() != null)
            ((ViewGroup) v.getParent()).removeView(v);
        super.onDestroy();
        // Stops search emissions once the fragment is destroyed, so no later text change touches
        // the list or adapter.
        if (_subscription != null) {
            _subscription.unsubscribe();
        }
    }

    @Subscribe
    public void onSuccessUpdateRating(ResponseRatingOrder res) {
        // Only a reply with code 0 writes the new rating and note into the row at pos.
        if (res.getErrorCode() == 0) {
            adapter.getItem(pos).setDeliv_note(res.getDanhgia());
            adapter.getItem(pos).setRate(res.getRating());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSuccessUpdateListNotif(RequestUpdateListOrderNotification event) {
        // A list notification forces a full reload from offset 0 with the current filters.
        refreshListOrder();
    }

    /**
     * Sau khi nhan event nay ve
     *
     * @param event
     */
    @Subscribe
    public void onSuccessLoadListOrderFromServer(ResponseOrderList event) {
        // On success, a search reply that is not a page append replaces the rows, and any other
        // reply is added to the end. Scroll state is saved and restored around the change.
        if (event.getErrorCode() == 0) {
            //set first load complete
            first = false;
            state = listView.onSaveInstanceState();
            if (isSearch && !isLoadMore) {
                list_order.clear();
            }
            list_order.addAll(event.getLists());
            adapter.notifyDataSetChanged();
            listView.onRestoreInstanceState(state);
        } else if (event.getErrorCode() == -1) {
            // Code -1 undoes the +10 that loadMoreData added, so the next scroll asks for the same
            // page again: an offset of 20 becomes 30 and then goes back to 20.
            indexLoad = indexLoad - 10;
        } else if (event.getErrorCode() == 403) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        } else if (event.getErrorCode() == 401) {
            // On 401, rows are emptied only when not paging. addAll then receives the just-cleared
            // list, so it adds no rows.
            if (!isLoadMore) {
                list_order.clear();
                adapter.addAll(list_order);
            }
        }else if(event.getLists() == null && first){
            //if return null param first load and clear list
            list_order.clear();
            // Reached only for unhandled codes before the first successful load. The cleared list
            // leaves the adapter empty.
            adapter.addAll(list_order);
        }

        // Whatever the code, every reply hides the progress bar, stops the pull-to-refresh
        // animation and re-enables the list that onRefresh disabled.
        prg_load.setVisibility(View.GONE);
        swipe_rf_listview.setRefreshing(false);
        listView.setEnabled(true);
    }

    /***
     * list menu filter
     *
     * @param event
     */
    @Subscribe
    public void onSuccessGetMenuFilter(ResponeMenuFilter event) {
        // The reply's list replaces listMenu. An empty menu shows the dialog and sends no list
        // request, so the list stays empty.
        if (listMenu.size() > 0) {
            listMenu.clear();
        }
        listMenu = event.getListMenu();
        if (event.getListMenu().size() == 0) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        } else {
            //create status string auto first load
            for (int i = 0; i < listMenu.size(); i++) {
                if (i == listMenu.size() - 1) {
                    // Ids are joined with commas, the last one without a comma: ids 2, 5 and 7
                    // give "2,5,7". The result is appended to whatever status_select already
                    // holds.
                    status_select += listMenu.get(i).getId();
                } else {
                    status_select += listMenu.get(i).getId() + ",";
                }
            }
            // The search interactor is rebuilt with all statuses and offset 0, so typed searches
            // cover the same orders as the first list request.
            interactor = new GitHubInteractor(BaseApplication.getInstance().getService(),
                    new LruCache<String, ResponseOrderList>(1024 * 1024), userid, token, status_select, 0);
            //create menu filter
            createMenu();
            //post request to server
            mActivity.getBus().post(new RequestOrderListSearch(userid, token, searchString, status_select, indexLoad));
        }
    }

    @Subscribe
    public void onSuccessReceivePopupInfo(RequestPopupInfo popupInfo){
        // Answer 1 opens the winder group screen with the group id, the order code and the order
        // id. Any other value opens the winder summary of the same order.
        if(popupInfo.info == 1){
            //if order cho duyet,show dialog:
            Fragment_windergroup fragment = new Fragment_windergroup();
            Bundle bundle = new Bundle();
            bundle.putInt("group_id", userData.getGroud_id());
            bundle.putString("order_code", orderItemData.getOrder_code());
            bundle.putInt("order_id", orderItemData.getId());
            fragment.setArguments(bundle);

            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
        }else{
            //order duoc chap nhan,show order tom tat
            Fragment_tomtatdonhang_winder fragment = new Fragment_tomtatdonhang_winder();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", orderItemData);
            fragment.setArguments(bundle);

            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
        }
    }

    /***
     * setup order list adapter
     */
    private void setupOrderList() {
        // The adapter shares this list, so list_order and the adapter rows change together.
        list_order = new ArrayList<>();
        adapter = new OrderListHomeAdapter(getActivity(), list_order);
        listView.setAdapter(adapter);
    }

    public void initMenu() {
        // Builds the swipe menu with one red item showing the recycle icon, on direction -1. A tap
        // on it reaches onMenuItemClick with the row position.
        mMenu = new Menu(350, new ColorDrawable(Color.WHITE), true);

        MenuItem deleteItem = new MenuItem.Builder().setWidth(200)
                .setBackground(new ColorDrawable(Color.RED))
                .setIcon(getResources().getDrawable(R.drawable.ic_recycle))
                .setDirection(-1).setTextColor(Color.WHITE)
                .setTextSize((int) getResources().getDimension(
                        R.dimen.txt_size)).build();

        mMenu.addItem(deleteItem);

        listView.setMenu(mMenu);
        listView.setOnMenuItemClickListener(this);
    }

    public void createMenu() {
        // Adds one clickable row per status to the filter panel. Each row's id is its index and
        // its children are label, tick and checkbox in that order; onClick depends on this order.
        for (int i = 0; i < listMenu.size(); i++) {

            RelativeLayout re = new RelativeLayout(mActivity);
            if (whiteRow)
                re.setBackgroundColor(getResources().getColor(R.color.white));
            else
                re.setBackgroundColor(getResources().getColor(R.color.cl_layout_filter));

            whiteRow = !whiteRow;
            re.setId(i);
            re.setOnClickListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            re.setLayoutParams(layoutParams);


            RobotoTextView textView = new RobotoTextView(mActivity);
            // The label follows the device language: the Vietnamese or English name. For any other
            // language the label stays empty.
            if (Locale.getDefault().getLanguage().equals("vi"))
                textView.setText(listMenu.get(i).getNameVI());
            else if (Locale.getDefault().getLanguage().equals("en"))
                textView.setText(listMenu.get(i).getNameEN());
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextAppearance(mActivity, android.R.style.TextAppearance_DeviceDefault_Medium);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setRobotoTypeface(9);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams1.setMargins((int) getResources().getDimension(R.dimen.dp_17), (int) getResources().getDimension(R.dimen.dp_10), 0, (int) getResources().getDimension(R.dimen.dp_10));

            textView.setLayoutParams(layoutParams1);

            ImageView tickImage = new ImageView(mActivity);
            tickImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_gray));
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams2.setMargins(0, (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10));
            tickImage.setLayoutParams(layoutParams2);

            // The checkbox is never shown. It only stores whether the row is ticked, and onClick
            // reads and flips it.
            CheckBox checkBox = new CheckBox(mActivity);
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            checkBox.setLayoutParams(layoutParams3);


            re.addView(textView);
            re.addView(tickImage);
            re.addView(checkBox);

            layout_ds.addView(re);
        }
    }

    /**
     * Despite its name, pos here is a status id from listMenu, not a row position.
     */
    public void setFilterSearch(int pos, boolean value) {

        setDetailFilter(value, pos);

    }

    public void setDetailFilter(boolean flag, int pos) {
        if (flag) {
            status_filter.add(pos);
        } else {
            // Wrapping the id in Integer selects List.remove(Object), which removes it by value;
            // remove(int) would treat it as an index.
            status_filter.remove(new Integer(pos));
        }
        refreshListOrder();
    }

    /**
     * setup pull to refresh
     */
    public void setupPullRefresh() {
        // A pull starts refreshListOrder and disables row clicks and scrolling until the list
        // reply turns the list back on.
        swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);

        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
                listView.setEnabled(false);
            }
        });

        swipe_rf_listview.setColorSchemeResources(R.color.main_color);
    }

    /**
     * load order list
     */
    public synchronized void refreshListOrder() {
        // Empties the rows, resets the offset to 0 and chooses the status string. The interactor
        // is rebuilt with that string and a new cache, so later searches match the filters. The
        // request carries list_order along with it.
        if (null != list_order) {
            list_order.clear();
        }
        if (adapter != null) {
            adapter.clear();
        }
        prg_load.setVisibility(View.VISIBLE);
        indexLoad = 0;
        if (status_filter.size() != 0) {
            // Ticked filters win; with none ticked, every menu status is asked for.
            status_select_filter = hanlderStringfilter(status_filter);
        } else {
            status_select_filter = status_select;
        }
        interactor = new GitHubInteractor(BaseApplication.getInstance().getService(),
                new LruCache<String, ResponseOrderList>(1024 * 1024), userid, token, status_select_filter, 0);
        mActivity.getBus().post(new RequestOrderListSearch(userid, token, searchString, status_select_filter, indexLoad, list_order));
    }

    /**
     * Joins ids with commas and drops the trailing comma: [3, 8] gives "3,8," and then "3,8". An
     * empty list would make substring(0, -1) throw, so both callers pass a non-empty list.
     */
    public String hanlderStringfilter(ArrayList<Integer> status_filter) {

        String status_select = "";
        for (int i :
                status_filter) {
            status_select += i + ",";
        }

        status_select = status_select.substring(0, status_select.length() - 1);


        return status_select;
    }

    public void loadMoreData() {
        // Moves the offset to the next page of 10. The reply appends rows unless a search is
        // running and isLoadMore was cleared again.
        indexLoad = indexLoad + 10;
        isLoadMore = true;
        prg_load.setVisibility(View.VISIBLE);
        if (status_filter.size() != 0) {
            status_select_filter = hanlderStringfilter(status_filter);
        } else {
            status_select_filter = status_select;
        }
        mActivity.getBus().post(new RequestOrderListSearch(userid, token, searchString, status_select_filter, indexLoad, list_order));
    }

    @Override
    public boolean onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {

        // update status order
        pos = itemPosition;
        // Admins delete the swiped order. Any other role sends a cancel-request status update with
        // the current GPS position.
        if(userData.getRole_id().equals(NVS.ADMIN)) {
            // xoa don hang
            yeucauhuy = false;
            // The row index travels with the request and comes back in ResponseOrderRemove, which
            // removes that row.
            mActivity.getBus().post(new RequestOrderRemove(userid, token, adapter.getItem(itemPosition).getId(), itemPosition));
        }else {
            //yeu cau huy
            yeucauhuy = true;
            RequestUpdateStatus requestUpdateStatus = new RequestUpdateStatus(userid, token,
                    adapter.getItem(itemPosition).getId(), NVS.YEU_CAU_HUY, GPSTracker.getInstance().getLatitude(),
                    GPSTracker.getInstance().getLongitude(), "");

            mActivity.getBus().post(requestUpdateStatus);
        }
        // Returning true tells the list that the menu tap was handled.
        return true;
    }

    @Subscribe
    public void onSuccessRemoveOrder(ResponseOrderRemove event) {
        if (event.getErrorCode() == 0) {
            //delete item in list
            int position = event.getPosition();
            // Removes by the index carried in the reply, which must still point at the same order
            // in list_order.
            list_order.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(mActivity, getString(R.string.xoathanhcong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When update order status success
     *
     * @param responseUpdateStatus
     */
    @Subscribe
    public void onSuccessUpdateStatus(ResponseUpdateStatus responseUpdateStatus) {
        if (responseUpdateStatus.getErrorCode() == 0) {
            // A cancel reply notifies about the order at pos, using its order code, and then
            // removes that row.
            if (yeucauhuy) {
                yeucauhuy = false;
                String messNotifi = mActivity.getString(R.string.notitication_update_1) + " " + list_order.get(pos).getOrder_code() + " " + mActivity.getString(R.string.notitication_remove);
                //notifi cho winder
                mActivity.getBus().post(new RequestPushNotification(userid, token, list_order.get(pos).getId(), NVS.NOTIFICATION_REMOVE, messNotifi));
                //push cho owner
                mActivity.getBus().post(new RequestPushListNotification(userid, token, list_order.get(pos).getId(), 1, NVS.NOTIFICATION_REMOVE, messNotifi));
                list_order.remove(pos);
                adapter.notifyDataSetChanged();
            } else {
                // Any other successful status reply notifies the owner named in the reply and sets
                // the app-wide update flag.
                yeucauhuy = false;
                // push thong bao cho owner
                String messNotifi = mActivity.getString(R.string.notitication_update_1) + " " + responseUpdateStatus.getOrder_code() + " " + mActivity.getString(R.string.notitication_update_2);
                mActivity.getBus().post(new RequestNotificationV31(userid, token, responseUpdateStatus.getOrder_id(), responseUpdateStatus.getUser_id(), messNotifi, NVS.NOTIFICATION_UPDATE));
                BaseApplication.updateStatusSuccess = true;
            }
        } else if (responseUpdateStatus.getErrorCode() == 428) {
            // Code 428 means the order may not be cancelled. A dialog is shown and the row stays.
            yeucauhuy = false;
            // don hang khong duoc huy
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.khongduochuy));
        }
    }

    public void hideKey(View view) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
