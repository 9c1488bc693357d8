/*
 * Lists the auction offers for the order passed as "data" in a ListView whose first row is a
 * header item wrapping the order itself. onCreateView builds that header-only list and posts
 * RequestAuctionLsit; the ResponeAuctionList reply appends the offers and installs a new adapter.
 * A RequestUpdateListOrderNotification event resets the list and requests it again. A successful
 * ResponeAuctionCreate posts a notification and replaces this screen with Fragment_donhangcho.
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

import com.galremex.app.windeliv.Events.RequestAuctionLsit;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestUpdateListOrderNotification;
import com.galremex.app.windeliv.Events.ResponeAuctionCreate;
import com.galremex.app.windeliv.Events.ResponeAuctionList;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemAuction;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.galremex.app.windeliv.ui.adapter.ListAuctionAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Fragment_dsbaogia extends Fragment {
    private MainActivity mActivity;
    private ProgressBar progress;
    private ListView listView;
    private LinearLayout layout_back;
    private RobotoTextView txttitle;
    private OrderItemData orderItemData;
    /**
     * Index 0 is the header item (is_header 1), and offers are appended after it; for example, a
     * reply with 3 offers gives 4 rows.
     */
    private List<ItemAuction> listAuction;
    private ListAuctionAdapter adapter;
    private int userid;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        if (getArguments() != null) {
            // Every later step reads the order's id or order code, so the "data" argument is
            // needed before the view is built.
            orderItemData = (OrderItemData) getArguments().getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dsbaogia, container, false);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        listView = (ListView) v.findViewById(R.id.listview);
        layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        txttitle = (RobotoTextView) v.findViewById(R.id.txttitle);
        listAuction = new ArrayList<>();
        ItemAuction itemAuction = new ItemAuction();
        itemAuction.is_header = 1;
        itemAuction.orderItemData = orderItemData;
        listAuction.add(itemAuction);
        // The reply is handled in OnSuccessReceiveListAuction, which appends to the list built
        // just above.
        mActivity.getBus().post(new RequestAuctionLsit(userid, token, orderItemData.getId()));
        createView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment listens on both the bus and the main-thread bus, and onPause unregisters
        // both, keeping each registration paired.
        mActivity.getBus().register(this);
        mActivity.getMainThreadBus().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
        mActivity.getMainThreadBus().unregister(this);
    }

    @Subscribe
    public void OnSuccessReceiveNotification(RequestUpdateListOrderNotification respone){

            // The list is rebuilt from a fresh header and requested again; the old adapter keeps
            // showing the old rows until the reply installs a new one.
            progress.setVisibility(View.VISIBLE);
            listAuction = new ArrayList<>();
            ItemAuction itemAuction = new ItemAuction();
            itemAuction.is_header = 1;
            itemAuction.orderItemData = orderItemData;
            listAuction.add(itemAuction);
            mActivity.getBus().post(new RequestAuctionLsit(userid, token, orderItemData.getId()));
    }

    @Subscribe
    public void OnSuccessReceiveListAuction(ResponeAuctionList respone){
        // A null msg still installs an adapter, showing only the header row, and hides the
        // progress bar either way.
        if (respone.msg != null){
            listAuction.addAll(respone.msg);
            adapter = new ListAuctionAdapter(getActivity(), listAuction);
            listView.setAdapter(adapter);
        }else {
            adapter = new ListAuctionAdapter(getActivity(), listAuction);
            listView.setAdapter(adapter);
        }
        progress.setVisibility(View.GONE);
    }

    @Subscribe
    public void OnSuccessChooseWinder(ResponeAuctionCreate respone){
        // Only error 0 acts; any other reply is ignored and leaves this screen open.
        if (respone.error == 0 ){
             String messNotifi = mActivity.getString(R.string.notitication_update_1) + " " + orderItemData.getOrder_code() + ". " + mActivity.getString(R.string.notitication_update_4);
            // msg is parsed as an integer id, and a non-numeric msg throws NumberFormatException.
            mActivity.getBus().post(new RequestNotificationV31(userid,token,orderItemData.getId(),Integer.parseInt(respone.msg),messNotifi, NVS.NOTIFICATION_UPDATE));
            // This screen is removed before Fragment_donhangcho is shown full screen with
            // toolbars.
            mActivity.removeFragment();
            mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }
    }

    /**
     * Sets the title first, then wires the back button, which removes this fragment.
     */
    public void createView() {
        addData();
        eventView();
    }

    public void addData() {
        txttitle.setText(getString(R.string.madonhang) + " " + orderItemData.getOrder_code());
    }

    public void eventView() {
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.removeFragment();
            }
        });
    }

}
