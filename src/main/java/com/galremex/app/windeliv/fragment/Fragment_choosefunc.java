/*
 * Lets the user choose between the store role and the delivery role. Each button saves the role
 * with saveCabType and sets isPassed. On the first install for that role it opens the intro
 * activity for it. Otherwise it removes all fragments and shows the role's first screen. Only the
 * store branch also posts the URL and rules requests on the bus.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galremex.app.windeliv.Events.RequestGetRules;
import com.galremex.app.windeliv.Events.RequestURL;
import com.galremex.app.windeliv.IntroActivity;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class Fragment_choosefunc extends Fragment {
    private MainActivity mActivity;
    /**
     * Public and static, so it keeps its value for the life of the process, and other classes can
     * see that a role was chosen; nothing here sets it back to false.
     */
    public static boolean isPassed = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_choosefunc, container, false);
        ImageButton imgCuaHang = (ImageButton) v.findViewById(R.id.cuahangButton);
        ImageButton imgGiaoNhan = (ImageButton) v.findViewById(R.id.giaonhanButton);

        imgCuaHang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The role is saved before the requests are posted and before the intro check, so
                // any screen opened next can read it.
                SharedPreferencesUtility.saveCabType(mActivity, NVS.STORE_USER);
                // BaseApplication.dpiScreen is passed along with the URL request.
                mActivity.getBus().post(new RequestURL(BaseApplication.dpiScreen));
                mActivity.getBus().post(new RequestGetRules());
                isPassed = true;
                if(SharedPreferencesUtility.isFisrtInstallStore(mActivity))
                    mActivity.startActivity(IntroActivity.getIntent(mActivity,NVS.STORE_USER));
                else {
                    // Existing fragments are removed first, so the quick-order screen is opened
                    // with nothing else in the stack.
                    mActivity.removeAllFragment();
                    mActivity.changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                }

            }
        });

        imgGiaoNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the store branch, this one posts no URL or rules requests before moving
                // on.
                isPassed = true;
                SharedPreferencesUtility.saveCabType(mActivity,NVS.WINDER_USER);
                if(SharedPreferencesUtility.isFisrtInstallWinder(mActivity))
                    mActivity.startActivity(IntroActivity.getIntent(mActivity,NVS.WINDER_USER));
                else {
                    mActivity.removeAllFragment();
                    // The delivery flow starts with Fragment_nhapdienthoai shown in the
                    // FULL_SCREEN mode, not the store's FULL_SCREEN_ATTACH_TOOLBARS.
                    mActivity.changeFragment(new Fragment_nhapdienthoai(), NVS.FULL_SCREEN);
                }
            }
        });
        return v;
    }
}
