/*
 * Shows a user's profile as a list: the first row is a header built from a WinderData, and the
 * rows after it are that user's posts. onCreateView reads the viewer's id and token and takes the
 * profiled user from the "data" argument. For one's own profile it asks for fresh user info; for
 * anyone else it builds the screen at once through setDataAvailable, which adds the header, sets
 * up the new-post bar and asks for the feed. All server traffic goes through the activity's Otto
 * bus: requests are posted, and the @Subscribe handlers rebuild listData and a new adapter when
 * answers arrive.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestFeedPost;
import com.galremex.app.windeliv.Events.RequestGetListFeedAll;
import com.galremex.app.windeliv.Events.RequestUpdateFeedPost;
import com.galremex.app.windeliv.Events.RequestUserInfo;
import com.galremex.app.windeliv.Events.ResponeFeedList;
import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.Events.ResponeRemoveFeed;
import com.galremex.app.windeliv.Events.ResponeUpdateFeed;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.Events.ResponseActiveCode;
import com.galremex.app.windeliv.Events.ResponseFeedPost;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogChinhSuaFeed;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogNhapThongTin;
import com.galremex.app.windeliv.ui.adapter.ThongTinCaNhanAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Fragment_thongtincanhan extends Fragment {
    /**
     * Never updated in place: each handler that changes listData builds a new adapter and sets it
     * on listView.
     */
    private ThongTinCaNhanAdapter adapter;
    private MainActivity mActivity;
    private ListView listView;
    /**
     * The logged-in user's id and token, read from SharedPreferences. Both are sent with every
     * request, and the id decides whether the profile is one's own.
     */
    private int userid;
    private String token;
    private LinearLayout layout_scroll;
    private RelativeLayout layout_vietbaimoi;
    private List<FeedData> list;
    private View v;
    /**
     * Rows in ListView order: index 0 is the header row and later indexes are posts, so a list
     * index equals a ListView position.
     */
    private List<FeedData> listData = new ArrayList<>();
    /**
     * The profiled user. It starts empty, is replaced by the "data" argument when one is given,
     * and is refreshed from server answers.
     */
    private WinderData winderData = new WinderData();
    private int p = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        mActivity.setSelectedItemMenu(0);
        View v = inflater.inflate(R.layout.fragment_thongtincanhan, null);
        listView = (ListView) v.findViewById(R.id.listviewThongtincanhan);
        layout_scroll = (LinearLayout) v.findViewById(R.id.layout_scroll);
        layout_vietbaimoi = (RelativeLayout) v.findViewById(R.id.layout_vietbaimoi);
        // The argument is a WinderData, as Fragment_thongtinnhom passes for a tapped member.
        if (getArguments() != null) {
            winderData = (WinderData) getArguments().getSerializable("data");
        }
        // On one's own profile the screen waits for fresh server data; on someone else's it uses
        // the passed data straight away.
        if (winderData.getId() == userid) {
            mActivity.getBus().post(new RequestUserInfo(userid, token));
        } else {
            setDataAvailable();
        }
        return v;
    }

    /**
     * Paired with onPause so bus registration stays balanced. Requests posted in onCreateView
     * reach these handlers only if their answers arrive after onResume.
     */
    public void onResume() {
        super.onResume();
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onActiveSuccess(ResponseActiveCode event) {
        if (event.getErrorCode() == 0) {
            // This path runs only for a ResponseActiveCode, while onCreateView posts a RequestUserInfo.
            // The header and feed load for one's own profile therefore depend on whatever answers
            // that request with this event.
            winderData.setDataFromUserData(event.getUserData());
            setupHeader();
            checkDisPlayVietBaiMoi();
            getFeddList();
            if (winderData.getId() == SharedPreferencesUtility.getUserId(mActivity)) {
                listView.setOnItemLongClickListener(onItemLongClick);
            }
        } else if(event.getErrorCode() == 5){
            AtlerDialogUtil.showDiaLogOK(getActivity(), getResources().getString(R.string.acc_locked_detail),
                    getResources().getString(R.string.acc_locked));
        } else if (event.getErrorCode() == 403) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess),
                    getString(R.string.baomattitle));
        } else {
            AtlerDialogUtil.showDiaLogOK(getActivity(), getResources().getString(R.string.ResponeCodemess),
                    getResources().getString(R.string.ResponeCodetitle));
        }
    }

    @Subscribe
    public void onSucessGetFeedList(ResponeFeedList responseGetListFeedAll) {
        if (responseGetListFeedAll.getError() == 0) {
            // Clearing and then re-adding the header keeps it at index 0, with posts from index 1
            // on. For example, three posts give four rows.
            listData.clear();
            setupHeader();
            for (int i = 0; i < responseGetListFeedAll.getMsg().size(); i++) {
                // Only id, content, likes and liked state are copied from each server item into a
                // new non-header row.
                FeedData data = new FeedData();
                data.setHeader(false);
                data.setId(responseGetListFeedAll.getMsg().get(i).getId());
                data.setContent(responseGetListFeedAll.getMsg().get(i).getContent());
                data.setLikes(responseGetListFeedAll.getMsg().get(i).getLikes());
                data.setIsLiked(responseGetListFeedAll.getMsg().get(i).getIsLiked());
                listData.add(data);

            }
            adapter = new ThongTinCaNhanAdapter(getActivity(), listData);
            listView.setAdapter(adapter);
        } else if (responseGetListFeedAll.getError() == 403) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));

        }
    }

    @Subscribe
    public void onSuccessReceivePopupNewFeed(ResponeInfo info) {
        // Type 5 comes from the new-post dialog opened in checkDisPlayVietBaiMoi and type 6 from
        // the post edit dialog. The edit screen's popups (types 1-4 and 10) are left to that screen.
        if (info.getType() == 5 || info.getType() == 6) {
            if (info.getType() == 5) {
                mActivity.getBus().post(new RequestFeedPost(userid, token, info.getInfo()));
            } else {
                // The id, new text and list position come from the edit dialog opened in
                // onItemLongClick.
                mActivity.getBus().post(new RequestUpdateFeedPost(userid, token, info.getId(), info.getInfo(), info.getPosition()));
            }
        }
    }

    @Subscribe
    public void onSuccessAddFeed(ResponseFeedPost info) {
        // The new post is not inserted locally: the whole feed is fetched again and rebuilt by
        // onSucessGetFeedList.
        if (info.getErrorCode() == 0) {
            getFeddList();
        }
    }

    @Subscribe
    public void onSuccessUpdateFeed(ResponeUpdateFeed info) {
        if (info.getError() == 0) {
            // Positions here are list positions, header included, because the edit dialog is given
            // the ListView position in onItemLongClick. With one header row, the first post is at
            // position 1.
            listData.get(info.getPosition()).setContent(info.getContent_feed());
            adapter = new ThongTinCaNhanAdapter(mActivity, listData);
            listView.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onSuccessRemoveFeed(ResponeRemoveFeed info) {
        if (info.getError() == 0) {
            // The position counts the header, as in onSuccessUpdateFeed, so removing index 2 drops
            // the second post.
            listData.remove(info.getPosition());
            adapter = new ThongTinCaNhanAdapter(mActivity, listData);
            listView.setAdapter(adapter);
        }
    }

    @Subscribe
    public void OnsuccessUpdate(ResponeUpdateUserInfo responseUpdateInfo) {
        // On success the stored account is replaced and only the header row is swapped. Index 0 is
        // removed and a header built from the new app-wide user data is inserted, leaving the
        // posts untouched.
        if (responseUpdateInfo.getError() == 0) {
            reloadUserData(responseUpdateInfo);
            winderData = new WinderData();
            winderData.setDataFromUserData(BaseApplication.getInstance().getUserData());
            listData.remove(0);
            FeedData data = new FeedData();
            data.setHeader(true);
            data.setData(winderData);
            listData.add(0, data);
            adapter = new ThongTinCaNhanAdapter(getActivity(), listData);
            listView.setAdapter(adapter);
        } else
            Toast.makeText(mActivity, "Error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the screen from winderData as it stands: the header row, the new-post bar, the feed
     * request and, on one's own profile, the long-press editor. onActiveSuccess runs the same
     * steps once fresh data arrive.
     */
    public void setDataAvailable(){
        setupHeader();
        checkDisPlayVietBaiMoi();
        getFeddList();
        if (winderData.getId() == SharedPreferencesUtility.getUserId(mActivity)) {
            listView.setOnItemLongClickListener(onItemLongClick);
        }
    }

    /**
     * On others' profiles the new-post bar is hidden and the scroll area's weight is raised to
     * 10.0, so the list can take the freed space. On one's own profile the bar opens the input
     * dialog with type 5, and onSuccessReceivePopupNewFeed handles its answer.
     */
    public void checkDisPlayVietBaiMoi(){
        if (winderData.getId() != SharedPreferencesUtility.getUserId(mActivity)) {
            layout_vietbaimoi.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_scroll.getLayoutParams();
            layoutParams.weight = 10.0f;
            layout_scroll.setLayoutParams(layoutParams);
        } else {
            layout_vietbaimoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupDialogNhapThongTin dialog = new PopupDialogNhapThongTin(mActivity, 5);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Asks for the feed of the profiled user (winderData's id), sent with the logged-in user's id
     * and token.
     */
    public void getFeddList() {
        mActivity.getBus().post(new RequestGetListFeedAll(userid, token, winderData.getId()));
    }

    /**
     * Appends rather than replaces, so callers that need a single header clear listData first, as
     * onSucessGetFeedList does.
     */
    public void setupHeader() {
        FeedData data = new FeedData();
        data.setHeader(true);
        data.setData(winderData);
        listData.add(data);
        adapter = new ThongTinCaNhanAdapter(getActivity(), listData);
        listView.setAdapter(adapter);
    }

    /**
     * All databases are wiped first; the new data then become the app-wide user and are written to
     * SQLite, so createUser writes into emptied storage. After that the left menu is rebuilt with
     * the account type and the menu selection is set to -2.
     */
    public void reloadUserData(ResponeUpdateUserInfo responseUpdateInfo){
        BaseApplication.getInstance().deleteAllDatabases();
        BaseApplication.getInstance().setUserData(responseUpdateInfo.getMsg());
        UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);
        userHanler.createUser(responseUpdateInfo.getMsg());
        mActivity.setupMenuLeft(responseUpdateInfo.getMsg(), BaseApplication.getInstance().getUserData().getAccount_type());
        mActivity.setSelectedItemMenu(-2);
    }

    /**
     * Set only on one's own profile. Position 0 is the header and is consumed with no action. Any
     * post opens the edit dialog with its content, id and list position.
     */
    private AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                return true;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("content_feed",listData.get(position).getContent());
                bundle.putInt("id_feed", listData.get(position).getId());
                bundle.putInt("position", position);
                PopupDialogChinhSuaFeed dialog = new PopupDialogChinhSuaFeed(mActivity, bundle);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            // Returning false leaves the long click unconsumed.
            return false;
        }
    };
}
