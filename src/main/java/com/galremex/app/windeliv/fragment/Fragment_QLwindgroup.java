/*
 * Shows a group screen as one list: a header row carrying the group's details, followed by one row
 * per member, where tapping a member opens that member's profile. Loading is a chain of event-bus
 * requests and answers: setDataAvailable asks for the group, the group answer stores groupData and
 * asks for its members by group id, and the member answer rebuilds listData with the header first.
 * listData and the saved scroll state are fields, so they outlive the view; when the view is
 * rebuilt, cached rows are shown again without a new request. Answers arrive only while the
 * fragment is registered on the bus, between onResume and onPause.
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

import com.galremex.app.windeliv.Events.RequestFeedPost;
import com.galremex.app.windeliv.Events.RequestInfoGroup;
import com.galremex.app.windeliv.Events.RequestUpdateFeedPost;
import com.galremex.app.windeliv.Events.RequestUserByGroup;
import com.galremex.app.windeliv.Events.ResponeAskGroup;
import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.Events.ResponeInfoGroupByLeaderId;
import com.galremex.app.windeliv.Events.ResponeJoinGroup;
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

public class Fragment_QLwindgroup extends Fragment{
	
	private ThongTinNhomAdapter adapter;
	private MainActivity mActivity;
	private int userid;
	private String token;
	private GroupData groupData;
	private List<FeedData> list;
	private ListView listView;
	private View v;
	private Parcelable state;
	private ArrayList<WinderData> listData = new ArrayList<>();
	private List<WinderData> listUserOfGroup = new ArrayList<>();
	private int p = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host activity to be MainActivity, and it throws otherwise; the
		// bus, menu and fragment switching all go through this reference.
		mActivity = (MainActivity) getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_thongtinnhom, null);
		listView = (ListView) v.findViewById(R.id.listviewThongtinnhom);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes listData directly; the header row at index 0 is the group, not a
				// member, so a tap on it opens nothing.
				if (listData.get(i).isHeader()) return;
				// Saves the list's scroll position before leaving, so the next adapter rebuild can
				// put the user back at the same row.
				state = listView.onSaveInstanceState();
				Fragment_thongtincanhan fragment = new Fragment_thongtincanhan();
				Bundle bundle = new Bundle();
				// The member row is passed whole as a Serializable under the key "data" for the
				// profile screen to read.
				bundle.putSerializable("data", listData.get(i));
				fragment.setArguments(bundle);
				mActivity.changeFragment(fragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
			}
		});
		setDataAvailable();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Otto delivers @Subscribe events only to registered objects, so answers posted while this
		// screen is paused are never handled here.
		mActivity.getBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mActivity.getBus().unregister(this);
	}

	@Subscribe
	public void onSuccessReceiveUsersGroup(ResponeUsersByGroup info){
		// Error 0 is success; 403 shows an OK dialog built from string resources, and any other
		// code is ignored.
		if(info.getError() == 0){
			// Clearing first and calling setupHeader before the loop keeps the group header at
			// index 0. For example, 3 members give 4 rows, and tapping position 2 opens the second
			// member.
			listData.clear();
			setupHeader();
			// Keeps the server's member objects as received, while listData gets fresh copies
			// flagged as non-header rows.
			listUserOfGroup = info.getMsg();
			for(int i =0; i < info.getMsg().size(); i++){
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
			// Rebuilt after every row is added; restoring state afterwards returns a user who came
			// back from a profile to the same scroll position.
			adapter = new ThongTinNhomAdapter(getActivity(), listData);
			listView.setAdapter(adapter);
			if(state != null){
				listView.onRestoreInstanceState(state);
			}
		}else if(info.getError() == 403){
			AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
		}
	}

	// Not subscribed: this screen has no feed, and the input popups' ResponeInfo belong to
	// the screen on top (the group info screen).
	public void onSuccessReceivePopupNewFeed(ResponeInfo info){
		if(info.getType() == 5){ // Them moi feed
			mActivity.getBus().post(new RequestFeedPost(userid, token, info.getInfo()));
		}else{
			mActivity.getBus().post(new RequestUpdateFeedPost(userid, token, info.getId(), info.getInfo(), info.getPosition()));
		}
	}

	@Subscribe
	public void onSuccessAddFeed(ResponseFeedPost info){
		if(info.getErrorCode() == 0){
		}
	}

	@Subscribe
	public void onSuccessUpdateFeed(ResponeUpdateFeed info){
		if(info.getError() == 0){
		}
	}

	@Subscribe
	public void OnsuccessGetInfoGroup(ResponeUpdateInfoGroup responseUpdateInfo){
		if(responseUpdateInfo.getError() == 0){
			groupData = responseUpdateInfo.getMsg();
			// Swaps only the header row in place and keeps the member rows, so this relies on
			// listData already holding the header at index 0. On an empty list, remove(0) throws.
			listData.remove(0);
			WinderData data = new WinderData();
			data.setHeader(true);
			data.setGroupData(groupData);
			listData.add(0, data);
			adapter = new ThongTinNhomAdapter(getActivity(), listData);
			listView.setAdapter(adapter);
		}else if(responseUpdateInfo.getError() == 403){
			AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
		}
		else{
			Toast.makeText(mActivity, "Error", Toast.LENGTH_SHORT).show();
		}
	}

	@Subscribe
	public void onSuccessJoinGroup(ResponeJoinGroup responeJoinGroup){
		// Code 0 and code 401 each show their own confirmation dialog; other codes show nothing.
		if(responeJoinGroup.getError() == 0){
			AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.yeucauthamgianhommess), getString(R.string.thamgianhomtitle));
		}
		else if(responeJoinGroup.getError() == 401){
			AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.thamgianhommess), getString(R.string.thamgianhomtitle));
		}

	}

	@Subscribe
	public void onSuccessGetInfoGroup(ResponeInfoGroupByLeaderId responeInfoGroupByLeaderId){
		if(responeInfoGroupByLeaderId.getError() == 0){
			// Copies each field of the server answer into a new GroupData, which setupHeader and
			// getUserList later read.
			groupData = new GroupData();
			groupData.setId(responeInfoGroupByLeaderId.getMsg().id);
			groupData.setName(responeInfoGroupByLeaderId.getMsg().name);
			groupData.setLeader_id(responeInfoGroupByLeaderId.getMsg().leader_id);
			groupData.setDescription(responeInfoGroupByLeaderId.getMsg().description);
			groupData.setCreated_at(responeInfoGroupByLeaderId.getMsg().created_at);
			groupData.setUpdated_at(responeInfoGroupByLeaderId.getMsg().updated_at);
			groupData.setDeleted(responeInfoGroupByLeaderId.getMsg().deleted);
			groupData.setAvarta(responeInfoGroupByLeaderId.getMsg().avatar);
			groupData.setCover(responeInfoGroupByLeaderId.getMsg().cover_photo);
			groupData.setTotalLike(responeInfoGroupByLeaderId.getMsg().total_like);
			groupData.setTotalMember(responeInfoGroupByLeaderId.getMsg().total_member);
			groupData.setRequest_sum(responeInfoGroupByLeaderId.getMsg().request_sum);
			groupData.setIs_liked(responeInfoGroupByLeaderId.getMsg().is_liked);
			if(listData == null){
				setupHeader();
			}
			// The member request is chained here because it needs the id of the groupData that was
			// just set.
			getUserList();

		}else if(responeInfoGroupByLeaderId.getError() == 403){
			AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
		}
	}

	@Subscribe
	public void OnSuccessReloadPage(ResponeAskGroup responeAskGroup){
		if(responeAskGroup.getError() == 0){
			// Emptying the list forces setDataAvailable down its network path, so the whole group
			// and member chain is fetched again.
			listData.clear();
			setDataAvailable();
		}
	}

	public void setDataAvailable(){
		// 7 is this screen's menu index (group management) in the leader's menu.
		mActivity.setSelectedItemMenu(7);
		userid = SharedPreferencesUtility.getUserId(mActivity);
		token = SharedPreferencesUtility.getToken(mActivity);
		// An empty list means nothing has loaded yet, so the group is requested. Otherwise the
		// cached rows from an earlier view are reattached as they are.
		if(listData.size() == 0){
			mActivity.getBus().post(new RequestInfoGroup(userid, token));
		}else{
			adapter = new ThongTinNhomAdapter(getActivity(), listData);
			listView.setAdapter(adapter);
		}
	}

	public void getUserList(){
		// groupData must already be set, because its id selects which group's members are
		// returned.
		mActivity.getBus().post(new RequestUserByGroup(userid, token, groupData.getId()));
	}

	public void setupHeader(){
		// The header row carries no member data, only the group, and onItemClick skips rows
		// flagged like this one.
		WinderData data = new WinderData();
		data.setHeader(true);
		data.setGroupData(groupData);
		listData.add(data);
		adapter = new ThongTinNhomAdapter(getActivity(), listData);
		listView.setAdapter(adapter);
		if(state != null){
			listView.onRestoreInstanceState(state);
		}
	}

	public void reloadUserData(ResponeUpdateUserInfo responseUpdateInfo){
		// Wipes the stored databases before saving the new user, so that the record written next
		// is not deleted with them.
		BaseApplication.getInstance().deleteAllDatabases();
		BaseApplication.getInstance().setUserData(responseUpdateInfo.getMsg());
		UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);
		userHanler.createUser(responseUpdateInfo.getMsg());
		// Reads the account type back from BaseApplication, so it must run after setUserData to
		// build the left menu for the new account's role.
		mActivity.setupMenuLeft(responseUpdateInfo.getMsg(), BaseApplication.getInstance().getUserData().getAccount_type());
		mActivity.setSelectedItemMenu(-2);
	}

}
