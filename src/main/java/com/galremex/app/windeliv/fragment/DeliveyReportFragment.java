/*
 * Shows a delivery report web page for the signed-in user, built from stored credentials and the
 * device language.
 */
package com.galremex.app.windeliv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;

import java.util.Locale;

public class DeliveyReportFragment extends Fragment {
    WebView wvDeliveryReport;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_delivery_report, container, false);
        wvDeliveryReport = (WebView) v.findViewById(R.id.wvDeliveryReport);

        // Script and DOM storage are switched on for the page, and LOAD_NO_CACHE makes each visit
        // fetch the report afresh rather than from the WebView cache.
        wvDeliveryReport.getSettings().setJavaScriptEnabled(true);
        wvDeliveryReport.getSettings().setDomStorageEnabled(true);
        wvDeliveryReport.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvDeliveryReport.getSettings().setUserAgentString("Windeliv-android-nvs");

        // Only English and Vietnamese are passed on; any other language leaves the last path
        // segment empty.
        String lang = "";
        if (Locale.getDefault().getLanguage().equals("en")) {
            lang = "en";
        } else if (Locale.getDefault().getLanguage().equals("vi")) {
            lang = "vi";
        }

        // Path order is user id, token, cab type, then language; all but the language come from
        // shared preferences.
        wvDeliveryReport.loadUrl(getString(R.string.base_url) + "//delivery_report_v2/" + SharedPreferencesUtility.getUserId(getActivity()) + "/" + SharedPreferencesUtility.getToken(getActivity()) + "/" + SharedPreferencesUtility.getCabType(getActivity()) + "/" + lang);
        return v;
    }
}
