/*
 * Shows the members of one group so the user can pick one to take an order, and lets them filter
 * that list by typing. onCreate reads the user id and token from preferences and the group and
 * order ids from the arguments. onCreateView asks for the full member list over the event bus.
 * onActivityCreated builds the adapter and a debounced search stream that calls the service
 * directly. Bus replies reach the @Subscribe methods only between onResume and onPause. Confirming
 * a row posts an assign request, and a successful reply sends a notification and moves to
 * Fragment_donhangcuaban.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.galremex.app.windeliv.Events.RequestAssignLeader;
import com.galremex.app.windeliv.Events.RequestGroupMember;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.ResponeAuctionCreate;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.WinderListRespone;
import com.galremex.app.windeliv.dataConnect.Connection.RxJava.GitHubInteractor;
import com.galremex.app.windeliv.ui.adapter.WinderListAdapter;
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

public class Fragment_windergroup extends Fragment {

    private MainActivity mActivity;
    /**
     * order_id and order_code come from the arguments; order_code only goes into the notification
     * text built after a successful assignment.
     */
    private int userid,order_id;
    private String token,order_code;
    private WinderListAdapter adapterWinder,adapterWinderSearch;
    private ListView listView;
    /**
     * Backs adapterWinder. onSuccessLoadListWinder swaps in a new list object and rebuilds the
     * adapter with it, while the search subscriber refills the current object in place.
     */
    private List<WinderData> listWinder = new ArrayList<WinderData>();
    private List<WinderData> listWindertemp = new ArrayList<WinderData>();
    private List<WinderData> listWinderSearch = new ArrayList<WinderData>();
     private int groupid;
    /**
     * Scroll state taken just before a new adapter is set and put back just after, so a reload
     * keeps the user's place.
     */
    private Parcelable state;
    /**
     * Cached root view: inflation and listener wiring happen only when it is null, so a fragment
     * coming back from the back stack reuses the same widgets.
     */
    private View v;
    private LinearLayout layout_back;
    private RelativeLayout layout_close;


    /**
     * Set when the user confirms the dialog and read later in OnSuccessChooseWinder as the
     * notification target, so the success event must follow a confirmation.
     */
    private  int winderId;
    private int indexLoad=1;

    // bien kiem tra load du lieu dang trong trang thai nao
    private boolean loadingMore = true;// cho phep load no lan dau
    private boolean stopLoadingData = false;
    private ProgressBar prg_load;
    private SwipeRefreshLayout swipe_rf_listview;
    private EditText edtSearch;
    private Subscription _subscription;
    private GitHubInteractor interactor;
    private boolean isSearch=false; // moi bat dau giao dien load binh thuong
    /**
     * Written on the io thread inside the search stream.
     */
    private String searchString ="";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity; any other activity fails this cast.
        mActivity = (MainActivity) getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);


        // With no arguments, groupid and order_id stay 0 and order_code stays null.
        if (getArguments() != null) {
            groupid = getArguments().getInt("group_id");
            order_id = getArguments().getInt("order_id");// id don hang
            order_code = getArguments().getString("order_code");

        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v==null){
        v = inflater.inflate(R.layout.fragment_windergroup, container, false);

        layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        layout_close = (RelativeLayout) v.findViewById(R.id.layout_close);
        listView = (ListView) v.findViewById(R.id.listview_wind);
        edtSearch = (EditText) v.findViewById(R.id.search);
        prg_load = (ProgressBar) v.findViewById(R.id.prg_loading);
        swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);


        // su kien an vao btn close, list load lai nhu cu va an e close di
        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text makes the search stream emit an empty query, which hides the
                // close button, clears the adapter and fetches the unfiltered list.
                indexLoad =1;// load lai du lieu
                edtSearch.setText("");// xoa noi dung tim kiem
                layout_close.setVisibility(View.GONE);
                hideKey(view);
            }
        });

        // su kien an vao btn back ve lai trang mh truoc do
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });


        // click vao listview de chon winder
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showDialog(i);
            }
        });


        // su kien keo xuong de load lai list winder mat dinh
        setupPullRefresh();

        }
        // Runs on every onCreateView, even when the cached view is reused, so each return to this
        // screen asks again for the member list with an empty filter.
        mActivity.getBus().post(new RequestGroupMember(userid,token,groupid,""));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so replies that arrive while paused are not
        // delivered here.
        mActivity.getBus().register(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is made in onActivityCreated, so it may still be null here.
        if (_subscription!=null)
            _subscription.unsubscribe();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // A fresh list replaces the field's initial one each time the activity is created, and the
        // adapter wraps this new object.
        listWinder = new ArrayList<>();
        adapterWinder = new WinderListAdapter(getActivity(), listWinder);
        listView.setAdapter(adapterWinder);


        // su kien search theo threading tren rxjava
        interactor = new GitHubInteractor(BaseApplication.getInstance().getService(), userid, token, indexLoad);



         // skip(1) drops the value RxTextView emits on subscribe, so nothing is searched at start.
         // debounce waits 300 ms after the last keystroke, so typing "abc" quickly gives one query
         // for "abc". switchMap drops a query still in flight when newer text arrives.
         _subscription= RxTextView.textChanges(edtSearch)
                .skip(1)
                .observeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS).
                        switchMap(new Func1<CharSequence, rx.Observable<WinderListRespone>>() {
                            @Override
                            public rx.Observable<WinderListRespone> call(CharSequence charSequence) {

                                searchString = charSequence.toString();
                                // This runs off the main thread, so view changes go through
                                // runOnUiThread. An empty query still reaches the service below
                                // with "" as the filter.
                                if (searchString.isEmpty())
                                {
                                    isSearch = false;
                                    loadingMore = false;
                                    stopLoadingData = false;
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            layout_close.setVisibility(View.GONE);
                                            adapterWinder.clear();
                                        }
                                    });
                                 }
                                else{
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            layout_close.setVisibility(View.VISIBLE);
                                        }
                                    });



                                    loadingMore = false;
                                    isSearch = true;
                                }
                                indexLoad = 0;

                                // a failed search comes back as an error reply, so the stream lives on
                                return interactor.searchAvailableGroupMemberRx(searchString,groupid).onErrorReturn(new Func1<Throwable, WinderListRespone>() {
                                    @Override
                                    public WinderListRespone call(Throwable throwable) {
                                        return new WinderListRespone(-1, null);
                                    }
                                });

                            }
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WinderListRespone>() {
                    @Override
                    public void call(WinderListRespone searchItems) {
                        // Any non-zero code, including the -1 built above, shows the network error
                        // dialog and leaves the current list untouched.
                        if (searchItems.getError() != 0) {
                            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, mActivity.getString(R.string.loimang));
                            return;
                        }
                        // The list is filled in place because adapterWinder wraps this same
                        // object, so notifyDataSetChanged is enough to redraw.
                        listWinder.clear();
                        listWinder.addAll(searchItems.getListWinder());
                        adapterWinder.notifyDataSetChanged();
                        prg_load.setVisibility(View.GONE);



                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only by failures outside the per-query request, since
                        // onErrorReturn turns those into replies.
                        Log.e(MainActivity.class.getName(),String.valueOf(throwable.getMessage()));
                    }
                });


    }

    @Subscribe
    public void OnSuccessChooseWinder(ResponeAuctionCreate respone)
    {
        // Only code 0 acts; any other code leaves the screen as it is.
        if (respone.error == 0)
        {
            // post thong bao
            final String messNotifi = mActivity.getString(R.string.notitication_update_1)+" "+order_code+" "+mActivity.getString(R.string.notitication_create_2);
            // winderId is the member chosen in the most recent confirmed dialog.
            mActivity.getBus().post(new RequestNotificationV31(userid,token,order_id,winderId,messNotifi,NVS.NOTIFICATION_UPDATE));
            mActivity.removeFragment();
            mActivity.changeFragment(new Fragment_donhangcuaban(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }
    }


    @Subscribe
    public void onSuccessLoadListWinder(WinderListRespone event) {
        // Every reply first clears both paging flags; the branches below may set them again.
        if (stopLoadingData)
            stopLoadingData = false;
        loadingMore = false;

        if (event.getError() == 0) {

            // An empty page keeps whatever list and adapter are already shown.
            if (event.getListWinder().size()==0) {
                loadingMore = true;

                   prg_load.setVisibility(View.GONE);

            } else {
                listWinder = event.getListWinder();

                state = listView.onSaveInstanceState();
                adapterWinder = new WinderListAdapter(getActivity(), listWinder);
                listView.setAdapter(adapterWinder);
                listView.onRestoreInstanceState(state);

            }

        } else if (event.getError() == -1) {
            // A -1 reply steps the page counter back one, for example from 1 to 0.
            indexLoad--;
            stopLoadingData = false;
        }  else if (event.getError() == 403)
        {
            AtlerDialogUtil.showDiaLogOK(mActivity,getString(R.string.baomatmess),getString(R.string.baomattitle));
        }
        else {
            // For any other error code, an empty adapter is set only when nothing is shown yet, so
            // earlier results stay visible.
            if (listWinder.size()==0){
                listWinder =new ArrayList<>();
                adapterWinder = new WinderListAdapter(getActivity(), listWinder);
                listView.setAdapter(adapterWinder);
            }
            stopLoadingData = true;
        }


        // Runs for every reply: it ends the pull-to-refresh spinner and re-enables the list that
        // onRefresh disabled.
        prg_load.setVisibility(View.GONE);
        swipe_rf_listview.setRefreshing(false);
        listView.setEnabled(true);

    }


    public void setupPullRefresh() {
        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
                // The list stays disabled until onSuccessLoadListWinder re-enables it, so rows
                // cannot be picked while a reload is in flight.
                listView.setEnabled(false);

            }
        });
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);

    }
    /**
     * Resets the paging flags, empties the adapter and the list, and asks for the unfiltered
     * member list; the search text is left as it is.
     */
    public void refreshListOrder() {
        if (adapterWinder != null)
            adapterWinder.clear();
        prg_load.setVisibility(View.VISIBLE);
        indexLoad =1;
        loadingMore = true;
        stopLoadingData = false;
        if (listWinder != null)
            listWinder.clear();
        mActivity.getBus().post(new RequestGroupMember(userid,token,groupid,""));
    }


    /**
     * position indexes listWinder as it is when the button is pressed.
     */
    public void showDialog(final int position)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

        // set title
        alertDialogBuilder.setTitle(getString(R.string.choose_winder));

        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.choose_winder_auction))
                .setCancelable(true)
                .setPositiveButton(mActivity.getString(R.string.co),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // search results are shown from listWinder as well
                        WinderData item = listWinder.get(position);
                        winderId = item.getId();
                        // The stored location is a "lat,lng" string, so "10.5,106.7" gives 10.5
                        // and 106.7. A value without a comma or with non-numeric parts throws
                        // here.
                        double lat = Double.parseDouble(SharedPreferencesUtility.getLocation(mActivity).split(",")[0]);
                        double lng = Double.parseDouble(SharedPreferencesUtility.getLocation(mActivity).split(",")[1]);
                        // The reply comes back as a ResponeAuctionCreate and is handled by
                        // OnSuccessChooseWinder.
                        mActivity.getBus().post(new RequestAssignLeader(userid,token,item.getId(),order_id,lat,lng));
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.huy),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }


    //dung ham nay de an ban phim
    public void hideKey(View view){
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
