/*
 * Every getter and saver goes through prefs, which opens the private WindelivPrefs file. Each save
 * is a single-key edit committed with apply. Getters return a default when a key is missing: 0 for
 * ints, an empty string for strings, false for the login flag and true for both first-install
 * flags.
 */
package com.galremex.app.windeliv.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SharedPreferencesUtility {
    private static final String PREFS = "WindelivPrefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // apply returns before the write reaches disk, but reads in the same process see the new
        // value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getUserId(Context context) {
        // 0 is both the default for a missing user and the value the logout dialog writes.
        return prefs(context).getInt("user_id", 0);
    }

    public static void saveUserId(Context context, int userId) {
        putInt(context, "user_id", userId);
    }

    public static String getToken(Context context) {
        // Returns the empty default when no token has been saved.
        return prefs(context).getString("token", "");
    }

    public static void saveToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static boolean getIsLogin(Context context) {
        return prefs(context).getBoolean("is_login", false);
    }

    public static void saveLogin(Context context, boolean isLogin) {
        putBoolean(context, "is_login", isLogin);
    }

    public static int getCabType(Context context) {
        // MapDirectionActivity compares this with NVS.WINDER_USER to decide whether to show the
        // location-update button.
        return prefs(context).getInt("cab_type", 0);
    }

    public static void saveCabType(Context context, int cabType) {
        putInt(context, "cab_type", cabType);
    }

    public static String getLocation(Context context) {
        return prefs(context).getString("location", "");
    }

    public static void saveLocation(Context context, String location) {
        putString(context, "location", location);
    }

    public static String getAddress(Context context) {
        return prefs(context).getString("address", "");
    }

    public static void saveAddress(Context context, String address) {
        putString(context, "address", address);
    }

    public static String getMoveLocation(Context context) {
        // move_location and move_address are separate keys from location and address, so saving
        // one pair leaves the other unchanged.
        return prefs(context).getString("move_location", "");
    }

    public static void saveMoveLocation(Context context, String location) {
        putString(context, "move_location", location);
    }

    public static String getMoveAddress(Context context) {
        return prefs(context).getString("move_address", "");
    }

    public static void saveMoveAddress(Context context, String address) {
        putString(context, "move_address", address);
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("phone_number", "");
    }

    public static void savePhoneNumber(Context context, String phoneNumber) {
        putString(context, "phone_number", phoneNumber);
    }

    public static boolean isFisrtInstallStore(Context context) {
        // Defaults to true, so a fresh install counts as a first run of the store mode until
        // saveFirstInstallStore(false) is called.
        return prefs(context).getBoolean("first_install_store", true);
    }

    public static void saveFirstInstallStore(Context context, boolean first) {
        putBoolean(context, "first_install_store", first);
    }

    public static boolean isFisrtInstallWinder(Context context) {
        // Tracked apart from the store flag, so each mode has its own first run.
        return prefs(context).getBoolean("first_install_winder", true);
    }

    public static void saveFirstInstallWinder(Context context, boolean first) {
        putBoolean(context, "first_install_winder", first);
    }

    public static int getActivated(Context context) {
        return prefs(context).getInt("activated", 0);
    }

    public static void saveActivated(Context context, int activated) {
        putInt(context, "activated", activated);
    }

    public static void saveActivated1Click(Context context, int activated1Click) {
        putInt(context, "activated_1click", activated1Click);
    }

    public static void saveAvailable(Context context, int available) {
        putInt(context, "available", available);
    }
}
