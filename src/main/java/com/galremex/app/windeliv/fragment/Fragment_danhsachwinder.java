/*
 * Shows a paged list of either single winders or groups with a live search box, and returns the
 * picked entry through the activity's event bus before closing. Page loads go out as request
 * events on the bus and come back to the two @Subscribe handlers. Those handlers only receive
 * replies between onResume and onPause. Search text takes a different path: an RxJava stream calls
 * the interactor directly. Both paths share status, indexLoad, loadingMore, stopLoadingData,
 * searchString and the list on screen, and onCreateView must bind the views and onActivityCreated
 * build the interactor before a search stream starts.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Activity;
import android.graphics.Color;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.galremex.app.windeliv.Events.RequestAvalableGroupList;
import com.galremex.app.windeliv.Events.RequestAvalableWinderList;
import com.galremex.app.windeliv.Events.RequestChooseWinder;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.GroupListRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.WinderListRespone;
import com.galremex.app.windeliv.dataConnect.Connection.RxJava.GitHubInteractor;
import com.galremex.app.windeliv.ui.adapter.GroupListAdapter;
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

public class Fragment_danhsachwinder extends Fragment {

    /**
     * Set in onCreate by casting the host activity, so this fragment only works inside
     * MainActivity.
     */
    private MainActivity mActivity;
    /**
     * Kept across onCreateView calls, so the views and their listeners are built once and the list
     * keeps its rows when the fragment is shown again.
     */
    private View v;

    private Button btncanhan,btnnhom;
    private LinearLayout layout_back,layout_locDonHang;
    private ListView listView;
    private RelativeLayout layout_close;
    private ProgressBar prg_load;
    private SwipeRefreshLayout swipe_rf_listview;
    private EditText edtSearch;
    private int status = 1;// 1 -listWinder   2-list Group

    private WinderListAdapter adapterWinder, adapterWinderSearch;
    private GroupListAdapter adapterGroup, adapterGroupSearch;
    /**
     * Backs the winder rows on screen; item clicks index into it by position, so it must stay in
     * step with what adapterWinder shows.
     */
    private List<WinderData> listWinder = new ArrayList<>();
    /**
     * Passed with every winder page request and never changed here.
     */
    private List<WinderData> listWindertemp = new ArrayList<>();
    private List<WinderData> listWinderSearch = new ArrayList<>();
    private List<GroupData> listGroup = new ArrayList<>();
    private List<GroupData> listGrouptemp = new ArrayList<>();
    private List<GroupData> listGroupSearch = new ArrayList<>();


    private int userid;
    private String token;
    /**
     * Page number of the last request: loadMoreData increments it before asking, a -1 reply steps
     * it back, and a search sets it to 0 so the first scroll load afterwards asks for page 1.
     */
    private int indexLoad = 1;
    /**
     * While true, scrolling starts no new page; it is set while a request is out and stays set
     * after an empty page marks the end of the data.
     */
    private boolean loadingMore = true;
    /**
     * Set after an unexpected server error to stop scroll paging; cleared at the start of each
     * reply and by a refresh.
     */
    private boolean stopLoadingData = false;
    private boolean isSearch = false;
    private String searchString = "";
    private String search;
    /**
     * Scroll position saved before a new adapter is set and restored right after, so a new page
     * does not jump the list back to the top.
     */
    private Parcelable state;

    /**
     * Built in onActivityCreated; the search streams call it, so they must not start before that.
     */
    private GitHubInteractor interactor;
    private Subscription _subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        // Read once here and sent with every page request and to the interactor.
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second call the stored view is returned without rebinding, but the page request
        // below still goes out.
        if (v == null) {
            v = inflater.inflate(R.layout.fragmet_danhsachwinder, container, false);
            layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
            layout_locDonHang = (LinearLayout) v.findViewById(R.id.layout_locDonHang);
            layout_close = (RelativeLayout) v.findViewById(R.id.layout_close);
            listView = (ListView) v.findViewById(R.id.listview_wind);
            edtSearch = (EditText) v.findViewById(R.id.search);
            btncanhan = (Button) v.findViewById(R.id.btncanhanh);
            btnnhom = (Button) v.findViewById(R.id.btnnhom);
            prg_load = (ProgressBar) v.findViewById(R.id.prg_loading);
            swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);

            // Clearing the text feeds an empty string into the search stream, which hides the
            // close button and empties the rows; loadingMore false lets scrolling page again.
            layout_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    indexLoad = 1;
                    loadingMore = false;
                    edtSearch.setText("");
                    layout_close.setVisibility(View.GONE);
                    hideKey(view);
                }
            });

            layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.removeFragment();
                }
            });

            layout_locDonHang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            btncanhan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btncanhan.setBackgroundResource(R.drawable.shape_button_corner_green);
                    btncanhan.setTextColor(Color.WHITE);

                    btnnhom.setBackgroundResource(R.drawable.shape_button_corner_gray);
                    btnnhom.setTextColor(Color.BLACK);

                    // status decides which response handler accepts replies and which list an item
                    // click reads.
                    status = 1;

                    // The search stream binds a fresh empty list first, then refreshListOrder asks
                    // for page 1 with the current text.
                    searchWinderRx();

                    refreshListOrder();
                }
            });

            btnnhom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btncanhan.setBackgroundResource(R.drawable.shape_button_corner_gray);
                    btncanhan.setTextColor(Color.BLACK);

                    btnnhom.setBackgroundResource(R.drawable.shape_button_corner_green);
                    btnnhom.setTextColor(Color.WHITE);

                    status = 2;

                    searchGroupRx();

                    // refreshListOrder calls notifyDataSetChanged on adapterGroup, so
                    // searchGroupRx must create it before this call.
                    refreshListOrder();
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // For example, firstVisibleItem 10 and visibleItemCount 5 with totalItemCount
                    // 15 give 15, so the last row is on screen and a new page is asked for.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // The progress bar check stops a second request while one is already shown as
                    // loading.
                    if ((lastInScreen == totalItemCount) && !(loadingMore) && !stopLoadingData && (prg_load.getVisibility() != View.VISIBLE)) {
                        loadMoreData();
                    }
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Hides the keyboard before the fragment is removed.
                    hideKey(view);
                    if (status == 1) {
                        WinderData item = listWinder.get(i);
                        String name = item.getFirst_name() + " " + item.getLast_name();
                        // The trailing 1 or 2 equals status, so the receiver can tell a winder
                        // from a group; the name is first and last name joined by one space.
                        mActivity.getBus().post(new RequestChooseWinder(item.getId(), name, item.getAvatar(), 1));
                        mActivity.removeFragment();
                    } else {
                        GroupData item = listGroup.get(i);
                        // A group sends its own name and avatar with type 2.
                        mActivity.getBus().post(new RequestChooseWinder(item.getId(), item.getName(), item.getAvarta(), 2));
                        mActivity.removeFragment();
                    }
                }
            });

            setupPullRefresh();

        }
        // Runs on every onCreateView, even when the view is reused, asking for page indexLoad of
        // the current tab with no search text.
        if (status == 1)
            mActivity.getBus().post(new RequestAvalableWinderList(indexLoad, userid, token, listWindertemp, ""));
        else
            mActivity.getBus().post(new RequestAvalableGroupList(indexLoad, userid, token, listGrouptemp, ""));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replies to the bus requests reach the @Subscribe handlers only while registered, which
        // is between resume and pause.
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
        // Only the live search subscription is held; searchWinderRx and searchGroupRx end the
        // previous one before replacing it.
        if (_subscription != null)
            _subscription.unsubscribe();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The interactor is given userid, token and indexLoad as they are at this moment.
        interactor = new GitHubInteractor(BaseApplication.getInstance().getService(),userid, token, indexLoad);
        // status starts at 1, so the winder search stream is the first one started.
        searchWinderRx();
    }

    @Subscribe
    public void onSuccessLoadListWinder(WinderListRespone event) {
        // A winder page that arrives after the group tab was chosen is dropped.
        if (status != 1) return;
        // Each reply clears the stop flag; the error branch below may set it again.
        if (stopLoadingData)
            stopLoadingData = false;

        // The request is finished, so scroll paging may start again unless the branches below say
        // otherwise.
        loadingMore = false;
        if (event.getError() == 0) {
            // An empty page with error 0 means there is no more data, so loadingMore stays true
            // and scrolling asks for nothing more.
            if (event.getListWinder().size() == 0) {
                loadingMore = true;
                prg_load.setVisibility(View.GONE);
            } else {
                // The list carried by the reply becomes the list on screen, with a new adapter
                // built on it.
                listWinder = event.getListWinder();
                state = listView.onSaveInstanceState();
                adapterWinder = new WinderListAdapter(getActivity(),listWinder);
                listView.setAdapter(adapterWinder);
                listView.onRestoreInstanceState(state);
            }

        } else if (event.getError() == -1) {
            // The failed page is stepped back: if page 3 fails, indexLoad becomes 2 and the next
            // scroll asks for page 3 again.
            indexLoad--;
            stopLoadingData = false;
        } else if (event.getError() == 403) {
            // A 403 only shows the dialog; the rows and paging flags stay as they are.
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        } else {
            // If no rows are shown yet, an empty adapter is bound so the list shows as empty.
            if (listWinder.size() == 0) {
                listWinder = new ArrayList<>();
                adapterWinder = new WinderListAdapter(getActivity(),listWinder);
                listView.setAdapter(adapterWinder);
            }

            stopLoadingData = true;
        }

        // Every outcome ends the same way: spinner hidden, pull refresh stopped, and the list
        // enabled again after the pull refresh disabled it.
        prg_load.setVisibility(View.GONE);
        swipe_rf_listview.setRefreshing(false);
        listView.setEnabled(true);
    }

    @Subscribe
    public void onSuccessLoadListGroup(GroupListRespone event) {
        // Mirrors the winder handler for groups; a group reply that arrives after the winder tab
        // was chosen is dropped.
        if (status != 2) return;
        if (stopLoadingData)
            stopLoadingData = false;

        loadingMore = false;
        if (event.getError() == 0) {
            if (event.getListGroup().size() == 0) {
                loadingMore = true;
                prg_load.setVisibility(View.GONE);
            } else {
                listGroup = event.getListGroup();
                state = listView.onSaveInstanceState();
                adapterGroup = new GroupListAdapter(getActivity(),listGroup);
                listView.setAdapter(adapterGroup);
                listView.onRestoreInstanceState(state);
            }

        } else if (event.getError() == -1) {
            // Same step back as for winders, so the failed group page is asked for again on the
            // next scroll.
            indexLoad--;
            stopLoadingData = false;
        } else if (event.getError() == 403) {
            // Only the dialog is shown; the group rows stay as they are.
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        } else {
            if (listGroup.size() == 0) {
                listGroup = new ArrayList<>();
                adapterGroup = new GroupListAdapter(getActivity(),listGroup);
                listView.setAdapter(adapterGroup);
            }

            stopLoadingData = true;
        }
        prg_load.setVisibility(View.GONE);
        swipe_rf_listview.setRefreshing(false);
        listView.setEnabled(true);
    }

    public void setupPullRefresh() {
        // set Listener
        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled so no item can be clicked during the reload; the response
                // handlers enable it again.
                swipe_rf_listview.setRefreshing(true);
                listView.setEnabled(false);
                refreshListOrder();
            }
        });
        // set layout
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);
    }

    /**
     * Resets paging to page 1 and asks for the current tab's first page with the search text shown;
     * loadingMore is set true so scrolling waits until the response arrives.
     */
    public void refreshListOrder() {
        // Only the winder adapter is cleared here; the group adapter is told below once listGroup,
        // which it reads, is cleared.
        if (adapterWinder != null)
            adapterWinder.clear();
        prg_load.setVisibility(View.VISIBLE);
        indexLoad = 1;
        loadingMore = true;
        stopLoadingData = false;
        // The text on screen is kept so later loadMoreData pages use the same filter.
        searchString = edtSearch.getText().toString();
        if (status == 1) {
            if (listWinder != null)
                listWinder.clear();
            // Always page 1, matching the indexLoad reset above.
            mActivity.getBus().post(new RequestAvalableWinderList(1, userid, token, listWindertemp, searchString));
        } else {

            if (listGroup != null)
                listGroup.clear();
            adapterGroup.notifyDataSetChanged();
            mActivity.getBus().post(new RequestAvalableGroupList(1, userid, token, listGrouptemp, searchString));
        }
    }

    public void loadMoreData() {
        // The page number goes up before the request, and a -1 reply undoes it.
        indexLoad++;
        loadingMore = true;
        prg_load.setVisibility(View.VISIBLE);
        if (status == 1)
            mActivity.getBus().post(new RequestAvalableWinderList(indexLoad, userid, token, listWindertemp, searchString));
        else
            mActivity.getBus().post(new RequestAvalableGroupList(indexLoad, userid, token, listGrouptemp, searchString));
    }

    public void hideKey(View view){
        // The keyboard is closed for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /***
     * ----------------------------------------RX--JAVA----------------------------------------------------
     */

    public void searchWinderRx() {
        // A fresh list and adapter are bound so the other tab's rows disappear at once.
        listWinder = new ArrayList<>();
        adapterWinder = new WinderListAdapter(getActivity(),listWinder);
        listView.setAdapter(adapterWinder);


        // skip(1) drops the value RxTextView emits at once on subscribe, so only real edits start
        // a search; debounce waits 300 ms after the last keystroke, and switchMap drops a pending
        // search when newer text arrives. The previous tab's stream is ended first.
        if (_subscription != null)
            _subscription.unsubscribe();
        _subscription = RxTextView.textChanges(edtSearch)
                .skip(1)
                .observeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<WinderListRespone>>() {
                    @Override
                    public Observable<WinderListRespone> call(CharSequence charSequence) {
                        // This runs off the main thread after debounce, so view changes go through
                        // runOnUiThread while the flags are set directly.
                        searchString = charSequence.toString();
                        // Empty text resets the paging flags and empties the rows, yet the
                        // interactor is still queried with the empty string.
                        if (searchString.isEmpty()) {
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
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_close.setVisibility(View.VISIBLE);
                                }
                            });
                            loadingMore = false;
                            isSearch = true;
                        }
                        // The stream's results replace the rows, so paging restarts: the next
                        // scroll load asks for page 1.
                        indexLoad = 0;
                        // A failed search comes back as an error reply, so the stream lives on.
                        return interactor.searchAvailableWinderListRx(searchString).onErrorReturn(new Func1<Throwable, WinderListRespone>() {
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
                        // Any non-zero error, including the -1 from onErrorReturn, shows the
                        // network error dialog and leaves the rows as they are.
                        if (searchItems.getError() != 0) {
                            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, mActivity.getString(R.string.loimang));
                            return;
                        }
                        // listWinder is refilled in place because adapterWinder was built on this
                        // same list; then the adapter is told and the spinner hidden.
                        listWinder.clear();
                        listWinder.addAll(searchItems.getListWinder());
                        adapterWinder.notifyDataSetChanged();
                        prg_load.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failed searches arrive as error replies; only a fault above ends up here.
                        Log.e(MainActivity.class.getName(), String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * Works like searchWinderRx for groups and shares _subscription with it, so starting one
     * stream ends the other.
     */
    public void searchGroupRx() {
        listGroup = new ArrayList<>();
        adapterGroup = new GroupListAdapter(getActivity(),listGroup);
        listView.setAdapter(adapterGroup);

        if (_subscription != null)
            _subscription.unsubscribe();
        _subscription = RxTextView.textChanges(edtSearch)
                .skip(1)
                .observeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<GroupListRespone>>() {
                    @Override
                    public Observable<GroupListRespone> call(CharSequence charSequence) {
                        searchString = charSequence.toString();
                        // Empty text resets the flags and clears adapterGroup on the main thread,
                        // while the empty query still goes to the interactor.
                        if (searchString.isEmpty()) {
                            isSearch = false;
                            loadingMore = false;
                            stopLoadingData = false;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_close.setVisibility(View.GONE);
                                    adapterGroup.clear();
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_close.setVisibility(View.VISIBLE);
                                }
                            });
                            loadingMore = false;
                            isSearch = true;
                        }
                        // The next scroll load after this search asks for page 1.
                        indexLoad = 0;
                        return interactor.searchAvailableGroupListRx(searchString).onErrorReturn(new Func1<Throwable, GroupListRespone>() {
                            @Override
                            public GroupListRespone call(Throwable throwable) {
                                // A failed group search becomes a -1 reply, so the stream keeps
                                // listening to the search box.
                                return new GroupListRespone(-1, null);
                            }
                        });

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupListRespone>() {
                    @Override
                    public void call(GroupListRespone searchItems) {
                        // A non-zero error shows the network dialog and keeps the current group
                        // rows.
                        if (searchItems.getError() != 0) {
                            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, mActivity.getString(R.string.loimang));
                            return;
                        }
                        // listGroup is refilled in place because adapterGroup reads it; then the
                        // adapter is told and the spinner hidden.
                        listGroup.clear();
                        listGroup.addAll(searchItems.getListGroup());
                        adapterGroup.notifyDataSetChanged();
                        prg_load.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(MainActivity.class.getName(), String.valueOf(throwable.getMessage()));
                    }
                });
    }
}
