/*
 * Runs once per process start, before any screen. It records the display size and density in
 * static fields. It builds a Retrofit client on the base_url string resource, then creates a
 * single NetworkService and registers it on both buses. The static fields are read and written
 * directly by screens. The instance, the API service and the user data are reached through
 * getInstance, which returns null until onCreate has run.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Services.NetworkService;
import com.galremex.app.windeliv.bus.BusProvider;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.DatabaseApiService;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.NotificationDatabaseHandler;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;

import retrofit.RestAdapter;

/**
 * The application: builds the server API on the base-URL setting and starts the NetworkService on
 * both buses; holds the process-wide state the screens share.
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so it stays null for code that runs before the Application is created.
     */
    private static BaseApplication instance;

    public static int widthWindow;
    public static int heightWindow;
    public static float dpiScreen;
    public static int Type_Change_Image;
    public static boolean updateStatusSuccess;
    public static int type_order_selected;
    public static boolean isVisibleThongBao;
    public static boolean isLogin;
    public static Activity splashActivity;
    public static int available;

    /**
     * Null until onCreate builds it, and the same object is handed to NetworkService.
     */
    private DatabaseApiService service;
    // one per process, as the buses it is registered on
    private static NetworkService networkService;
    private UserData userData;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        widthWindow = metrics.widthPixels;
        heightWindow = metrics.heightPixels;
        // densityDpi is an int widened to float, so 480 becomes 480.0.
        dpiScreen = metrics.densityDpi;

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.base_url))
                .build();
        service = restAdapter.create(DatabaseApiService.class);
        // The static null check means a repeated onCreate neither builds a second service nor
        // registers another one on the buses.
        if (networkService == null) {
            // The main-thread bus goes first and the plain bus second, with the private
            // "DelivPrefs" preferences file as the last argument.
            networkService = new NetworkService(service, MainThreadBusProvider.getInstance(),
                    BusProvider.getInstance(), getSharedPreferences("DelivPrefs", MODE_PRIVATE));
            // It is registered on both buses so its subscriber methods receive requests posted on
            // either one.
            BusProvider.getInstance().register(networkService);
            MainThreadBusProvider.getInstance().register(networkService);
        }
    }

    public DatabaseApiService getService() {
        return service;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Clears the user and notification tables through fresh handlers bound to this context; the
     * in-memory userData is left as it is.
     */
    public void deleteAllDatabases() {
        new UserDatabaseHandler(this).deleteTable();
        new NotificationDatabaseHandler(this).deleteTable();
    }
}
