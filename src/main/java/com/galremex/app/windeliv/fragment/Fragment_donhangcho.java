/*
 * Shows a paged, searchable list of orders filtered by the status string "0,7,10" and routes taps
 * on a row to other screens by order status and account type. List data comes through an event
 * bus: methods post a RequestOrderListSearch with the current offset, and
 * onSuccessLoadListOrderFromServer either appends the response or replaces the list. The search
 * box feeds a separate RxJava pipeline that replaces the list directly. Both paths share
 * listsOrder, the adapter built on it, and the flags indexLoad, isSearch and isLoadMore. Bus
 * responses reach the fragment only between onResume and onPause, when it is registered.
 */
package com.galremex.app.windeliv.fragment;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestOrderListSearch;
import com.galremex.app.windeliv.Events.RequestOrderRemove;
import com.galremex.app.windeliv.Events.RequestPushListNotification;
import com.galremex.app.windeliv.Events.RequestUpdateListOrderNotification;
import com.galremex.app.windeliv.Events.ResponseOrderList;
import com.galremex.app.windeliv.Events.ResponseOrderRemove;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.RxJava.GitHubInteractor;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.location.GPSTracker;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogXacNhan;
import com.galremex.app.windeliv.ui.adapter.OrderListHomeAdapter;
import com.galremex.app.windeliv.ui.swipeListView.Menu;
import com.galremex.app.windeliv.ui.swipeListView.MenuItem;
import com.galremex.app.windeliv.ui.swipeListView.SlideAndDragListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Also acts as the swipe-menu click listener, so deleting a row goes through onMenuItemClick.
 */
public class Fragment_donhangcho extends Fragment implements
        SlideAndDragListView.OnMenuItemClickListener {

    private Subscription _subscription;
    private MainActivity mActivity;
    private View v;
    private int userid;
    private String token;
    private List<OrderItemData> listsOrder;
    private OrderListHomeAdapter adapter;
    private ProgressBar prg_load;
    private EditText search;
    private String searchString = "";
    /**
     * Sent unchanged as the status filter in every list request and handed to the search
     * interactor.
     */
    private String status_order = "0,7,10";
    private SlideAndDragListView listView;
    private UserData userData;
    private SwipeRefreshLayout swipe_rf_listview;
    /**
     * Offset of the page being requested, moving in steps of 10; reset to 0 by refresh, by each
     * search and by each onCreateView, and stepped back by 10 when a load fails with code -1.
     */
    private int indexLoad = 0;
    private RelativeLayout layout_close;
    /**
     * Together with isLoadMore this decides whether a list response replaces the rows or is
     * appended to them. isLoadMore is set true by loadMoreData and set back to false only when
     * non-empty search text arrives.
     */
    private boolean isSearch = false;
    private boolean isLoadMore = false;
    private Menu mMenu;
    /**
     * Stays true until the first successful list response; only the fallback error branch reads
     * it.
     */
    private boolean first = true;
    private GPSTracker gpsTracker;
    /**
     * Row last tapped; onSuccessUpdateStatus uses it to pick the order to report and drop.
     */
    private int pos;
    /**
     * Scroll state saved before new rows are added and restored after, so appending a page keeps
     * the list in place.
     */
    private Parcelable state;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be hosted by MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) getActivity();
        gpsTracker = GPSTracker.getInstance();
        // Starts the location lookup early so coordinates exist when the confirm popup is built.
        gpsTracker.getLocation(getActivity());
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        BaseApplication.isVisibleThongBao = false;

        try {
            // The menu item chosen depends on the account: winder accounts with role "1" get 4,
            // all other accounts get 3.
            if(BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER){
                if (BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.ADMIN)) {
                    mActivity.setSelectedItemMenu(4);
                }else{
                    mActivity.setSelectedItemMenu(3);
                }
            }else{
                mActivity.setSelectedItemMenu(3);
            }

        }catch (Exception e){
            // If reading the application's user data throws, the user is read from the local
            // database instead and the left menu is rebuilt from it before the same item is
            // selected.
            UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);
            if(userHanler.getUserData().getAccount_type() == NVS.WINDER_USER){
                mActivity.setupMenuLeft(userHanler.getUserData(), NVS.WINDER_USER );
                if (userHanler.getUserData().getRole_id().equals(NVS.ADMIN)) {
                    mActivity.setSelectedItemMenu(4);
                }else{
                    mActivity.setSelectedItemMenu(3);
                }
            }else{
                mActivity.setupMenuLeft(userHanler.getUserData(), NVS.STORE_USER);
                mActivity.setSelectedItemMenu(3);
            }

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once and kept in v, so later calls return the same
        // view with its listeners and menu intact.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_dohangmoi, container, false);
            listView = (SlideAndDragListView) v.findViewById(R.id.listView_donhangmoi);
            search = (EditText) v.findViewById(R.id.search);
            prg_load = (ProgressBar) v.findViewById(R.id.prg_loading);
            userData = BaseApplication.getInstance().getUserData();
            swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);
            layout_close = (RelativeLayout) v.findViewById(R.id.layout_close);

            layout_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search.setText("");
                }
            });

            listView.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
                @Override
                public void onListItemClick(View v, int position) {
                    // Negative positions are ignored.
                    if (position >= 0) {
                        hideKey(v);
                        pos = position;
                        if (listsOrder.size() == 0) {
                            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.mess_get_winder_run), getString(R.string.thongbao));
                        } else {
                            final OrderItemData orderItemData = listsOrder.get(position);
                            // For example, status 7 opens Fragment_tomtatdonhang for store
                            // accounts and Fragment_tomtatdonhang_winder otherwise.
                            // NVS.CHO_BAO_GIA opens Fragment_dsbaogia or Fragment_dexuatphi. Any
                            // other status does nothing for store accounts.
                            if (orderItemData.getStatus() == 7) {                                                                   // Trang thai 7 - chuyen den man tom tat don hang

                               if(BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER){
                                   Fragment fragment = new Fragment_tomtatdonhang();
                                   Bundle bundle = new Bundle();
                                   bundle.putSerializable("data", orderItemData);
                                   fragment.setArguments(bundle);
                                   mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                               }else{
                                   Fragment fragment = new Fragment_tomtatdonhang_winder();
                                   Bundle bundle = new Bundle();
                                   bundle.putSerializable("data", orderItemData);
                                   fragment.setArguments(bundle);
                                   mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                               }
                            } else if (orderItemData.getStatus() == NVS.CHO_BAO_GIA) {
                                if(BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER){
                                    Fragment fragment = new Fragment_dsbaogia();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", orderItemData);
                                    fragment.setArguments(bundle);
                                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                                }else{
                                    Fragment fragment = new Fragment_dexuatphi();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", orderItemData);
                                    fragment.setArguments(bundle);
                                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                                }


                            }else{                                                                                                  // Neu winder click vao don hang -> popup xac nhan
                                if(BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER){
                                    // The popup gets the order id and code plus the current GPS
                                    // position; pos was stored above so the later status response
                                    // can find this row.
                                    PopupDialogXacNhan popupDialogXacNhan = new PopupDialogXacNhan(
                                            mActivity
                                            , listsOrder.get(position).getId()
                                            , listsOrder.get(position).getOrder_code()
                                            , gpsTracker.getLatitude()
                                            , gpsTracker.getLongitude()
                                            , 1, 1);
                                    popupDialogXacNhan.show();
                                }
                            }
                        }

                    }

                }

            });
            //Listener when list scrolling
            listView.setmOnScrollListListener(new SlideAndDragListView.OnScrollListListener() {
                @Override
                public void onScrollList(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onStateChange(AbsListView absListView, int scrollState) {
                    // The next page is requested only when scrolling
                    // stops with the last adapter row visible.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        int lastInScreen = listView.getLastVisiblePosition();
                        // Example: with 10 rows lastRow is 9, so stopping with row 9 visible
                        // requests the page at the next offset.
                        int lastRow = adapter.getCount() - 1;
                        if (lastInScreen >= lastRow) {
                            loadMoreData();
                        }
                    }
                }
            });
            initMenu();
            initListener();

            // Non-admin winder accounts lose the swipe menu, so they cannot delete;
            // onMenuItemClick repeats the same check.
            if (!userData.getRole_id().equals(NVS.ADMIN) && BaseApplication.getInstance().getUserData().getAccount_type() != NVS.STORE_USER) {
                listView.clearMenu();
                listView.setEnableClickWhenRight(true);
            }

            setupPullRefresh();

        }

        // This runs on every onCreateView, even when the cached view is reused, so the list is
        // fetched again, from the first page, each time the fragment returns to the screen.
        indexLoad = 0;
        // The answer comes back through the bus to onSuccessLoadListOrderFromServer.
        mActivity.getBus().post(new RequestOrderListSearch(userid, token, searchString, status_order, indexLoad));


        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds a new list and adapter each time this runs, and must come before the search
        // pipeline, whose callbacks use adapter and listsOrder.
        setupOrderList();
        // Back from the back stack, the search box's earlier subscription is replaced.
        if (_subscription != null)
            _subscription.unsubscribe();


        // LruCache counts entries unless sizeOf is overridden, so this caps the cache at 1,048,576
        // responses, not bytes.
        int cacheSize = 1024 * 1024;
        LruCache<String, ResponseOrderList> cache = new LruCache<>(cacheSize);
        // indexLoad is an int copied at this point, so later paging changes do not reach the
        // interactor.
        final GitHubInteractor interactor = new GitHubInteractor(BaseApplication.getInstance().getService(), cache, userid, token, status_order, indexLoad);

        // skip(1) drops the text value emitted on subscription. debounce waits for 300 ms without
        // typing, so typing "ab" quickly yields one search. switchMap drops a search still running
        // when newer text arrives.
        _subscription = RxTextView.textChanges(search)
                .skip(1)
                .observeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<ResponseOrderList>>() {
                    @Override
                    public Observable<ResponseOrderList> call(CharSequence s) {
                        searchString = s.toString();
                        // This function runs off the main thread, so view changes are posted with
                        // runOnUiThread. Clearing the text still issues a search with the empty
                        // string.
                        if (searchString.isEmpty()) {
                            isSearch = false;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.clear();
                                    layout_close.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            isLoadMore = false;
                            isSearch = true;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_close.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        // Each new search, and clearing the search, restarts paging at offset 0.
                        // A failed search gives no result, so the search goes on with the next
                        // text.
                        indexLoad = 0;
                        return interactor.searchOrders(searchString)
                                .onErrorResumeNext(Observable.<ResponseOrderList>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseOrderList>() {
                    @Override
                    public void call(ResponseOrderList searchItems) {
                        // Search results replace the whole list rather than being appended.
                        listsOrder.clear();
                        listsOrder.addAll(searchItems.getLists());
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Search failures are turned into an empty stream above, so only errors
                        // from other stages reach this handler, and they are only logged.
                        Log.e(MainActivity.class.getName(), String.valueOf(throwable.getMessage()));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each registration is paired with an unregister in onPause; bus events posted while the
        // fragment is paused are not delivered to it.
        mActivity.getBus().register(this);
        mActivity.getMainThreadBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
        mActivity.getMainThreadBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the search pipeline so it no longer touches this fragment's views.
        if (_subscription != null) {
            _subscription.unsubscribe();
        }
    }

    private void setupOrderList() {

        // The adapter wraps this same list object; handlers change listsOrder and then call
        // notifyDataSetChanged, which relies on the two staying linked.
        listsOrder = new ArrayList<>();
        adapter = new OrderListHomeAdapter(getActivity(), listsOrder);
        listView.setAdapter(adapter);
    }

    /* Define Menu */

    public void initMenu() {
        // The menu holds a single button; onMenuItemClick ignores buttonPosition and direction, so
        // pressing it deletes the swiped row.
        mMenu = new Menu(350, new ColorDrawable(Color.WHITE), true);
        mMenu.addItem(new MenuItem.Builder()
                .setWidth(200)
                .setBackground(new ColorDrawable(Color.RED))
                .setIcon(getResources().getDrawable(R.drawable.ic_recycle))
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize((int) getResources().getDimension(R.dimen.txt_size))
                .build());
        listView.setMenu(mMenu);
    }

    public void initListener() {
        listView.setOnMenuItemClickListener(this);
    }

    public void setupPullRefresh() {
        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list stays disabled until onSuccessLoadListOrderFromServer re-enables it at
                // the end of handling the response.
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
                // Disable List view
                listView.setEnabled(false);

            }
        });
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);
    }

    // Refresh list order again
    public synchronized void refreshListOrder() {
        // searchString is kept, so a refresh during a search reloads the first page of that
        // search.
        if (listsOrder.size() > 0) {
            listsOrder.clear();
        }
        if (adapter.getCount() > 0) {
            adapter.clear();
        }
        prg_load.setVisibility(View.VISIBLE);
        indexLoad = 0;
        mActivity.getBus().post(new RequestOrderListSearch(userid, token, searchString, status_order, indexLoad));

    }

    //Load more when scrolling
    public void loadMoreData() {
        // Example: offsets go 0, 10, 20 as the user reaches the bottom three times; each post asks
        // for the page starting at the new offset.
        indexLoad = indexLoad + 10;
        isLoadMore = true;
        prg_load.setVisibility(View.VISIBLE);
        mActivity.getBus().post(new RequestOrderListSearch(userid, token, searchString, status_order, indexLoad));
    }

    @Subscribe
    public void onSuccessLoadListOrderFromServer(ResponseOrderList event) {
        // Example: a first search page arrives with isSearch true and isLoadMore false, so the
        // rows are replaced; the next scroll sets isLoadMore and that page is appended.
        if (event.getErrorCode() == 0) {
            first = false;
            state = listView.onSaveInstanceState();
            Log.e("windel", "isSearch - " + isSearch + " === isLoadMore - " + isLoadMore);
            if (isSearch && !isLoadMore) {
                listsOrder.clear();
            }
            listsOrder.addAll(event.getLists());
            adapter.notifyDataSetChanged();
            listView.onRestoreInstanceState(state);

        } else {
            if (event.getErrorCode() == -1) {
                // Undoes the step from loadMoreData, for example 20 back to 10, so the next scroll
                // asks for the same page again.
                indexLoad = indexLoad - 10;
            } else if (event.getErrorCode() == 403) {
                AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
            } else if (event.getErrorCode() == 401) {
                // A 401 answer to a refresh or first load empties the list; during paging the rows
                // already shown are kept.
                if (!isLoadMore) {
                    listsOrder.clear();
                    adapter.addAll(listsOrder);
                }
            } else{
                // With any other code, the list is emptied only if the response has no list and no
                // load has succeeded yet.
                if(event.getLists() == null && first){
                    listsOrder.clear();
                    adapter.addAll(listsOrder);
                }
            }
        }
        // Runs for every response, whatever the code, and ends the spinner and the pull-to-refresh
        // state.
        prg_load.setVisibility(View.GONE);
        swipe_rf_listview.setRefreshing(false);
        listView.setEnabled(true);
    }



    @Override
    public boolean onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        if(userData.getRole_id().equals(NVS.ADMIN) || BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER){
            // The delete request is posted before the row is taken out, and the row is removed
            // locally right away without waiting for the server's answer.
            mActivity.getBus().post(new RequestOrderRemove(userid, token, adapter.getItem(itemPosition).getId()));
            // Removes by object rather than by index; the item is read from the adapter before
            // removal.
            listsOrder.remove(adapter.getItem(itemPosition));
            adapter.notifyDataSetChanged();
        }
        return true;
    }


    @Subscribe
    public void onSuccessRemoveOrder(ResponseOrderRemove responseOrderRemove) {
        // A non-zero code shows nothing, and the row removed in onMenuItemClick stays out of the
        // list.
        if (responseOrderRemove.getErrorCode() == 0) {
            Toast.makeText(mActivity, getString(R.string.xoathanhcong), Toast.LENGTH_SHORT).show();
        }
    }

    // bat su kien update status ve cho nhan don
    @Subscribe
    public void onSuccessUpdateStatus(ResponseUpdateStatus responseUpdateStatus) {
        if(responseUpdateStatus.getErrorCode() == 0){
            // Relies on pos from the last row tap to name the order. A notification record and a
            // push are posted for it, and then the row is dropped.
            String messNotifi = mActivity.getString(R.string.notitication_update_1) + " " + listsOrder.get(pos).getOrder_code() + " " + mActivity.getString(R.string.notitication_update_2);
            // add notification
            mActivity.getBus().post(new RequestNotificationV31(userid, token, listsOrder.get(pos).getId(), listsOrder.get(pos).getUserid(), messNotifi, NVS.NOTIFICATION_UPDATE));
            // Push notification
            mActivity.getBus().post(new RequestPushListNotification(userid, token, listsOrder.get(pos).getId(), 4, NVS.NOTIFICATION_UPDATE, messNotifi));
            listsOrder.remove(pos);

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSuccessUpdateListNotif(RequestUpdateListOrderNotification event) {
        // Any such event on a registered bus reloads the list from offset 0.
        refreshListOrder();
    }

    public void hideKey(View view) {
        // Hides the soft keyboard for the window of the tapped view, so it closes before another
        // screen or the popup opens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
