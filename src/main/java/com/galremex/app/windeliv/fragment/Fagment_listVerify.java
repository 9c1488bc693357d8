/*
 * Shows a menu of verification choices, image and face, opening each as a full-screen fragment
 * through MainActivity; the face choice is hidden for NVS.WINDER_USER accounts.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;

public class Fagment_listVerify extends Fragment {

    private MainActivity mActivity;
    private int account_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, since the cast throws otherwise and every click handler
        // relies on mActivity.
        mActivity = (MainActivity)getActivity();
        if (getArguments() != null) {
            // Without arguments account_type stays 0, and a missing key also yields 0 from getInt.
            account_type = getArguments().getInt("account_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_listverify, container, false);

        RelativeLayout layout_image = (RelativeLayout) v.findViewById(R.id.layout_verify_image);
        RelativeLayout layout_face = (RelativeLayout) v.findViewById(R.id.layout_verify_face);
        if (account_type == NVS.WINDER_USER) {
            layout_face.setVisibility(View.GONE);
        }

        LinearLayout layout_back = (LinearLayout) v.findViewById(R.id.layout_back);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
        // An empty click listener still makes the layout clickable, so taps on its blank area are
        // consumed instead of reaching views behind this full-screen fragment.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        layout_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_verify_image fragment = new Fragment_verify_image();
                // The bundle set here is the one getArguments returns, so the putInt lands in the
                // new fragment's arguments.
                fragment.setArguments(new Bundle());
                fragment.getArguments().putInt("account_type", account_type);
                mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
            }
        });

        layout_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.changeFragment(new Fragment_verify_facebook(), NVS.FULL_SCREEN);
            }
        });

        // Back is handled by MainActivity.removeFragment.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });

        return v;
    }
}
