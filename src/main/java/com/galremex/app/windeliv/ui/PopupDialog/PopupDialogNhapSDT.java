/*
 * Shows a dialog that collects a phone number and an optional email and posts them together as a
 * RequestPostPhone event on the activity's bus. A pre-draw listener makes the button row the same
 * height as the phone input row, once, on the first frame. Save requires a non-empty phone number;
 * cancel only closes the dialog.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Events.RequestPostPhone;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class PopupDialogNhapSDT extends Dialog {

    private EditText edt_nhapemail;
    private EditText edt_nhapsdt;
    /**
     * Set to false after the first pre-draw pass so the button row's height is copied only once.
     */
    private boolean first = true;
    private MainActivity mActivity;
    private int userid;

    public PopupDialogNhapSDT(Context context) {
        super(context);
        mActivity = (MainActivity) context;
        userid = SharedPreferencesUtility.getUserId(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_nhapsdt);
        setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(BaseApplication.widthWindow * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        final LinearLayout layout_nhapsdt = (LinearLayout) findViewById(R.id.layout_nhapsdt);
        final LinearLayout layout_button = (LinearLayout) findViewById(R.id.layout_button);
        RelativeLayout huy = (RelativeLayout) findViewById(R.id.layoutHuy);
        RelativeLayout luu = (RelativeLayout) findViewById(R.id.layoutLuu);
        edt_nhapsdt = (EditText) findViewById(R.id.edt_nhapsdt);
        edt_nhapemail = (EditText) findViewById(R.id.edt_nhapemail);

        ViewTreeObserver vto = layout_nhapsdt.getViewTreeObserver();
        // The listener runs before every frame but copies the phone row's measured height into the
        // button row only on the first pass, and returning true lets that frame draw. For example,
        // a phone row measured at 120 pixels makes the button row 120 pixels tall.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (first) {
                    int height = layout_nhapsdt.getMeasuredHeight();
                    // The cast requires the button row to sit inside a LinearLayout, because its
                    // params must be LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_button.getLayoutParams();
                    params.height = height;
                    layout_button.setLayoutParams(params);
                }
                first = false;
                return true;
            }
        });

        huy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        luu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone field is checked; the email is sent as typed, even when empty. An
                // empty phone number only turns its row red and leaves the dialog open.
                if (edt_nhapsdt.getText().toString().length() < 1) {
                    layout_nhapsdt.setBackgroundResource(R.drawable.border_layout_red);
                } else {
                    mActivity.getBus().post(new RequestPostPhone(edt_nhapsdt.getText().toString(),edt_nhapemail.getText().toString()));
                    dismiss();
                }
            }
        });
    }
}
