/*
 * Offers a menu of photo sources in an untitled, transparent dialog six sevenths of the window
 * wide. Tapping an option posts a RequestActionPopup on MainActivity's bus, and whatever
 * subscribes there acts on it; this dialog only reports the choice and then closes. The album
 * option can be hidden beforehand with setHideAlbumOption.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Events.RequestActionPopup;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class PopupDialogTaianh extends Dialog implements View.OnClickListener {

    private MainActivity mActivity;


    private boolean first = true;

    private int userid;

    private boolean hideAlbumOption = false;


    public PopupDialogTaianh(Context context) {
        super(context);
        // The context must be a MainActivity, since its bus carries every request this dialog
        // sends.
        mActivity = (MainActivity) context;
        userid = SharedPreferencesUtility.getUserId(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_taianh);

        // Outside taps are ignored, so the dialog closes only through an option, the cancel row or
        // the back key.
        setCanceledOnTouchOutside(false);


        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // For a widthWindow of 1080 this gives 1080 * 6 / 7 = 925 pixels with integer division;
        // the height wraps the content.
        getWindow().setLayout(BaseApplication.widthWindow * 6 / 7, RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout layout_chupanh = (LinearLayout) findViewById(R.id.layout_chuphinh);
        LinearLayout layout_taianh = (LinearLayout) findViewById(R.id.layout_taianh);
        LinearLayout layout_huy = (LinearLayout) findViewById(R.id.layout_huy);
        LinearLayout layout_anhtrongthuvien = (LinearLayout) findViewById(R.id.layout_anhtrongthuvien);

        // hideAlbumOption is read only here, so setHideAlbumOption must be called before the dialog is first
        // shown.
        if(hideAlbumOption){
            layout_anhtrongthuvien.setVisibility(View.GONE);
        }

        layout_chupanh.setOnClickListener(this);
        layout_taianh.setOnClickListener(this);
        layout_huy.setOnClickListener(this);
        layout_anhtrongthuvien.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Codes posted are 2 for layout_chuphinh, 1 for layout_taianh and 3 for
        // layout_anhtrongthuvien; layout_huy falls to default and posts nothing.
        switch (v.getId()) {
            case R.id.layout_chuphinh:
                mActivity.getBus().post(new RequestActionPopup(2));
                break;

            case R.id.layout_taianh:
                mActivity.getBus().post(new RequestActionPopup(1));
                break;

            case R.id.layout_anhtrongthuvien :
                    mActivity.getBus().post(new RequestActionPopup(3));
                    break;

            default:
                break;
        }
        // Runs after the switch, so every tap, cancel included, closes the dialog once any post is
        // made.
        dismiss();

    }

    public void setHideAlbumOption(boolean hideAlbumOption) {
        this.hideAlbumOption = hideAlbumOption;
    }
}
