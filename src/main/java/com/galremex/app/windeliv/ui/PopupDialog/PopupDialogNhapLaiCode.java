/*
 * Shows a dialog for changing an active code: the user types the current code, a new code and the
 * new code again, and the dialog checks all three before passing the new code on. Construction
 * reads the user id and token from shared preferences and posts a request for the current code on
 * the activity's event bus. The answer arrives through onSuccessGetActiveCode and is kept in
 * active_code, which the save check compares against. Each text field recolours its own border as
 * the user types, and a successful save posts a ResponeInfo event and closes the dialog.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Events.RequestActive;
import com.galremex.app.windeliv.Events.ResponeActive;
import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.squareup.otto.Subscribe;

public class PopupDialogNhapLaiCode extends Dialog {

    private MainActivity mActivity;
    private LinearLayout layout_activeCodeCu, layout_activeCodeMoi, layout_activeCodeMoi_Nhaplai;
    private int userid;
    private String token;
    /**
     * Holds the current code from the last successful reply and stays null until one arrives;
     * while it is null, any old code typed in fails the match in save.
     */
    private String active_code;
    private boolean first = true;

    public PopupDialogNhapLaiCode(Context context) {
        super(context);
        // The context must be a MainActivity, because the bus and the keyboard helpers are reached
        // through it; any other context throws ClassCastException here.
        mActivity = (MainActivity) context;
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // This is posted before onStart has registered the dialog, so the reply is received only
        // if it is posted after the dialog is shown.
        mActivity.getBus().post(new RequestActive(userid, token));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes onSuccessGetActiveCode only while the dialog is visible; onStop removes it
        // again.
        mActivity.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivity.getBus().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_capnhat_code);
        setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is six sevenths of the stored window width using integer division, for example
        // 1080 * 6 / 7 = 925 pixels; the height wraps the content.
        this.getWindow().setLayout(BaseApplication.widthWindow * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout_activeCodeCu = (LinearLayout) findViewById(R.id.layout_activeCodeCu);
        layout_activeCodeMoi = (LinearLayout) findViewById(R.id.layout_activeCodeMoi);
        layout_activeCodeMoi_Nhaplai = (LinearLayout) findViewById(R.id.layout_activeCodeMoi_Nhaplai);
        LinearLayout layout_button = (LinearLayout) findViewById(R.id.layout_button);
        RelativeLayout layoutHuy = (RelativeLayout) findViewById(R.id.layoutHuy);
        RelativeLayout layoutLuu = (RelativeLayout) findViewById(R.id.layoutLuu);
        final EditText activeCodeCu = (EditText) findViewById(R.id.activeCodeCu);
        final EditText activeCodeMoi = (EditText) findViewById(R.id.activeCodeMoi);
        final EditText activeCodeMoi_Nhaplai = (EditText) findViewById(R.id.activeCodeMoi_Nhaplai);

        // Opens the soft keyboard as the dialog is built; both buttons close it again through
        // hideKey.
        CustomText.showKey(mActivity);
        // Each field's watcher recolours only its own bordered row through checkLayout, so the
        // three borders change independently.
        activeCodeCu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLayout(s, layout_activeCodeCu);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        activeCodeMoi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLayout(s, layout_activeCodeMoi);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        activeCodeMoi_Nhaplai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLayout(s, layout_activeCodeMoi_Nhaplai);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layoutHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomText.hideKey(mActivity);
                dismiss();
            }
        });
        // The checks run in a fixed order and stop at the first failure, which turns that field's
        // border red: old code empty, old code not equal to active_code, new code empty, repeat
        // empty, new and repeat not equal. For example, a matching old code with new "4821" and
        // repeat "4812" fails only the last check and marks the repeat row.
        layoutLuu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edt_cu = activeCodeCu.getText().toString();
                String edt_moi = activeCodeMoi.getText().toString();
                String edt_lai = activeCodeMoi_Nhaplai.getText().toString();
                if (edt_cu.length() == 0) {
                    layout_activeCodeCu.setBackgroundResource(R.drawable.border_layout_red);
                    activeCodeCu.setFocusable(true);
                } else if (!edt_cu.equals(active_code)) {
                    layout_activeCodeCu.setBackgroundResource(R.drawable.border_layout_red);
                    activeCodeCu.setFocusable(true);
                } else if (edt_moi.length() == 0) {
                    layout_activeCodeMoi.setBackgroundResource(R.drawable.border_layout_red);
                    activeCodeMoi.setFocusable(true);
                } else if (edt_lai.length() == 0) {
                    layout_activeCodeMoi_Nhaplai.setBackgroundResource(R.drawable.border_layout_red);
                    activeCodeMoi_Nhaplai.setFocusable(true);
                } else if (!edt_moi.equals(edt_lai)) {
                    layout_activeCodeMoi_Nhaplai.setBackgroundResource(R.drawable.border_layout_red);
                    activeCodeMoi_Nhaplai.setFocusable(true);
                } else {
                    // This branch runs only when every check has passed, so edt_lai equals
                    // edt_moi. The event carries the new code and the fixed type 10.
                    mActivity.getBus().post(new ResponeInfo(edt_lai, 10));
                    CustomText.hideKey(mActivity);
                    dismiss();
                }
            }
        });
    }

    @Subscribe
    public void onSuccessGetActiveCode(ResponeActive respone) {
        if (respone.error == 0) {
            active_code = respone.msg;
        }
    }

    /**
     * A row turns green for two or more characters and red otherwise, so "7" shows red and "72"
     * shows green.
     */
    public void checkLayout(CharSequence s, LinearLayout layout) {
        if (s.length() > 1) {
            layout.setBackgroundResource(R.drawable.border_layout_green);
        } else {
            layout.setBackgroundResource(R.drawable.border_layout_red);
        }
    }
}
