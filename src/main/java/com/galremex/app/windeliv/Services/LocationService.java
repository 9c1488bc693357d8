/*
 * Every start command sets up a timer that, every five minutes, reads the current position from
 * the shared GPSTracker. When both coordinates are nonzero, it posts a
 * RequestLocationUpdateService event to the main-thread bus, carrying the stored user id and
 * token. Each timer tick posts to a Handler, so reading the tracker and posting to the bus happen
 * on the main thread, not on the timer's thread. Destroying the service cancels the timer and
 * sends a broadcast whose action equals NVS.ACTION_MyIntentService. Binding is not supported.
 */
package com.galremex.app.windeliv.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galremex.app.windeliv.Events.RequestLocationUpdateService;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.MainThreadBus;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.galremex.app.windeliv.location.GPSTracker;
import com.squareup.otto.Bus;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service {

    /**
     * Created when the service is constructed, so it is tied to the main thread, where Android
     * creates services.
     */
    private Handler handler = new Handler();
    /**
     * One Timer serves the whole service lifetime; once onDestroy cancels it, a cancelled Timer
     * cannot accept new schedules.
     */
    private Timer timer = new Timer();
    private TimerTask reportTask;
    private GPSTracker gpsTracker;
    private MainThreadBus mBus;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every pending and future report before the broadcast goes out.
        timer.cancel();
        Intent broadcastIntent = new Intent("com.galremex.app.windeliv.intentservice.RESPONSE");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        gpsTracker = GPSTracker.getInstance();
        gpsTracker.getLocation(null);
        // A further start replaces the running reports instead of adding a second series.
        if (reportTask != null) {
            reportTask.cancel();
        }
        reportTask = new TimerTask() {
            @Override
            public void run() {
                    // The TimerTask body runs on the Timer's background thread, so the work is
                    // handed to the main-thread Handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("windel", "lat : " + gpsTracker.getLatitude() +
                                    " --- lon : " + gpsTracker.getLongitude());
                            // A report is skipped when either coordinate is exactly 0, so a zero
                            // reading never reaches the bus.
                            if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0)
                                getBus().post(new RequestLocationUpdateService(SharedPreferencesUtility.getUserId(getApplicationContext()),
                                        SharedPreferencesUtility.getToken(getApplicationContext()),
                                        gpsTracker.getLatitude(),
                                        gpsTracker.getLongitude()));
                        }
                    });
            }//end run
        };
        // report the current location every five minutes
        timer.schedule(reportTask, 0, 1000 * 60 * 5);
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Fetches the bus singleton on first use and keeps it in mBus for later ticks.
     */
    public Bus getBus() {
        if (mBus == null) {
            mBus = MainThreadBusProvider.getInstance();
        }
        return mBus;
    }
}
