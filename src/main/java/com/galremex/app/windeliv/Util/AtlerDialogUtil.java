/*
 * Static helpers that build and show AlertDialogs; the class keeps no state. showDiaLogOK,
 * showDiaLogOKNoTitle and showPopupDKDK only inform. showDiaLogGoToSetting sends the user to a
 * system settings screen or finishes the activity. The two MainActivity variants act on Yes: one
 * leaves the new-order form; the other logs out by clearing stored login data, stopping
 * LocationService, resetting BaseApplication and showing Fragment_choosefunc.
 */
package com.galremex.app.windeliv.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.Services.LocationService;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.fragment.Fragment_choosefunc;

/**
 * The app's alert dialogs.
 */
public class AtlerDialogUtil {
    /** Request code of the settings screens opened by showDiaLogGoToSetting. */
    public static final int REQUEST_SETTINGS = 1001;

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    public static void showDiaLogOK(Context context, String message, String title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showDiaLogOKNoTitle(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Type 1 opens the network settings, type 2 the location settings, for a result, so the
     * calling activity checks again when the user comes back.
     */
    public static void showDiaLogGoToSetting(final Activity activity, String title, String message, final int type) {
        // Not cancelable, so Back or a tap outside cannot close it; the user must choose OK or
        // cancel.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any type other than NVS.NETWORK_PROVIDER, 2 included, opens the location
                        // settings.
                        String action = type == NVS.NETWORK_PROVIDER ? Settings.ACTION_WIRELESS_SETTINGS
                                : Settings.ACTION_LOCATION_SOURCE_SETTINGS;
                        // The return from the settings screen reaches the activity's
                        // onActivityResult with REQUEST_SETTINGS.
                        activity.startActivityForResult(new Intent(action), REQUEST_SETTINGS);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel finishes the calling activity, not just the dialog.
                        activity.finish();
                    }
                }).show();
    }

    /** The terms of use, which may not have arrived yet. */
    public static void showPopupDKDK(Context context, String rules) {
        // A null rules string shows an empty message instead of being passed to Html.fromHtml.
        new AlertDialog.Builder(context)
                .setMessage(rules == null ? "" : Html.fromHtml(rules))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Yes leaves the new-order form. */
    public static void showDiaLogYesNo(final MainActivity activity, String message, String title) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fragment_donhangcuaban reloads its list on return.
                        System.getProperties().put("update_list", true);
                        // The flag is a process-wide system property and is set before leaving, so
                        // it is already in place when the list screen comes back.
                        activity.backPressNewInputOrder();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /** Yes logs out and returns to the function chooser, as a guest starts. */
    public static void showDiaLogLogOut(final MainActivity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored login state is cleared first: later reads see is_login false,
                        // user id 0 and an empty token.
                        SharedPreferencesUtility.saveLogin(activity, false);
                        SharedPreferencesUtility.saveUserId(activity, 0);
                        SharedPreferencesUtility.saveToken(activity, "");
                        // Stops the location service so it no longer runs for the logged-out user.
                        activity.stopService(new Intent(activity, LocationService.class));
                        // BaseApplication keeps its own login flag and user record, so these are
                        // reset as well as the stored preferences.
                        BaseApplication.isLogin = false;
                        BaseApplication.getInstance().setUserData(null);
                        BaseApplication.getInstance().deleteAllDatabases();
                        // The fragment stack is emptied before the chooser is shown in
                        // NVS.FULL_SCREEN mode.
                        activity.removeAllFragment();
                        activity.changeFragment(new Fragment_choosefunc(), NVS.FULL_SCREEN);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }
}
