/*
 * Shows the server's list of order statuses and lets the user move one order to a chosen status.
 * onCreate reads the order details from the arguments and posts a status-type request on the
 * activity's event bus. The reply builds the list in setupLayout, and a tap in that list only
 * records the status id in staid. Pressing update checks the current order_status against staid,
 * then shows a message, opens the delivery-code dialog for completion, or posts an update request.
 * A successful update reply sends a notification and closes the screen.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestGetStatusType;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestUpdateStatus;
import com.galremex.app.windeliv.Events.ResponeGetStatusType;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.ui.CustomView.customViewTrangThai;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogNhapMaXacNhan;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Fragment_capnhattrangthai extends Fragment {
    private MainActivity mActivity;
    /**
     * -1 means no status has been picked yet, and the update button does nothing until a status in
     * the list is tapped.
     */
    private int staid = -1;
    /**
     * order_status falls back to -2 and the other ids to -1 when an argument is missing. user_id
     * from the arguments is who receives the notification, while userid is the signed-in user from
     * preferences, sent with every request.
     */
    private int order_status, order_id, deliv_code, order_type, user_id, userid;
    private String token, order_code, phone;
    private double lat, lon;
    private LinearLayout layoutDs;
    private ProgressBar progress;
    private List<ResponeGetStatusType.StatusType> msg;
    private LayoutInflater inflater;
    private PopupDialogNhapMaXacNhan maXacNhan;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        msg = new ArrayList<>();
        // Cleared here and set to true only after a successful update reply, so code reading this
        // shared static flag sees whether this screen changed the order.
        BaseApplication.updateStatusSuccess = false;
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // Any device language other than en or vi leaves lang empty, and the empty value is still
        // sent with the request.
        String lang = "";
        if (Locale.getDefault().getLanguage().equals("en")) {
            lang = "en";
        } else if (Locale.getDefault().getLanguage().equals("vi")) {
            lang = "vi";
        }
        mActivity.getBus().post(new RequestGetStatusType(userid,token,lang));
        if (getArguments() != null) {
            order_status = getArguments().getInt("order_status",-2);
            order_id = getArguments().getInt("order_id",-1);
            order_code = getArguments().getString("order_code");
            deliv_code = getArguments().getInt("deliv_code",-1);
            order_type = getArguments().getInt("order_type",-1);
            user_id = getArguments().getInt("user_id",-1);
            phone = getArguments().getString("phone");
            lat = getArguments().getDouble("lat",-1);
            lon = getArguments().getDouble("lon",-1);
            // A blank or whitespace-only phone becomes null, so later code only has to check for
            // null.
            if (phone != null && phone.trim().length() == 0)
                phone = null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_capnhattrangthai,container,false);
        this.inflater = inflater;
        layoutDs = (LinearLayout) v.findViewById(R.id.layout_dstrangthai);
        LinearLayout layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        RelativeLayout layout_capnhat = (RelativeLayout) v.findViewById(R.id.layout_capnhat);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.removeFragment();
            }
        });
        layout_capnhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(staid!= -1){
                    // An order already at HOAN_TAT or status 4 is treated as finished, and any
                    // selection only shows a message.
                    if(order_status==NVS.HOAN_TAT||order_status==4) {
                            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.donhangketthuc),
                                    getString(R.string.thongbao));
                    }else if(order_status==NVS.CHO_LAY_HANG && staid==NVS.HOAN_TAT){
                        AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.donhangchuahoantat),
                                getString(R.string.thongbao));
                    }else if(order_status==NVS.DANG_CHUYEN&&staid==NVS.DANG_CHUYEN){
                        // same status selected again, nothing to update
                    }else if(staid==NVS.HOAN_TAT){
                        // completing: the receiver's delivery code is checked first, then the
                        // dialog sends the update
                        maXacNhan = new PopupDialogNhapMaXacNhan(mActivity, deliv_code, order_code, order_id, staid, lat, lon);
                        maXacNhan.show();
                    }
                    else {
                        // The progress spinner is hidden when the server replies.
                        progress.setVisibility(View.VISIBLE);
                        RequestUpdateStatus request = new RequestUpdateStatus(userid,token,order_id,staid,lat,lon,"");
                        request.setOrder_code(order_code);
                        mActivity.getBus().post(request);
                    }
                }
            }
        });
        // This empty listener makes the list container clickable, so taps on its empty area are
        // taken by it and do nothing.
        layoutDs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so both @Subscribe handlers run only while this screen is
        // in the foreground.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessReviceStatus(ResponeGetStatusType responeGetStatusType) {
        // On a non-zero error the list stays empty and nothing is shown, so no status can be
        // picked.
        if(responeGetStatusType.getError()==0) {
            msg = responeGetStatusType.getMsg();
            setupLayout();
        }
    }

    @Subscribe
    public void onSuccessUpdateStatus(ResponseUpdateStatus responseUpdateStatus) {
        String messNotifi="";
        if(responseUpdateStatus.getErrorCode()==0){
            // staid is read when the reply arrives, so the completion wording is used only when
            // the selected status was HOAN_TAT.
            if(staid==NVS.HOAN_TAT)
                messNotifi = mActivity.getString(R.string.notitication_update_1)+" "+order_code+" "+ mActivity.getString(R.string.notitication_update_3);
            else
                messNotifi = mActivity.getString(R.string.notitication_update_1)+" "+order_code+" "+ mActivity.getString(R.string.notitication_update_2);
            // The notification goes to user_id taken from the arguments, not to the signed-in
            // userid.
            mActivity.getBus().post(new RequestNotificationV31(userid,token,
                    order_id,user_id,messNotifi, NVS.NOTIFICATION_UPDATE));
            progress.setVisibility(View.GONE);
            Toast.makeText(mActivity,getString(R.string.capnhatmess),Toast.LENGTH_SHORT).show();
            BaseApplication.updateStatusSuccess = true;
            // the code dialog is closed first, so only this screen goes back to the list
            if (maXacNhan != null)
                maXacNhan.dismiss();
            mActivity.removeToFragment();
        } else {
            // The spinner is hidden on failure too, and staid is kept so the user can press update
            // again.
            progress.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.loimang));
        }
    }

    /**
     * Each call wraps msg in a new customViewTrangThai and appends it to layoutDs without removing
     * earlier views.
     */
    public void setupLayout(){
        customViewTrangThai viewTrangThai = new customViewTrangThai(getActivity(),msg);
        viewTrangThai.setOnClickStatus(new customViewTrangThai.OnClickStatus() {
            @Override
            public void onClickStatusListener(int statusid) {
                // Only the choice is stored; nothing is sent until the update button is pressed.
                staid = statusid;
            }
        });
        layoutDs.addView(viewTrangThai);
    }
}
