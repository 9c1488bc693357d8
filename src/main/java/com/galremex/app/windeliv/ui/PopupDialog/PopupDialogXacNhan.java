/*
 * Confirms an order status change in an untitled, transparent dialog. The constructors capture the
 * order, target status, coordinates and type, and read the user id and token from
 * SharedPreferencesUtility. Tapping layoutLuu builds a RequestUpdateStatus from these values and
 * posts it on MainActivity's bus. The dialog stays registered on that bus between onStart and
 * onStop and waits there for a ResponseUpdateStatus. On success it closes, also calling
 * removeFragment when type is not 1; on failure it shows the network error string.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestUpdateStatus;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.squareup.otto.Subscribe;

public class PopupDialogXacNhan extends Dialog implements View.OnClickListener {

    /**
     * Set from the context passed in; the cast in both constructors throws for any context that is
     * not a MainActivity.
     */
    private MainActivity mActivity;
    private int order_id;
    private int status;
    /**
     * Sent with the request and checked again on the response: 1 only closes the dialog, and any
     * other value also calls removeFragment.
     */
    private int type;
    private double lat;
    private double lon;
    /**
     * Logged-in user read from preferences, kept apart from user_id, which the caller supplies.
     */
    private int userid;
    private String token;
    private boolean first = true;
    private ProgressBar progress;
    /**
     * Defaults to 0 and is set only through setUser_id, which must run before the save tap for its
     * value to be sent.
     */
    private int user_id;
    /**
     * Stays null when the constructor without order_code is used, and goes into the request as
     * null.
     */
    private String order_code;

    public PopupDialogXacNhan(Context context, int order_id, double lat, double lon, int status, int type) {
        super(context);
        mActivity = (MainActivity) context;
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);


        this.order_id = order_id;
        this.status = status;
        this.type = type;
        this.lat = lat;
        this.lon = lon;
    }


    /**
     * Same as the first constructor, but it also records order_code for the request.
     */
    public PopupDialogXacNhan(Context context, int order_id, String order_code, double lat, double lon, int status, int type) {
        super(context);
        mActivity = (MainActivity) context;
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);

        this.order_id = order_id;
        this.order_code = order_code;
        this.status = status;
        this.type = type;
        this.lat = lat;
        this.lon = lon;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_xacnhan);

        setCanceledOnTouchOutside(false);


        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        getWindow().setLayout(BaseApplication.widthWindow * 6 / 7, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout layoutLuu = (RelativeLayout) findViewById(R.id.layoutLuu);
        RelativeLayout layoutHuy = (RelativeLayout) findViewById(R.id.layoutHuy);
        progress = (ProgressBar) findViewById(R.id.progress);

        layoutLuu.setOnClickListener(this);
        layoutHuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the dialog without posting anything.
            case R.id.layoutHuy:
                dismiss();
                break;

            case R.id.layoutLuu:
                // The progress bar stays visible until a response arrives; while it shows, another
                // tap posts nothing. An error response hides it and leaves the dialog open.
                if (progress.getVisibility() == View.VISIBLE)
                    break;
                progress.setVisibility(View.VISIBLE);
                // Both ids go out: userid through the constructor arguments and user_id through
                // its setter.
                RequestUpdateStatus requestUpdateStatus = new RequestUpdateStatus(userid, token, order_id, status, lat, lon, "");
                requestUpdateStatus.setType(type);
                requestUpdateStatus.setUser_id(user_id);
                requestUpdateStatus.setOrder_code(order_code);
                mActivity.getBus().post(requestUpdateStatus);
                break;

            default:
                break;
        }
    }


    /**
     * overide OTTO FUNCTION
     **/

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit response handling to the time the
        // dialog is shown.
        mActivity.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivity.getBus().unregister(this);
    }


    /**
     * OTTO FUNCTION
     **/
    @Subscribe
    public void onSuccessChangeStatus(ResponseUpdateStatus responseUpdateStatus) {
        // The handler does not check which request a response belongs to; an error code of 0
        // counts as success.
        if (responseUpdateStatus.getErrorCode() == 0) {
            if (type == 1) {
                progress.setVisibility(View.GONE);
                dismiss();
            } else {
                progress.setVisibility(View.GONE);
                // Calls MainActivity.removeFragment before closing, for every type other than 1.
                mActivity.removeFragment();
                dismiss();
            }
        } else {
            progress.setVisibility(View.GONE);
            Toast.makeText(mActivity, mActivity.getString(R.string.loimang), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setter
     **/

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
