// Stand-in for the Google Play services class com.google.android.gms.common.GooglePlayServicesUtil.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    /** The stand-in is always present and up to date. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * False here for every code, unlike Play services.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /** Play services gives no dialog for SUCCESS, the only code this stand-in reports. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
