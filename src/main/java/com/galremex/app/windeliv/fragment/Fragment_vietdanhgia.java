/*
 * Shows a paged list of ratings for the user given in the fragment arguments, and lets the
 * signed-in user post a new rating. Requests go out on the activity's Otto bus, and replies come
 * back to the subscribed methods only between onResume and onPause. The fields page, loadingMore,
 * stopLoadingData and shown hold the paging state. Scrolling to the bottom calls loadMoreData for
 * the next page. A pull-to-refresh or a successful new rating calls refreshListOrder, which resets
 * that state and asks for page 1 again.
 */
package com.galremex.app.windeliv.fragment;

import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galremex.app.windeliv.Events.RequestAddRateUser;
import com.galremex.app.windeliv.Events.RequestRatingUser;
import com.galremex.app.windeliv.Events.ResponeAddRate;
import com.galremex.app.windeliv.Events.ResponeListRate;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.RatingData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogCapNhat;
import com.galremex.app.windeliv.ui.adapter.ListRatingAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Fragment_vietdanhgia extends Fragment {

    private MainActivity mActivity;
    private ProgressBar prg_load, prg_loading_center;
    private ListView listView;
    private RobotoTextView kocodanhgia;
    private ListRatingAdapter adapter;
    private int page = 1;
    /**
     * Starts true so the scroll listener asks for no further page before the first reply arrives;
     * only a successful list reply sets it to false.
     */
    private boolean loadingMore = true;
    private boolean stopLoadingData = false;
    /**
     * Ratings shown before the page asked for. The reply carries the whole list, so a page that
     * adds none is the empty page that ends paging.
     */
    private int shown = 0;
    private List<RatingData> listRate;
    private Parcelable state;
    private WinderData winderData;
    /**
     * userid is the signed-in user read from preferences, and user_id is the user being rated;
     * user_id stays 0 when no arguments are set.
     */
    private int userid, user_id;
    private String token;
    private SwipeRefreshLayout swipe_rf_listview;
    private ProgressDialog progressDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws.
        mActivity = (MainActivity) getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);

        if (getArguments() != null) {
            user_id = getArguments().getInt("user_id");
            winderData = (WinderData) getArguments().getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vietdanhgia, container, false);
        listRate = new ArrayList<>();
        listView = (ListView) v.findViewById(R.id.listview1);
        kocodanhgia = (RobotoTextView) v.findViewById(R.id.kocodanhgia);
        swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);
        prg_load = (ProgressBar) v.findViewById(R.id.prg_loading);
        prg_load.setVisibility(View.GONE);
        prg_loading_center = (ProgressBar) v.findViewById(R.id.prg_loading_center);
        LinearLayout layoutback = (LinearLayout) v.findViewById(R.id.layout_back);
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(getString(R.string.loadmap1));
        // Stays on screen until the first list reply, success or error, dismisses it.
        progressDialog.show();
        layoutback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });

        // Writing a rating: the dialog posts its Bundle, which onSuccessReceiveBundle sends.
        v.findViewById(R.id.txt_vietdanhgia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PopupDialogCapNhat(mActivity, null).show();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 5, visibleItemCount 5 and totalItemCount 10,
                // lastInScreen is 10, so the end of the list is on screen.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // The visible footer progress bar also blocks a second request while one is still
                // pending.
                if (lastInScreen == totalItemCount && !loadingMore && !stopLoadingData && prg_load.getVisibility() != View.VISIBLE) {
                    loadMoreData();
                }
            }
        });
        setupPullRefresh();
        // First request, for page 1.
        mActivity.getBus().post(new RequestRatingUser(userid,user_id,token,page,listRate));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means replies that arrive while the
        // fragment is paused are not delivered to it.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessReceiveListRate(ResponeListRate responeListRate) {
        if (responeListRate.getError() == 0) {
            if (stopLoadingData) {
                stopLoadingData = false;
            }
            loadingMore = false;
            // The reply holds every page loaded so far, the requested one appended.
            listRate = responeListRate.getMsg();
            // Example: with shown at 20, a reply of 30 items sets shown to 30 and rebuilds the
            // adapter, while a reply of 20 sets stopLoadingData.
            if (listRate.size() > shown) {
                shown = listRate.size();
                // A new adapter would reset the scroll position, so the list state is saved first
                // and restored after setAdapter.
                state = listView.onSaveInstanceState();
                adapter = new ListRatingAdapter(mActivity, listRate);
                listView.setAdapter(adapter);
                listView.onRestoreInstanceState(state);
            } else {
                stopLoadingData = true;
            }
            prg_load.setVisibility(View.GONE);
            prg_loading_center.setVisibility(View.GONE);
            swipe_rf_listview.setRefreshing(false);
            // The empty-list text appears only when the reply holds no ratings.
            kocodanhgia.setVisibility(listRate.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // A null message stops paging; a non-null one does not, so scrolling can try again.
            // Both hide the indicators.
            if (responeListRate.getMsg() == null) {
                stopLoadingData = true;
                prg_load.setVisibility(View.GONE);
                prg_loading_center.setVisibility(View.GONE);
                swipe_rf_listview.setRefreshing(false);
            } else {
                prg_load.setVisibility(View.GONE);
                prg_loading_center.setVisibility(View.GONE);
                swipe_rf_listview.setRefreshing(false);
            }
        }
        // Runs for every reply, and re-enabling the list undoes the disable from a pull refresh.
        progressDialog.dismiss();
        listView.setEnabled(true);
    }

    /**
     * Receives any Bundle posted on the bus while this fragment is registered, and the rating
     * dialog posts one.
     */
    @Subscribe
    public void onSuccessReceiveBundle(Bundle bundle) {
        // With no bundle the rating is sent as 0 and the feedback as null; a missing "danhgia" key
        // also gives null.
        float rating = 0;
        String feedback = null;
        if (bundle != null){
            rating = bundle.getFloat("rating",0);
             feedback = bundle.getString("danhgia");
        }
        // The argument order here is userid, token, user_id, unlike RequestRatingUser, which takes
        // userid, user_id, token.
        mActivity.getBus().post(new RequestAddRateUser(userid, token,user_id,rating,feedback));
    }

    @Subscribe
    public void onSuccessAddRate(ResponeAddRate responseAddRate) {
        if (responseAddRate.getError() == 0) {
            // A successful add reloads from page 1 so the new rating shows up.
            refreshListOrder();
        }
    }

    public void setupPullRefresh() {
        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
                // The list stays disabled until onSuccessReceiveListRate re-enables it.
                listView.setEnabled(false);
            }
        });
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);
    }

    public void refreshListOrder() {
        // Clears the current list so refreshed pages are not added after the old items.
        if (listRate != null){
            listRate.clear();
        }
        prg_load.setVisibility(View.VISIBLE);
        // Setting shown to 0 makes a non-empty first page count as growth, and loadingMore blocks
        // scroll loads until the reply comes.
        loadingMore = true;
        stopLoadingData = false;
        shown = 0;
        page = 1;
        mActivity.getBus().post(new RequestRatingUser(userid,user_id,token,page,listRate));
    }

    public void loadMoreData() {
        // The page number is raised before the request is posted, and loadingMore then keeps
        // onScroll from firing again until a successful reply.
        page += 1;
        loadingMore = true;
        prg_load.setVisibility(View.VISIBLE);
        mActivity.getBus().post(new RequestRatingUser(userid, user_id, token, page, listRate));
    }
}
