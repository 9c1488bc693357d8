/*
 * Shows a pageable, searchable list of winders (status 1) or of groups (status 2), switched by two
 * buttons, and opens a detail fragment for a tapped row. Page requests are posted as events on the
 * activity's bus. Their replies return through the two @Subscribe handlers, which receive them
 * only while the fragment is registered between onResume and onPause. Typed search text takes a
 * separate path: an RxTextView stream, rebuilt by searchWinderRx or searchGroupRx, calls the
 * interactor directly and fills the same list. Both paths share status, indexLoad, searchString
 * and the loadingMore and stopLoadingData flags, which together decide when scrolling may ask for
 * the next page.
 */
package com.galremex.app.windeliv.fragment;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.galremex.app.windeliv.Events.RequestGroupList;
import com.galremex.app.windeliv.Events.RequestWinderList;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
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

public class Fragment_windbook extends Fragment {

    private View rootView;
    private MainActivity mActivity;
    private Button btncanhan, btnnhom;
    /**
     * Selects which list, request, handler and search stream apply: 1 for winders, 2 for groups.
     * Each bus handler returns at once when status names the other list.
     */
    private int status = 1;
    private ListView listView;
    private WinderListAdapter adapterWinder;
    /**
     * Rows the winder adapter shows. Item clicks index into it by position, so it must stay the
     * adapter's backing list. A successful bus reply replaces it outright with the reply's list.
     */
    private List<WinderData> listWinder;
    /**
     * Sent unchanged with every winder page request; this fragment never reads it back.
     */
    private List<WinderData> listWindertemp = new ArrayList<>();

    private GroupListAdapter adapterGroup;
    private List<GroupData> listGroup = new ArrayList<>();
    private List<GroupData> listGrouptemp = new ArrayList<>();

    /**
     * Page number for bus requests. It is set to 1 on create, refresh and close, and raised by one
     * in loadMoreData. It is lowered by one when a reply reports error -1, and set to 0 by each
     * search emission, so the next scroll asks for page 1.
     */
    private int indexLoad = 1;
    private String token;
    private int userid;
    /**
     * While true, the scroll listener will not page. It starts true, so nothing pages before the
     * first reply arrives. Each request and each empty page set it, and replies and search
     * emissions clear it.
     */
    private boolean loadingMore = true;
    /**
     * Set after a reply with an unhandled error code to stop paging. It is cleared at the top of
     * each handler, by refresh and by empty searches.
     */
    private boolean stopLoadingData = false;
    private boolean isSearch = false;

    /**
     * Scroll position taken from the list before its adapter is swapped and restored right after,
     * so a new page does not jump the list back to the top.
     */
    private Parcelable state;
    private EditText edtSearch;
    private RelativeLayout layout_close;
    private String searchString = "";
    private GitHubInteractor interactor;
    /**
     * The one live text-change subscription. It is replaced on each tab switch and ended in
     * onDestroy.
     */
    private Subscription _subscription;
    private String search;
    private SwipeRefreshLayout swipe_rf_listview;
    private ProgressBar prg_load;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host is MainActivity; its bus and changeFragment are used throughout this
        // fragment.
        mActivity = (MainActivity)getActivity();
        userid =  SharedPreferencesUtility.getUserId(mActivity);
        token =  SharedPreferencesUtility.getToken(mActivity);
        // The inflated view is kept across onCreateView calls. Views are looked up and listeners
        // attached only the first time, and later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_windbook, container, false);
            layout_close = (RelativeLayout) rootView.findViewById(R.id.layout_close);
            listView = (ListView) rootView.findViewById(R.id.listview_wind);
            edtSearch = (EditText) rootView.findViewById(R.id.search);
            btncanhan = (Button) rootView.findViewById(R.id.btncanhanh);
            btnnhom = (Button) rootView.findViewById(R.id.btnnhom);
            prg_load = (ProgressBar)rootView.findViewById(R.id.prg_loading);
            swipe_rf_listview = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_rf_listview);

            // Clearing the text fires the text-change stream. After its debounce, the stream runs
            // the empty-search branch, which also hides this button and clears the adapter.
            layout_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    indexLoad = 1;
                    edtSearch.setText("");
                    layout_close.setVisibility(View.GONE);
                    hideKey(view);
                }
            });

            // Order matters here. searchWinderRx installs a fresh list and adapter and rebinds the
            // search stream, then refreshListOrder posts the page-1 request with whatever text is
            // in the box.
            btncanhan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btncanhan.setBackgroundResource(R.drawable.shape_button_corner_green);
                    btncanhan.setTextColor(Color.WHITE);
                    btnnhom.setBackgroundResource(R.drawable.shape_button_corner_gray);
                    btnnhom.setTextColor(Color.BLACK);
                    status = 1;
                    searchWinderRx();
                    refreshListOrder();
                }
            });

            // Mirror of the winder tab for groups, with status 2 and the group search stream.
            btnnhom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btncanhan.setBackgroundResource(R.drawable.shape_button_corner_gray);
                    btncanhan.setTextColor(Color.BLACK);
                    btnnhom.setBackgroundResource(R.drawable.shape_button_corner_green);
                    btnnhom.setTextColor(Color.WHITE);
                    status = 2;
                    searchGroupRx();
                    refreshListOrder();
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Example: with rows 10 to 19 visible out of 20, 10 + 10 == 20, so the bottom
                    // is reached. Paging also needs both flags clear and no load in progress,
                    // which is shown by the visible progress bar.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if((lastInScreen == totalItemCount) && !loadingMore && !stopLoadingData && prg_load.getVisibility() != View.VISIBLE){
                        loadMoreData();
                    }
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    hideKey(view);
                    // Position indexes listWinder or listGroup directly because each adapter is
                    // built over that list. The tapped item is handed to the detail fragment under
                    // the key "data".
                    if(status == 1){
                        Fragment_thongtincanhan fragment = new Fragment_thongtincanhan();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", listWinder.get(position));
                        fragment.setArguments(bundle);
                        mActivity.changeFragment(fragment,NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                    }else{
                        Fragment_thongtinnhom fragment = new Fragment_thongtinnhom();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", listGroup.get(position));
                        fragment.setArguments(bundle);
                        mActivity.changeFragment(fragment,NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                    }


                }
            });
            setupPullRefresh();
        }

        // A page-1 request is posted on every onCreateView, even when the view is reused (the
        // search stream made in onActivityCreated takes indexLoad as its page). The response
        // only reaches this fragment if the bus registration from onResume is active when it is
        // delivered.
        indexLoad = 1;
        if(status == 1){
            mActivity.getBus().post(new RequestWinderList(indexLoad,userid,token,listWindertemp,""));
        }else{
            mActivity.getBus().post(new RequestGroupList(indexLoad,userid,token,listGrouptemp,""));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handlers receive replies only while registered here; a reply posted while the fragment
        // is paused does not reach it.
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
        // Ends whichever search stream is live, so text changes no longer trigger searches after
        // the fragment is gone.
        if(_subscription != null)
            _subscription.unsubscribe();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listView exists for searchWinderRx. The interactor is built
        // with the page index at this moment and must exist before any search text emits.
        interactor = new GitHubInteractor(BaseApplication.getInstance().getService(),userid , token, indexLoad);
        searchWinderRx();
    }

    @Subscribe
    public void onSuccessLoadListWinder(WinderListRespone event){
        // A winder page that arrives after the group tab was chosen is dropped.
        if(status != 1) return;
        // Each reply first clears stopLoadingData and loadingMore, so the branches below decide
        // paging anew.
        if(stopLoadingData) stopLoadingData = false;
        loadingMore = false;

        if(event.getError() == 0){
            // An empty page means the end of the list. loadingMore goes back to true, so scrolling
            // no longer pages until a refresh or search clears it.
            if(event.getListWinder().size() == 0){
                loadingMore = true;
                prg_load.setVisibility(View.GONE);
            }else{
                // The reply's list replaces the shown one rather than being appended. A new
                // adapter is set around it, with the scroll position carried over.
                listWinder = event.getListWinder();
                state = listView.onSaveInstanceState();
                adapterWinder = new WinderListAdapter(getActivity(),listWinder);
                listView.setAdapter(adapterWinder);
                listView.onRestoreInstanceState(state);
            }

        }else if(event.getError() == -1){
            // Error -1 undoes the page step, so the next scroll to the bottom asks for the same
            // page again.
            indexLoad--;
            stopLoadingData = false;
        }else if(event.getError() == 403){
            // Error 403 shows a dialog and leaves the list and the paging flags as they are.
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        }else{
            // Any other error stops paging. If nothing is shown yet, an empty adapter is bound to
            // the list.
            if(listWinder.size() == 0){
                listWinder = new ArrayList<>();
                adapterWinder = new WinderListAdapter(getActivity(),listWinder);
                listView.setAdapter(adapterWinder);
            }
            stopLoadingData = true;
        }
        // Every branch ends the loading indicators and re-enables the list that a pull-to-refresh
        // disabled.
        prg_load.setVisibility(View.GONE);
        swipe_rf_listview.setRefreshing(false);
        listView.setEnabled(true);

    }

    @Subscribe
    public void onSuccessLoadListGroup(GroupListRespone event){
        // Same flow as onSuccessLoadListWinder, for group replies; it acts only while the group
        // tab is active.
        if(status != 2) return;
        if(stopLoadingData) stopLoadingData = false;
        loadingMore = false;

        if(event.getError() == 0){
            if(event.getListGroup().size() == 0){
                loadingMore = true;
                prg_load.setVisibility(View.GONE);
            }else{
                listGroup = event.getListGroup();
                state = listView.onSaveInstanceState();
                adapterGroup = new GroupListAdapter(getActivity(),listGroup);
                listView.setAdapter(adapterGroup);
                listView.onRestoreInstanceState(state);
            }

        }else if(event.getError() == -1){
            indexLoad--;
            stopLoadingData = false;
        }else if(event.getError() == 403){
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        }else{
            if(listGroup.size() == 0){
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


    public void setupPullRefresh(){
        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled during a pull refresh and re-enabled by whichever bus
                // handler receives the reply.
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
                listView.setEnabled(false);
            }
        });
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);

    }

    /**
     * Resets paging to page 1 with the search text shown, which loadMoreData's later pages use too,
     * and shows the progress bar. The scroll listener refuses to load more while the progress bar is
     * visible.
     */
    public void refreshListOrder(){
        // Adapters are cleared first, so the old rows vanish while the page-1 request is pending.
        if(adapterWinder != null){
            adapterWinder.clear();
        }

        if(adapterGroup != null){
            adapterGroup.clear();
        }

        prg_load.setVisibility(View.VISIBLE);
        indexLoad = 1;
        loadingMore = true;
        stopLoadingData = false;
        searchString = edtSearch.getText().toString();

        if(status ==1){
            if(listWinder != null)
                listWinder.clear();
            mActivity.getBus().post(new RequestWinderList(1, userid, token,listWindertemp,searchString));
        }else{
            if(listGroup != null)
                listGroup.clear();
            mActivity.getBus().post(new RequestGroupList(1, userid, token,listGrouptemp,searchString));
        }

    }

    public void loadMoreData(){
        // The page is raised before posting, and a reply with error -1 lowers it back. Example:
        // after page 2 has loaded, indexLoad goes from 2 to 3 and page 3 is requested with
        // searchString.
        indexLoad++;
        loadingMore = true;
        prg_load.setVisibility(View.VISIBLE);
        if(status == 1){
            mActivity.getBus().post(new RequestWinderList(indexLoad,userid,token,listWindertemp,searchString));
        }else{
            mActivity.getBus().post(new RequestGroupList(indexLoad,userid,token,listGrouptemp,searchString));
        }
    }
    public void hideKey(View view){
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void searchWinderRx(){
        // A new list and adapter are bound first, so the stream below fills the list this adapter
        // shows.
        listWinder = new ArrayList<>();
        adapterWinder = new WinderListAdapter(getActivity(),listWinder);
        listView.setAdapter(adapterWinder);
        // The previous tab's text-change stream is ended first, so one search stream is live.
        if(_subscription != null)
            _subscription.unsubscribe();
        // skip(1) drops the current text that textChanges emits on subscribe, so only edits
        // search. debounce waits for 300 ms of quiet, so typing a, ab, abc quickly yields one
        // query for abc. switchMap drops the reply to an older query once a newer one starts.
        _subscription = RxTextView.textChanges(edtSearch)
                .skip(1)
                .observeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<WinderListRespone>>() {
                    @Override
                    public Observable<WinderListRespone> call(CharSequence query) {
                        // This runs on an io thread, so the view changes below go through
                        // runOnUiThread while the flags are set directly.
                        searchString = query.toString();
                        // An empty query hides the close button and clears the rows, yet still
                        // sends a search for the empty string.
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
                        // Resetting to 0 makes the next loadMoreData request page 1 with this
                        // query.
                        indexLoad = 0;
                        // A failed search comes back as an error reply, so the stream lives on.
                        return interactor.searchWinderListRx(searchString).onErrorReturn(new Func1<Throwable, WinderListRespone>() {
                            @Override
                            public WinderListRespone call(Throwable throwable) {
                                return new WinderListRespone(-1, null);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WinderListRespone>(){
                    @Override
                    public void call(WinderListRespone searchItems){
                        // Any non-zero error, including the -1 built by onErrorReturn, shows a
                        // dialog and keeps the rows already shown.
                        if(searchItems.getError() != 0){
                            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, mActivity.getString(R.string.loimang));
                            return;
                        }
                        // Results are copied into the existing list in place, so the adapter bound
                        // above shows them after notifyDataSetChanged.
                        listWinder.clear();
                        listWinder.addAll(searchItems.getListWinder());
                        adapterWinder.notifyDataSetChanged();
                        prg_load.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request failures are already turned into replies by onErrorReturn, so
                        // only other errors reach here. Such an error ends the stream until
                        // searchWinderRx or searchGroupRx builds a new one.
                        Log.e(MainActivity.class.getName(), String.valueOf(throwable.getMessage()));
                    }
                });
    }

    public void searchGroupRx(){
        // Group counterpart of searchWinderRx, using listGroup, the group adapter and
        // searchGroupListRx.
        listGroup = new ArrayList<>();
        adapterGroup = new GroupListAdapter(getActivity(),listGroup);
        listView.setAdapter(adapterGroup);
        // Same as searchWinderRx: the earlier subscription is ended before it is replaced.
        if(_subscription != null)
            _subscription.unsubscribe();
        _subscription = RxTextView.textChanges(edtSearch)
                .skip(1)
                .observeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<GroupListRespone>>() {
                    @Override
                    public Observable<GroupListRespone> call(CharSequence query) {
                        searchString = query.toString();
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
                        // As in the winder stream, the next loadMoreData then asks for page 1 of
                        // the group query.
                        indexLoad = 0;
                        return interactor.searchGroupListRx(searchString).onErrorReturn(new Func1<Throwable, GroupListRespone>() {
                            @Override
                            public GroupListRespone call(Throwable throwable) {
                                return new GroupListRespone(-1, null);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupListRespone>(){
                    @Override
                    public void call(GroupListRespone searchItems){
                        // As with winders, an error reply shows a dialog and leaves the current
                        // rows untouched.
                        if(searchItems.getError() != 0){
                            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, mActivity.getString(R.string.loimang));
                            return;
                        }
                        // The group list is refilled in place, so the adapter created at the top
                        // of this method shows the new rows.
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
