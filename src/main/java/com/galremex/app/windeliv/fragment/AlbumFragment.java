/*
 * Shows a user's or group's photo album as a grid, loaded in steps of ten over the activity's
 * event bus. Requests go out as RequestGetFileList events and replies reach the @Subscribe
 * handlers only while the fragment is registered, between onResume and onPause. pageLoad,
 * loadingMore and stopLoadingData gate the scroll listener so it asks for no page while one is
 * pending or after the album's end. Tapping an image either previews it or passes its URL on to
 * another fragment.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Events.RequestBitmap;
import com.galremex.app.windeliv.Events.RequestGetFileList;
import com.galremex.app.windeliv.Events.ResponseGetFileList;
import com.galremex.app.windeliv.Events.ResponseUploadFileURI;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ImageData;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.galremex.app.windeliv.ui.adapter.ImageGridAlbumAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends Fragment {

    private int type;

    private LinearLayout layout_back;
    private GridView gridView;
    private ProgressBar prg_load;
    private int ownerId, userid;
    private String token;
    private MainActivity mActivity;
    private List<ImageData> listUrls = new ArrayList<ImageData>();
    /**
     * pageLoad is the offset sent with each request, growing by 10 per page.
     */
    private int pageLoad = 0, type_function;
    private Parcelable state;
    /**
     * loadingMore starts true so no scroll event can request a page before the first reply
     * arrives.
     */
    private boolean loadingMore = true, stopLoadingData = false;
    private View view;
    private Uri mSaveUri = null;
    private Uri mImageUri = null;
    private static final int REQUEST_IMAGE = 2;
    private ImageGridAlbumAdapter adapter;
    private Boolean group = false;
    private RelativeLayout contianer;
    private ArrayList<String> mSelectPath;
    private String mImagePath;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
        // Read here, before onCreateView sends the first request with them.
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; arguments are read and the first load
        // started only on the first pass.
        if (view == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                ownerId = bundle.getInt("user_id", 0);
                group = bundle.getBoolean("group", false);
                type_function = bundle.getInt("type_function", 0);
                // Used only when type_function is non-zero: 1 opens Fragment_doiava, 2
                // Fragment_doicover.
                type = bundle.getInt("type", -1);
            }
            view = inflater.inflate(R.layout.fragment_album_photo, container, false);

            layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
            contianer = (RelativeLayout) view.findViewById(R.id.contianer);
            gridView = (GridView) view.findViewById(R.id.gridView);
            prg_load = (ProgressBar) view.findViewById(R.id.prg_load);

            refreshListFeed();
            // load the next page when scrolled to the end
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Example: items 20 to 29 visible out of 30 gives 20 + 10 == 30, the bottom of
                    // the grid.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if ((lastInScreen == totalItemCount) && (loadingMore == false) && (stopLoadingData == false) && (prg_load.getVisibility() != View.VISIBLE)) {
                        loadMoreData();
                    }
                }
            });
            //select img
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // type_function 0 previews the tapped image in a dialog; any other value hands
                    // its URL to the next screen.
                    if (type_function == 0){
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, listUrls.get(position).getUrl());
                        dialog.show();
                    }else{
                        Fragment fragment = null;
                            if (type == 1){
                                fragment = new Fragment_doiava();
                                Log.d("windely", "type : "+type);
                            }else if (type == 2){
                                fragment = new Fragment_doicover();
                                Log.d("windely", "type : "+type);
                            }
                        Bundle bundle = new Bundle();
                        RequestBitmap sBitmap = new RequestBitmap(mImagePath, mSaveUri, mImageUri);
                        sBitmap.setUrl(listUrls.get(position).getUrl());
                        bundle.putSerializable("data", sBitmap);
                        fragment.setArguments(bundle);
                        mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                    }
                }
            });
            layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.removeFragment();
                }
            });
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onSuccessUploadFile(ResponseUploadFileURI response) {
        // A successful upload reloads the album from offset 0.
        if (response.getErrorCode() == 0) {
            refreshListFeed();
        }
    }

    public void loadMoreData() {
        // Example: after the first page (offset 0) this asks for offset 10; a reply with error
        // code -1 takes it back to 0.
        pageLoad = pageLoad + 10;
        loadingMore = true;
        prg_load.setVisibility(View.VISIBLE);
        // For a group the owner id goes in the last argument, otherwise in the one before it, with
        // -1 in the unused slot.
        if (group) {
            mActivity.getBus().post(new RequestGetFileList(userid, token, listUrls, pageLoad, -1, ownerId));
        } else {
            mActivity.getBus().post(new RequestGetFileList(userid, token, listUrls, pageLoad, ownerId, -1));
        }
    }

    private void refreshListFeed() {
        // A fresh list and offset 0 discard earlier pages; unlike loadMoreData it leaves the
        // progress bar as it is.
        listUrls = new ArrayList<ImageData>();
        pageLoad = 0;
        loadingMore = true;
        stopLoadingData = false;
        if (group) {
            mActivity.getBus().post(new RequestGetFileList(userid, token, listUrls, pageLoad, -1, ownerId));
        } else {
            mActivity.getBus().post(new RequestGetFileList(userid, token, listUrls, pageLoad, ownerId, -1));
        }
    }

    @Override
    public void onDestroyView() {
        if (view.getParent() != null) {
            Log.i("ReportFragment", "REMOVE VIEW");
            ((ViewGroup) view.getParent()).removeView(view);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replies that arrive while paused are not delivered here, and loadingMore stays true
        // until a reply is handled.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessGetFileAlbum(ResponseGetFileList response) {
        if (stopLoadingData) {
            stopLoadingData = false;
        }
        loadingMore = false;
        // Example: at pageLoad 10, a returned list of 20 items leaves stopLoadingData false, while
        // 10 items sets it true.
        if (response.getErrorCode() == 0) {
            // get Data
            listUrls = response.getLists();
            // A page that adds nothing is the end of the album: no more pages are asked for.
            stopLoadingData = listUrls.size() <= pageLoad;

            // Show on gridView
            state = gridView.onSaveInstanceState();
            // Saving and restoring the grid state around setAdapter keeps the scroll position a
            // new adapter would otherwise reset.
            adapter = new ImageGridAlbumAdapter(mActivity, listUrls);
            gridView.setAdapter(adapter);
            gridView.onRestoreInstanceState(state);
        } else if (response.getErrorCode() == -1) {
            // Code -1 undoes the offset step so the next scroll to the bottom retries the same
            // page; any other error stops paging until a refresh.
            pageLoad = pageLoad - 10;
            stopLoadingData = false;
        } else {
            stopLoadingData = true;
        }
        // Hidden on every reply, which also clears one of the scroll listener's conditions.
        prg_load.setVisibility(View.GONE);
    }
}
