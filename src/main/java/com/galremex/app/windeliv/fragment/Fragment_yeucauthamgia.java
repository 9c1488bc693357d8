/*
 * Lists the requests to join a group. When the arguments carry a GroupData under "data", it asks
 * for the requests straight away. Otherwise it first asks for the group led by this user, builds a
 * GroupData from that reply, and then asks for the requests. The request reply fills the list
 * through RequestJoinAdapter, which also gets the group name. Bus replies arrive only between
 * onResume and onPause.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequesGetListRequest;
import com.galremex.app.windeliv.Events.RequestInfoGroup;
import com.galremex.app.windeliv.Events.ResponeInfoGroupByLeaderId;
import com.galremex.app.windeliv.Events.ResponeListRequestGroup;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.RequestJoinData;
import com.galremex.app.windeliv.ui.adapter.RequestJoinAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Fragment_yeucauthamgia extends Fragment {

    private MainActivity mActivity;
    private int userid;
    private String token;
    private List<RequestJoinData> listdata = new ArrayList<>();
    private ListView listView;
    private GroupData groupData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity. The user id and token are read here, before
        // onCreateView posts any request that needs them.
        mActivity = (MainActivity) activity;
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_yeucauthamgia, container, false);

        LinearLayout layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        listView = (ListView) v.findViewById(R.id.listview_yeucau);

        // back ve trang truoc
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });


        if (getArguments() != null){
            // groupData has to be set before the request-list reply, because
            // OnSuccessReceiveListJoin reads its name.
            groupData = (GroupData) getArguments().getSerializable("data");

            getListRequestJoin();

        }else {
            // Only user id and token are sent, so the server picks the group;
            // OnsuccessGetInfoGroup then requests the join list.
            mActivity.getBus().post(new RequestInfoGroup(userid,token));
        }

        return v;
    }


    @Override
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
    public void OnSuccessReceiveListJoin(ResponeListRequestGroup responeListRequestGroup)
    {
        if (responeListRequestGroup.getError() == 0)
        {
            // The adapter gets the user id and token as well as the group name, as it needs them
            // for its own work.
            RequestJoinAdapter adapter = new RequestJoinAdapter(mActivity,responeListRequestGroup.getMsg(),userid,token,groupData.getName());
            listView.setAdapter(adapter);

        } else if (responeListRequestGroup.getError() == 403)
        {
            AtlerDialogUtil.showDiaLogOK(mActivity,getString(R.string.baomatmess),getString(R.string.baomattitle));
        }
    }



    @Subscribe
    public void OnsuccessGetInfoGroup(ResponeInfoGroupByLeaderId respone)
    {
        if (respone.getError() == 0)
        {
            // Every field of the reply's group is copied into a new GroupData, which replaces any
            // earlier one.
            groupData = new GroupData();
            groupData.setId(respone.getMsg().id);
            groupData.setName(respone.getMsg().name);
            groupData.setLeader_id(respone.getMsg().leader_id);
            groupData.setDescription(respone.getMsg().description);
            groupData.setCreated_at(respone.getMsg().created_at);
            groupData.setUpdated_at(respone.getMsg().updated_at);
            groupData.setDeleted(respone.getMsg().deleted);
            groupData.setAvarta(respone.getMsg().avatar);
            groupData.setCover(respone.getMsg().cover_photo);
            groupData.setTotalLike(respone.getMsg().total_like);
            groupData.setTotalMember(respone.getMsg().total_member);
            groupData.setRequest_sum(respone.getMsg().request_sum);
            groupData.setIs_liked(respone.getMsg().is_liked);
            getListRequestJoin();
        } else
        {
            // On failure the join list is never requested, so the list stays empty.
            Toast.makeText(mActivity,"Error",Toast.LENGTH_SHORT).show();
        }
    }


    public void getListRequestJoin()
    {
        // Sends only user id and token; the group is not named in the request.
        mActivity.getBus().post(new RequesGetListRequest(userid,token));
    }

}
