/*
 * Shows a group page as a list: row 0 is a header carrying the GroupData from the "data" argument,
 * and the rows after it are the group's members. onCreateView reads the argument and the logged-in
 * user, then posts RequestUserByGroup. The answer rebuilds the list and, if the user's phone
 * matches a member row, asks for the leave countdown; an answer of "0" sets the static leaveGroup
 * flag. Join and leave answers notify the group leader over the same Otto bus, and tapping a
 * member opens that member's profile in Fragment_thongtincanhan.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestCountDown;
import com.galremex.app.windeliv.Events.RequestFeedPost;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestUpdateFeedPost;
import com.galremex.app.windeliv.Events.RequestUserByGroup;
import com.galremex.app.windeliv.Events.ResponeCountDonw;
import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.Events.ResponeJoinGroup;
import com.galremex.app.windeliv.Events.ResponeLeaveGroup;
import com.galremex.app.windeliv.Events.ResponeUpdateFeed;
import com.galremex.app.windeliv.Events.ResponeUpdateInfoGroup;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.Events.ResponeUsersByGroup;
import com.galremex.app.windeliv.Events.ResponseFeedPost;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.ui.adapter.ThongTinNhomAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Fragment_thongtinnhom extends Fragment {

    private ThongTinNhomAdapter adapter;
    private MainActivity mActivity;
    private ListView listView;
    private int userid;
    private String token, name;
    private View v;
    /**
     * Scroll state is saved before each adapter swap and restored after it, so rebuilding the list
     * does not jump back to the top.
     */
    private Parcelable state;
    private List<FeedData> list;
    /**
     * Rows in ListView order: index 0 is the group header and members follow.
     */
    private ArrayList<WinderData> listData = new ArrayList<>();
    /**
     * The member list as received, kept apart from the trimmed copies in listData.
     */
    private List<WinderData> listUserOfGroup = new ArrayList<>();
    private GroupData groupData;
    private int p = 0;
    /**
     * Static, so one value is shared by all instances and outlives this fragment. This class only
     * ever sets it to true.
     */
    public static boolean leaveGroup = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_thongtinnhom, null);
        listView = (ListView) v.findViewById(R.id.listviewThongtinnhom);

        listView.setOnItemClickListener(onItemClick);
        // Must run before getUserList, which needs groupData from the arguments. Without a "data"
        // argument groupData stays null and getUserList throws a NullPointerException.
        setDataAvailable();
        if (listData == null)
            setupHeader();
        getUserList();

        return v;
    }

    /**
     * Paired with onPause so bus registration stays balanced; answers are delivered only while the
     * fragment is resumed.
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
    public void onSuccessReceiveUsersGroup(ResponeUsersByGroup info) {
        if (info.getError() == 0) {
            // Clearing and then calling setupHeader keeps exactly one header at index 0. For
            // example, four members give five rows.
            listData.clear();
            setupHeader();
            // Keeps the server list itself; the copies below carry only the fields the adapter
            // and the member's profile use.
            listUserOfGroup = info.getMsg();
            for (int i = 0; i < info.getMsg().size(); i++) {
                WinderData data = new WinderData();
                data.setHeader(false);
                data.setrating_sum(info.getMsg().get(i).getrating_sum());
                data.setFirst_name(info.getMsg().get(i).getFirst_name());
                data.setLast_name(info.getMsg().get(i).getLast_name());
                data.setPhone(info.getMsg().get(i).getPhone());
                data.setLast_feed(info.getMsg().get(i).getLast_feed());
                data.setDistance_accumulation(info.getMsg().get(i).getDistance_accumulation());
                data.setAvatar(info.getMsg().get(i).getAvatar());
                data.setCover_photo(info.getMsg().get(i).getCover_photo());
                data.setMana_meter(info.getMsg().get(i).getMana_meter());
                data.setGroup_name(info.getMsg().get(i).getGroup_name());
                data.setAccount_type(info.getMsg().get(i).getAccount_type());
                data.setAddress(info.getMsg().get(i).getAddress());
                data.setId(info.getMsg().get(i).getId());
                listData.add(data);
            }
            // The user's own row is in the list now: a member asks for the leave countdown.
            isJoinThisGroup();
            state = listView.onSaveInstanceState();
            adapter = new ThongTinNhomAdapter(getActivity(), listData);
            listView.setAdapter(adapter);
            listView.onRestoreInstanceState(state);
        }
    }

    // Not subscribed: this screen has no feed, and the input popups' ResponeInfo belong to
    // the screen on top (the group info screen).
    public void onSuccessReceivePopupNewFeed(ResponeInfo info) {
        if (info.getType() == 5) {
            mActivity.getBus().post(new RequestFeedPost(userid, token, info.getInfo()));
        } else {
            mActivity.getBus().post(new RequestUpdateFeedPost(userid, token, info.getId(), info.getInfo(), info.getPosition()));
        }
    }

    @Subscribe
    public void onSuccessAddFeed(ResponseFeedPost info) {
        if (info.getErrorCode() == 0) {
        }
    }

    @Subscribe
    public void onSuccessUpdateFeed(ResponeUpdateFeed info) {
        if (info.getError() == 0) {

        }
    }

    @Subscribe
    public void OnsuccessUpdate(ResponeUpdateUserInfo responseUpdateInfo) {
        // Only failure is reported; a success changes nothing on this screen.
        if (responseUpdateInfo.getError() != 0) {
            Toast.makeText(mActivity, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /** The leader saved the group info (re-posted by Fragment_capnhatthongtinnhom): reload the page. */
    @Subscribe
    public void onSuccessUpdateInfoGroup(ResponeUpdateInfoGroup info) {
        if (info.getError() == 0) {
            // The new group data are used by the next setupHeader, which
            // onSuccessReceiveUsersGroup calls when the refetched members arrive.
            groupData = info.getMsg();
            getUserList();
        }
    }

    @Subscribe
    public void onSuccessJoinGroup(ResponeJoinGroup responeJoinGroup) {
        if (responeJoinGroup.getError() == 0) {
            // name is set in setDataAvailable from the app-wide user data.
            String messNotifi = name + " " + mActivity.getString(R.string.yeucatg);
            // The request names no order (-1). The message is addressed
            // to the group leader and is prefixed with the current user's full name from setDataAvailable.
            mActivity.getBus().post(new RequestNotificationV31(userid, token, -1, groupData.getLeader_id(), messNotifi, NVS.NOTIFICATION_REQUEST_JOIN));
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.yeucauthamgianhommess),
                    getString(R.string.thamgianhomtitle));
        } else if (responeJoinGroup.getError() == 401) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.thamgianhommess),
                    getString(R.string.thamgianhomtitle));
        } else if (responeJoinGroup.getError() == 402) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.yeucauthamgianhommess),
                    getString(R.string.thamgianhomtitle));
        }
    }

    @Subscribe
    public void onSuccessLeaveGroup(ResponeLeaveGroup respone) {
        if (respone.error == 0) {
            // Unlike joining, a successful leave shows no dialog; it only notifies the leader with
            // the leave notification type.
            String messNotifi = name + " " + mActivity.getString(R.string.yeucauroinhom);
            mActivity.getBus().post(new RequestNotificationV31(userid, token, -1, groupData.getLeader_id(), messNotifi, NVS.NOTIFICATION_REQUEST_LEAVE));
        }
    }

    @Subscribe
    public void onCountDownLeaveGroup(ResponeCountDonw responeCountDonw){
        if(responeCountDonw.error == 0){
            // Only the exact string "0" sets the flag. Any other value leaves it unchanged, and
            // nothing here sets it back to false.
            if(responeCountDonw.msg.equals("0")){
                leaveGroup = true;
            }
        }
    }

    /**
     * Loads the group from the arguments, then the logged-in user's id, token and full name, which
     * later requests and notification texts use.
     */
    public void setDataAvailable() {
        if (getArguments() != null) {
            groupData = (GroupData) getArguments().getSerializable("data");
        }
        mActivity.setSelectedItemMenu(-2);
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        name = BaseApplication.getInstance().getUserData().getFirst_name() + " " + BaseApplication.getInstance().getUserData().getLast_name();
    }

    /**
     * The group id comes from groupData, so setDataAvailable must have run first.
     */
    public void getUserList() {
        mActivity.getBus().post(new RequestUserByGroup(userid, token, groupData.getId()));
    }

    /**
     * Appends one header row and swaps in a new adapter, saving and restoring scroll state around
     * the swap.
     */
    public void setupHeader() {
        WinderData data = new WinderData();
        data.setHeader(true);
        data.setGroupData(groupData);
        listData.add(data);
        state = listView.onSaveInstanceState();
        adapter = new ThongTinNhomAdapter(getActivity(), listData);
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(state);
    }

    /**
     * Same steps as in Fragment_thongtincanhan. It wipes the databases, stores the account
     * app-wide and in SQLite, rebuilds the left menu with the account type, then selects menu item
     * -2.
     */
    public void reloadUserData(ResponeUpdateUserInfo responseUpdateInfo){
        BaseApplication.getInstance().deleteAllDatabases();
        BaseApplication.getInstance().setUserData(responseUpdateInfo.getMsg());
        UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);
        userHanler.createUser(responseUpdateInfo.getMsg());
        mActivity.setupMenuLeft(responseUpdateInfo.getMsg(), BaseApplication.getInstance().getUserData().getAccount_type());
        mActivity.setSelectedItemMenu(-2);
    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header (position 0) is the group, not a member: tapping it opens nothing.
            if (listData.get(position).isHeader()) return;
            Fragment_thongtincanhan fragment = new Fragment_thongtincanhan();
            Bundle bundle = new Bundle();
            // The member's WinderData becomes the "data" argument. Fragment_thongtincanhan
            // compares its id with the logged-in id, so the user's own row opens the own-profile
            // path.
            bundle.putSerializable("data", listData.get(position));
            fragment.setArguments(bundle);
            mActivity.changeFragment(fragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }
    };

    /**
     * The loop starts at 1 to skip the header. Both phones are trimmed before comparing, and each
     * matching row posts its own RequestCountDown.
     */
    public void isJoinThisGroup() {
        String phoneCurrent = SharedPreferencesUtility.getPhoneNumber(mActivity).trim();
        for (int i = 1; i < listData.size(); i++) {
            String phone = listData.get(i).getPhone().trim();
            if (phoneCurrent.equals(phone)) {
                mActivity.getBus().post(new RequestCountDown(userid, token));
            }
        }
    }
}
