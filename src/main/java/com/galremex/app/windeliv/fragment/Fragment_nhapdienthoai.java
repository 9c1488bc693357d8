/*
 * An Android login step where the user types a phone number and accepts the terms, and the app
 * then asks for login over the activity's event bus. Attaching posts a terms request, and the
 * reply is stored in the static SplashActivity.dkdk that the terms link shows. The confirm button
 * checks the input, shows a spinner and posts RequestLogin. onLoginSuccess then either shows a
 * dialog or opens Fragment_dangnhap with this fragment's bundle plus a title. Both handlers
 * receive events only while the fragment is registered on the bus, between onResume and onPause.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestGetRules;
import com.galremex.app.windeliv.Events.RequestLogin;
import com.galremex.app.windeliv.Events.ResponseGetRules;
import com.galremex.app.windeliv.Events.ResponseLogin;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.SplashActivity;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.RegularException;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.location.GPSTracker;
import com.squareup.otto.Subscribe;

public class Fragment_nhapdienthoai extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used by every handler for the bus, dialogs and fragment switching.
     */
    private MainActivity mActivity;
    private EditText edtPhoneNumber;
    private Button btnTiepTuc;
    private CheckBox checkBox;
    private ImageView imageView;
    private ProgressBar prg_loading;
    /**
     * Holds the caller's arguments, or an empty bundle, and is passed on to Fragment_dangnhap
     * after a "title" entry is added.
     */
    private Bundle bundle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity or this cast throws ClassCastException.
        mActivity = (MainActivity) activity;
        // The reply reaches onGetDKDK only if it arrives while the fragment is registered, which
        // starts in onResume.
        mActivity.getBus().post(new RequestGetRules());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nhapsodienthoai, container, false);
        TextView txtDieuKhoan = v.findViewById(R.id.tvDieukhoan);
        RelativeLayout layoutBack = v.findViewById(R.id.layout_back1);
        RelativeLayout layoutdieukhoan = v.findViewById(R.id.layoutdieukhoan);
        LinearLayout lnTaikhoan = v.findViewById(R.id.lnTaikhoan);
        LinearLayout layout_main =  v.findViewById(R.id.layout_main);

        edtPhoneNumber = v.findViewById(R.id.edit_phone_num);
        prg_loading = v.findViewById(R.id.prg_loading);
        checkBox = v.findViewById(R.id.check_term);
        btnTiepTuc = v.findViewById(R.id.btnXacNhan);
        imageView = v.findViewById(R.id.img_avatar);
        // Reusing the incoming arguments forwards whatever the caller supplied on to the next
        // screen.
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = new Bundle();
        }
        // The same cab-type check later picks the title passed to the next fragment.
        if (SharedPreferencesUtility.getCabType(mActivity) == NVS.WINDER_USER) {
            imageView.setBackgroundResource(R.drawable.ic_nhapsodienthoai_winder);
        }
        layoutdieukhoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lnTaikhoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard for the tapped view's window.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area leaves this screen through the host rather than the system back
                // stack.
                mActivity.removeFragment();
            }
        });

        txtDieuKhoan.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        btnTiepTuc.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDieukhoan:
                AtlerDialogUtil.showPopupDKDK(mActivity, SplashActivity.dkdk);
                break;
            case R.id.btnXacNhan:
                // The checks run in order: number format, then the terms checkbox, then a
                // non-empty field, each with its own dialog.
                if (RegularException.isPhoneNumberValid(edtPhoneNumber.getText().toString())) {
                    if (!checkBox.isChecked()) {
                        AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.thongbaotieptuc));
                    } else {
                        if (!edtPhoneNumber.getText().toString().equals("")) {
                            prg_loading.setVisibility(View.VISIBLE);
                            // The location is requested before login, and onLoginSuccess asks
                            // again and stops navigation when it gets null.
                            GPSTracker.getInstance().getLocation(mActivity);
                            // The spinner stays visible until onLoginSuccess hides it.
                            mActivity.getBus().post(new RequestLogin(edtPhoneNumber.getText().toString(),
                                    SharedPreferencesUtility.getCabType(mActivity)));
                        } else {
                            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.thongbaonhapsodt),
                                    "");
                        }
                    }
                } else {
                    AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.sdtkhonghople));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registration pairs with the unregister in onPause, so events arriving while paused
        // are not delivered here.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onLoginSuccess(ResponseLogin event) {
        // A code of 0 means the request went through and the error code decides the outcome. A
        // code of 1 shows the feature message, and any other code shows the network error. If the
        // code is 0 and the error code is neither 0 nor 5, no dialog appears and only the spinner
        // is hidden.
        if (event.getCode() == 0) {
            if (event.getErrorCode() == 0) {
                if(GPSTracker.getInstance().getLocation(mActivity)==null){
                    AtlerDialogUtil.showDiaLogOK(mActivity,getString(R.string.locationMess),getString(R.string.locationTitle));
                }else {
                    // The number is read from the field when the response arrives, not kept from
                    // when the request was sent.
                    SharedPreferencesUtility.savePhoneNumber(getActivity(), edtPhoneNumber.getText().toString());
                    if (SharedPreferencesUtility.getCabType(mActivity) == NVS.WINDER_USER) {
                        bundle.putString("title", mActivity.getResources().getString(R.string.giaonhan1));
                    } else {
                        bundle.putString("title", getString(R.string.cuahang1));
                    }
                    Fragment_dangnhap fragment_dangnhap = new Fragment_dangnhap();
                    fragment_dangnhap.setArguments(bundle);
                    // The bundle given here is the same object held by this fragment, so it
                    // already carries the title set above.
                    mActivity.changeFragment(fragment_dangnhap, NVS.FULL_SCREEN);

                }
            } else if (event.getErrorCode() == 5) {
                // tai khoan bi khoa
                AtlerDialogUtil.showDiaLogOK(getActivity(), getString(R.string.tk_khoa), getString(R.string.thongbao));
            }
        } else if (event.getCode() == 1) {
            AtlerDialogUtil.showDiaLogOK(getActivity(), getString(R.string.chucnangmessage), getString(R.string.chucnangtitle));
        } else {
            AtlerDialogUtil.showDiaLogOK(getActivity(), getString(R.string.loimang), getString(R.string.thongbao));
        }
        // Reached on every branch, so the spinner is cleared whatever the result.
        prg_loading.setVisibility(View.GONE);
    }

    @Subscribe
    public void onGetDKDK(ResponseGetRules responseGetRules) {
        // SplashActivity.dkdk is replaced only on success, so a failed request keeps the earlier
        // terms text.
        if (responseGetRules.getError() == 0)
            SplashActivity.dkdk = responseGetRules.getDKDK();
    }
}
