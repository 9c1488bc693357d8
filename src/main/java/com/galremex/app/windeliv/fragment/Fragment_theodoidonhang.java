/*
 * Shows an order's status history. On each resume the screen registers on the activity's bus and
 * posts a RequestOrderTracking with the stored user id, the token and order_id. The reply comes
 * back as an OrderTrackingResponse on success or a ResponseOrderTracking on failure, and either
 * hides the progress bar. Because the screen unregisters in onPause, replies that arrive while it
 * is paused do not reach it, and the next resume fetches again.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestOrderTracking;
import com.galremex.app.windeliv.Events.ResponseOrderTracking;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.TrackingData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderTrackingResponse;
import com.galremex.app.windeliv.ui.adapter.FollowListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Order tracking: the status history of the order given under the "order_id" argument, one row
 * per step (who, when and the status icon). Opened full screen from the order summaries.
 */
public class Fragment_theodoidonhang extends Fragment {
    private MainActivity mActivity;
    private ListView listView;
    private ProgressBar progress;
    private TextView txt_empty;
    /**
     * Handed to the adapter at creation. Replies clear and refill this same list, then call
     * notifyDataSetChanged, so the list object is never replaced.
     */
    private List<TrackingData> list = new ArrayList<>();
    private FollowListAdapter adapter;
    private int userid;
    private String token;
    private int order_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        // Read once in onCreate; a later change to the stored user or token is seen only after the
        // fragment is created again.
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the key is absent, so a missing argument requests order
            // 0.
            order_id = getArguments().getInt("order_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_theodoidonhang, container, false);
        listView = (ListView) v.findViewById(R.id.listview);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        txt_empty = (TextView) v.findViewById(R.id.txt_empty);
        LinearLayout layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });
        adapter = new FollowListAdapter(mActivity, R.layout.item_list_theodoi, list);
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering must come before the post below, or the subscribers here could miss the
        // reply.
        mActivity.getBus().register(this);
        // Posted after registering, so the reply cannot arrive before this screen listens.
        progress.setVisibility(View.VISIBLE);
        mActivity.getBus().post(new RequestOrderTracking(userid, token, order_id, new ArrayList<TrackingData>()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume; every resume registers again, so each pause
        // has to unregister.
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessTracking(OrderTrackingResponse response) {
        progress.setVisibility(View.GONE);
        // Cleared first, so a second reply (after another resume) replaces the rows rather than
        // appending to them.
        list.clear();
        // A nonzero error or a null msg leaves the list empty, and the screen then shows the empty
        // text.
        if (response.getError() == 0 && response.getMsg() != null) {
            list.addAll(response.getMsg());
        }
        adapter.notifyDataSetChanged();
        // For example, a reply with 3 steps gives a list of size 3 and hides txt_empty, while
        // error 1 gives size 0 and shows it.
        txt_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Failure of the call (getErrorCode: the HTTP status, or -1 with no response).
     */
    @Subscribe
    public void onFailedTracking(ResponseOrderTracking response) {
        progress.setVisibility(View.GONE);
        // The empty-state text is swapped for the network-error message, and the list itself is
        // left unchanged.
        txt_empty.setText(getString(R.string.loimang));
        txt_empty.setVisibility(View.VISIBLE);
    }
}
