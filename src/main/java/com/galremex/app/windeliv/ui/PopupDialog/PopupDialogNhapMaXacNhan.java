/*
 * Shows a dialog that asks for an order's delivery confirmation code and, when the entry matches
 * the expected code, requests a status update for the order. The constructor stores the order id,
 * order code, status id and coordinates, the user id and token from shared preferences, and the
 * expected code as text. Save posts a RequestUpdateStatus on the activity's bus and shows a
 * spinner. The reply arrives in onSuccessChangeStatus, which hides the spinner and, on success,
 * removes the current fragment through the activity and closes the dialog.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Events.RequestUpdateStatus;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.squareup.otto.Subscribe;

public class PopupDialogNhapMaXacNhan extends Dialog implements View.OnClickListener {

    private MainActivity mActivity;
    //initEventListener=====
    private EditText edt_nhapmaxacnhan;
    private LinearLayout layout_nhapmagiaohang;
    private ProgressBar progress;
    private int userid, order_id, staid;
    private double lat, lon;
    private String token, order_code, deliv_code;




    public PopupDialogNhapMaXacNhan(Context context, int deliv_code, String order_code, int order_id, int staid, double lat, double lon) {
        super(context);
        this.mActivity = (MainActivity) context;
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // The expected code is kept as decimal text so it can be compared with the typed string;
        // for example, 482 becomes "482".
        this.deliv_code=""+deliv_code;
        this.order_code = order_code;
        this.order_id = order_id;
        this.staid = staid;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_dialog_nhapmaxacnhan);
        setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is six sevenths of the stored window width, rounded down by integer division.
        this.getWindow().setLayout(BaseApplication.widthWindow * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        initEventListener();

    }

    private void initEventListener() {
        edt_nhapmaxacnhan = (EditText) findViewById(R.id.edt_nhapmagiaohang);
        layout_nhapmagiaohang = (LinearLayout) findViewById(R.id.layout_nhapmagiaohang);
        final RelativeLayout layoutLuu = (RelativeLayout) findViewById(R.id.layoutLuu);
        RelativeLayout layoutHuy = (RelativeLayout) findViewById(R.id.layoutHuy);
        progress= (ProgressBar) findViewById(R.id.progress);

        layoutLuu.setOnClickListener(this);
        layoutHuy.setOnClickListener(this);

        CustomText.showKey(mActivity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.layoutHuy:
            {
                CustomText.hideKey(mActivity);
                dismiss();
            }break;
            case R.id.layoutLuu:
            {
                // Empty or all-space input does nothing, leaving the keyboard open and the border
                // unchanged.
                if (edt_nhapmaxacnhan.getText().toString().trim().length()>0)
                {
                    // Both sides are trimmed before comparing, so " 482 " matches an expected 482;
                    // a mismatch only turns the border red and sends nothing.
                    if (edt_nhapmaxacnhan.getText().toString().trim().equals(deliv_code.trim())) {

                        progress.setVisibility(View.VISIBLE);
                        // The last constructor argument is an empty string, and the order code is
                        // set separately through its setter before the request is posted.
                        RequestUpdateStatus requestUpdateStatus = new RequestUpdateStatus(userid, token, order_id, staid, lat, lon, "");
                        requestUpdateStatus.setOrder_code(order_code);
                        mActivity.getBus().post(requestUpdateStatus);
                    } else {
                        layout_nhapmagiaohang.setBackgroundResource(R.drawable.border_layout_red);
                    }
                    CustomText.hideKey(mActivity);
                }
            }break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The status reply is delivered only while the dialog is registered, between onStart and
        // onStop; dismiss leads to onStop, which unregisters it.
        mActivity.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessChangeStatus(ResponseUpdateStatus responseUpdateStatus) {
        // Any non-zero error code hides the spinner and leaves the dialog open with its input
        // intact.
        if (responseUpdateStatus.getErrorCode()==0)
        {
            mActivity.removeToFragment();
            progress.setVisibility(View.GONE);
            dismiss();
        } else {
            progress.setVisibility(View.GONE);
        }

    }
}
