/*
 * Shows a splash screen matching the device language, copies the stored login flag into
 * BaseApplication, and moves on only if GPSTracker reports a location. Logged-in users go straight
 * to MainActivity; others get there after NVS.SPLASH_TIMEOUT, or see a dialog and the splash
 * closes on API levels below Ice Cream Sandwich. When no location is available onCreate does
 * nothing more, and onActivityResult later repeats the same checks after the same delay. Delayed
 * starts wait on one Handler, which onDestroy empties.
 */
package com.galremex.app.windeliv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.location.GPSTracker;

import java.util.Locale;

public class SplashActivity extends Activity {
    public static String QC;
    public static String dkdk;
    public static Bitmap qc;
    private GPSTracker gps;
    /**
     * Created on the main thread, so posted starts run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RelativeLayout splash_activity = (RelativeLayout) findViewById(R.id.splash_activity);
        // Languages other than English and Vietnamese keep the layout's own background.
        if (Locale.getDefault().getLanguage().equals("en")) {
            splash_activity.setBackgroundResource(R.drawable.img_splashscreen_en);
        } else if (Locale.getDefault().getLanguage().equals("vi")) {
            splash_activity.setBackgroundResource(R.drawable.img_splashscreen);
        }

        // Read once here; the delayed check in onActivityResult uses this cached value.
        BaseApplication.isLogin = SharedPreferencesUtility.getIsLogin(getApplicationContext());
        BaseApplication.splashActivity = SplashActivity.this;
        /**
         * Get location address
         */
        gps = GPSTracker.getInstance();
        gps.getLocation(this);
        // Without a location the splash stays open and nothing is scheduled from here.
        if (gps.canGetLocation()) {
            if (BaseApplication.isLogin) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK, then finish, so back from MainActivity does not return
                // to the splash.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // The dialog uses the application context, and the splash finishes right after
                    // showing it.
                    AtlerDialogUtil.showDiaLogOK(getApplicationContext(),
                            getString(R.string.SDktitle), getString(R.string.SDKmessage));
                    SplashActivity.this.finish();
                } else {
                    // The delayed start is dropped if the splash is destroyed first (onDestroy).
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            startMainActivity();
                        }
                    }, NVS.SPLASH_TIMEOUT);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, including one posted from onActivityResult.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * Start main program after a 3000 ms delay if location is available.
         */
        handler.postDelayed(new Runnable() {
            public void run() {
                // Kiem tra dinh vi
                gps.getLocation(SplashActivity.this);
                if (gps.canGetLocation()) {
                    /**
                     * Neu khach hang da Login truoc do, se chay thang vao man
                     * Main Delivery ma khong can Login
                     */
                    if (BaseApplication.isLogin) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        AtlerDialogUtil.showDiaLogOK(getApplicationContext(),
                                getString(R.string.SDktitle), getString(R.string.SDKmessage));
                        SplashActivity.this.finish();
                    } else {
                        startMainActivity();
                    }
                }

            }
        }, NVS.SPLASH_TIMEOUT);
    }

    /**
     * Uses the same flags as the logged-in path and finishes, so every route to MainActivity
     * closes the splash.
     */
    protected void startMainActivity() {

        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
