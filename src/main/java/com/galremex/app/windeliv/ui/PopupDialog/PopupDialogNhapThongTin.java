/*
 * Shows a single-field input dialog whose hint, input type and extra rows depend on the type
 * passed in, and posts the entered text as a ResponeInfo event tagged with that type. An optional
 * Bundle given through setupBundle either pre-fills the field according to its "code" entry or
 * supplies the minimum and average prices shown for type 7. For type 7 the field accepts digits
 * only, and a second watcher reformats the number as money while the user types. Save posts the
 * text, plus any id and position from the bundle, on the activity's bus and closes the dialog.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.font.RobotoTextView;

public class PopupDialogNhapThongTin extends Dialog {

    private MainActivity mActivity;
    private EditText edtNhap;
    private int type;

    private LinearLayout layout_nhap;
    private boolean first = true;

    /**
     * The bundle is read only in onCreate and the save handler, so setupBundle must be called
     * before the dialog is first shown for the pre-fill to take effect.
     */
    private Bundle bundle = null;

    /**
     * Both prices are filled from the bundle when its code is 7 and displayed by setupType;
     * without such a bundle they stay 0.
     */
    private long min_price = 0;
    private long average_price = 0;
    private LinearLayout layout_giathap, layout_giatb;
    private RobotoTextView gia;
    private RobotoTextView giatb;

    public PopupDialogNhapThongTin(Context context, int type) {
        super(context);
        this.type = type;
        mActivity = (MainActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_capnhat_thongtin);
        setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(BaseApplication.widthWindow * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout_nhap = (LinearLayout) findViewById(R.id.layout_nhap);
        layout_giathap = (LinearLayout) findViewById(R.id.layout_giathap);
        layout_giatb = (LinearLayout) findViewById(R.id.layout_giatb);
        gia = (RobotoTextView) findViewById(R.id.gia);
        giatb = (RobotoTextView) findViewById(R.id.giatb);

        LinearLayout layout_button = (LinearLayout) findViewById(R.id.layout_button);
        RelativeLayout layoutHuy = (RelativeLayout) findViewById(R.id.layoutHuy);
        RelativeLayout layoutLuu = (RelativeLayout) findViewById(R.id.layoutLuu);
        edtNhap = (EditText) findViewById(R.id.edtNhap);

        // Type 7 gets numeric input and the money-formatting watcher. This is separate from the
        // bundle's code, which chooses what is pre-filled.
        if (type == 7) {
            text = new textWatcher();
            edtNhap.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtNhap.addTextChangedListener(text);
        }
        if (bundle != null) {
            String edt = null;
            // A missing "code" defaults to -1, which reads "content_feed". Codes that are not
            // listed, such as 5, and code 7 leave edt null.
            int code = bundle.getInt("code", -1);
            switch (code) {
                case 1:
                    edt = bundle.getString("name");
                    break;
                case 2:
                    edtNhap.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edt = bundle.getString("referal");
                    break;
                case 3:
                    edt = bundle.getString("address");
                    break;
                case 4:
                    edt = bundle.getString("mail");
                    break;
                case 6:
                    edt = bundle.getString("slogan");
                    break;
                case 7:
                    min_price = bundle.getLong("min_price");
                    average_price = bundle.getLong("average_price");
                    break;
                case -1:
                    edt = bundle.getString("content_feed");
                    break;
            }
            // A null edt leaves the field empty with the cursor at 0; otherwise the cursor goes to
            // the end of the pre-filled text, for example position 5 after a five-letter name.
            edtNhap.setText(edt);
            edtNhap.setSelection(edt == null ? 0 : edt.length());

            // The keyboard is opened here only when a bundle was supplied.
            CustomText.showKey(mActivity);
        }
        // Recolours the input row on every change; for type 7 this watcher runs alongside the
        // money watcher.
        edtNhap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLayout(s, layout_nhap);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        layoutHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CustomText.hideKey(mActivity);
            }
        });

        layoutLuu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edt = edtNhap.getText().toString();
                if (edt.length() == 0) {
                    layout_nhap.setBackgroundResource(R.drawable.border_layout_red);
                    edtNhap.setFocusable(true);
                } else {
                    // The event carries the text exactly as shown, so for type 7 it is the text
                    // after CustomMoney formatting.
                    ResponeInfo responeInfo = new ResponeInfo(edt, type);
                    if (bundle!=null)
                    {
                        // When the bundle lacks these entries, the id and position are both -1.
                        responeInfo.setId(bundle.getInt("id_feed",-1));
                        responeInfo.setPosition(bundle.getInt("position",-1));
                    }
                    mActivity.getBus().post(responeInfo);
                    dismiss();
                    CustomText.hideKey(mActivity);
                }
            }
        });
        // Runs after the bundle has been read, so case 7 shows the prices loaded from it rather
        // than the zero defaults.
        setupType();
    }

    public void checkLayout(CharSequence s, LinearLayout layout) {
        // Two or more characters turn the row green; one character or an empty field turns it red.
        if (s.length() > 1) {
            layout.setBackgroundResource(R.drawable.border_layout_green);
        } else {
            layout.setBackgroundResource(R.drawable.border_layout_red);
        }
    }

    /**
     * Kept in a field so the watcher can remove and re-add this same instance around its own
     * setText.
     */
    textWatcher text;

    public void setupType() {
        switch (type) {
            case 1:
                edtNhap.setHint(mActivity.getResources().getString(R.string.nhapten));
                break;
            case 2:
                edtNhap.setHint(mActivity.getResources().getString(R.string.nhapngt));
                break;
            case 3:
                edtNhap.setHint(mActivity.getResources().getString(R.string.nhapdiachi));
                break;
            case 4:
                edtNhap.setHint(mActivity.getResources().getString(R.string.nhapemail));
                break;
            case 5:
                edtNhap.setHint(mActivity.getResources().getString(R.string.vietbaimoi));
                break;
            case 6:
                edtNhap.setHint(mActivity.getResources().getString(R.string.nhapslogan));
                break;
            case 7:
                layout_giathap.setVisibility(View.VISIBLE);
                layout_giatb.setVisibility(View.VISIBLE);

                // Each label is the string resource, then a space, then the price as formatted by
                // CustomMoney. The label is parsed as HTML so any markup in the resource is
                // rendered.
                String giahap = mActivity.getResources().getString(R.string.giathap) + " " + CustomText.CustomMoney(min_price);
                String giatb = mActivity.getResources().getString(R.string.giatb) + " " + CustomText.CustomMoney(average_price);

                gia.setText(Html.fromHtml(giahap));
                this.giatb.setText(Html.fromHtml(giatb));
                edtNhap.setHint(mActivity.getResources().getString(R.string.nhapphi));
                break;
        }
    }

    public void setupBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public class textWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String value = s.toString();
            // A two-character value containing a space is cleared; for example, "5 " becomes
            // empty.
            if (value.contains(" ") && value.length() == 2) {
                edtNhap.setText("");
            }
            // Text longer than three characters is stripped with clearMoney and reformatted with
            // CustomMoney. The watcher removes itself during setText so its own change does not
            // trigger it again, and the cursor is then placed two characters before the end.
            if (value.length() > 3) {
                value = CustomText.CustomMoney(CustomText.clearMoney(value));
                /*Thuc hien remove watcher*/
                edtNhap.removeTextChangedListener(text);
                edtNhap.setText(value);
                edtNhap.setSelection(value.length() - 2);
                edtNhap.addTextChangedListener(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
