/*
 * Shows the user's income report as a web page loaded into a WebView. The page address is built
 * from the base URL string resource plus the user id and token stored in preferences.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;

public class IncomeReportFragment extends Fragment {
    WebView wvIncomeReport;

    MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_income_report, container, false);

        wvIncomeReport = (WebView) v.findViewById(R.id.wvIncomeReport);

        wvIncomeReport.getSettings().setJavaScriptEnabled(true);
        wvIncomeReport.getSettings().setDomStorageEnabled(true);
        // A fixed user agent string is sent with every request this WebView makes.
        wvIncomeReport.getSettings().setUserAgentString("Windeliv-android-nvs");

        // The path is base_url, then "//income_report/", then the user id and the token as
        // separate path parts; with a user id of 12 it ends in "/income_report/12/" followed by
        // the token.
        wvIncomeReport.loadUrl(getString(R.string.base_url) + "//income_report/" + SharedPreferencesUtility.getUserId(getActivity()) + "/"
                + SharedPreferencesUtility.getToken(getActivity()));


        return v;
    }
}
