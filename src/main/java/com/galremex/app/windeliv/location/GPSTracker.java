package com.galremex.app.windeliv.location;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Services.FetchAddressIntentService;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class GPSTracker extends Service
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * This is static and overwritten by every constructor call, so all instances share the context
     * passed most recently.
     */
    static Context context;
    // flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    // whether a location can be requested
    boolean canGetLocation = false;
    double latitude; // latitude
    double longitude; // longitude
    protected LocationManager locationManager;
    /**
     * The single shared instance is created with new when the class loads, using the application
     * context, not by the system as a started service. Each method therefore uses the stored
     * context for system services and for starting the address service.
     */
    private static final GPSTracker gpsTracker = new GPSTracker(BaseApplication.getInstance().getApplicationContext());
    // The minimum distance to change Updates in meters
    final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 5;

    // The minimum time between updates in milliseconds
    final long MIN_TIME_BW_UPDATES = 1000 * 5 * 1;
    private static String mAddressOutput;
    private AddressResultReceiver mResultReceiver;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationListener mLocationListener;

    private boolean getAddressOneTime = true;

    public GPSTracker(Context context) {
        this.context = context;
    }

    public static GPSTracker getInstance() {
        return gpsTracker;
    }


    /**
     * The returned value is whatever fix is already cached and may be null or old. A fresh fix
     * arrives later through the location callbacks, after the client connects asynchronously.
     */
    public Location getLocation(Activity activity) {

        // This is reset so the next fix after this call triggers exactly one address lookup.
        getAddressOneTime = true;

        locationManager = (LocationManager) context
                .getSystemService(LOCATION_SERVICE);
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getting GPS status
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        isNetworkEnabled = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Connectivity is checked before GPS, so at most one settings dialog is shown per call.
        if (!isNetworkEnabled) {
            if (activity != null)
                AtlerDialogUtil.showDiaLogGoToSetting(activity, context.getString(R.string.Internettitle),
                        context.getString(R.string.InternetMessage), NVS.NETWORK_PROVIDER);
            canGetLocation = false;
        } else if (!isGPSEnabled) {
            if (activity != null)
                AtlerDialogUtil.showDiaLogGoToSetting(activity, context.getString(R.string.GPStitle),
                        context.getString(R.string.GPSmessage), NVS.GPS_PROVIDER);
            canGetLocation = false;
        } else {
            // Without a splash activity nothing is requested, and canGetLocation keeps its
            // previous value.
            if (BaseApplication.splashActivity != null) {
                int checkGooglePlayServices = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(BaseApplication.splashActivity);
                if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
                    // google play services is missing
            /*
             * Returns status code indicating whether there was an error.
             * Can be one of following in ConnectionResult: SUCCESS,
             * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
             * SERVICE_DISABLED, SERVICE_INVALID.
             */
                    GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                            BaseApplication.splashActivity, 10).show();
                } else {
                    canGetLocation = true;
                    // A new client is built and connected on every successful check, in place of
                    // the previous one.
                    googleApiLocation();
                }

            }
        }

        return mLastLocation;
    }

    public void googleApiLocation() {
        buildGoogleApiClient();
    }

    /**
     * Builds a GoogleApiClient.
     */
    protected synchronized void buildGoogleApiClient() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
            }
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // With no location, this returns the last value set, or 0.0 if none was ever set.
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (mLastLocation != null) {
            longitude = mLastLocation.getLongitude();
        }
        // return longitude
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(double lat, double lon) {
        this.latitude = lat;
        this.longitude = lon;
        // The provider name is only a label. The coordinates are also cached in the fields, so the
        // getters return them even if mLastLocation is later replaced. This method does not save
        // to preferences or start an address lookup.
        mLastLocation = new Location("s");
        mLastLocation.setLatitude(latitude);
        mLastLocation.setLongitude(longitude);
    }

    /**
     * Function to check GPS/wifi enabled
     *
     * @return boolean
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocationAddress();
    }

    @Override
    public void onConnectionSuspended(int i) {
        retryConnecting();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        setUpLocation();
    }


    protected void requestLocationAddress() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // Updates come about every 10000 ms, and no faster than every 5000 ms.
            mLocationRequest.setInterval(10 * 1000); // 10 seconds, in milliseconds
            mLocationRequest.setFastestInterval(5 * 1000); // 5 seconds, in milliseconds

            // The last known location can be null. When present it is handled like a fresh fix, so
            // the preferences and the address lookup are updated before the first periodic update
            // arrives.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {
                onLocationChanged(mLastLocation);
            }
            // The updates go to this anonymous listener, not to this object, but both paths do the
            // same work: store the fix, then call setUpLocation.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                    mLocationListener = new LocationListener() {

                        @Override
                        public void onLocationChanged(Location location) {
                            mLastLocation = location;
                            setUpLocation();
                        }
                    });
        }
    }


    public void setUpLocation() {
        // The location is saved as "lat, lon" text on every fix, for example "12.5, 77.25".
        if (mLastLocation != null)
            SharedPreferencesUtility.saveLocation(context,mLastLocation.getLatitude() + ", " +mLastLocation.getLongitude());

        // the address is looked up only once per getLocation call
        if (mLastLocation != null&&getAddressOneTime) {
            startIntentService();

            getAddressOneTime = false;
        }
    }


    private void retryConnecting() {
        // This skips connect while a connection attempt is still in progress.
        if (!mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    protected void startIntentService() {
        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(), FetchAddressIntentService.class);
        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", new AddressResultReceiver(new Handler()));

        // Pass the location data as an extra to the service.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastLocation);

        // Start the service. If the service isn't already running, it is instantiated and started
        // (creating a process for it if needed); if it is running then it remains running. The
        // service kills itself automatically once all intents are processed.
        BaseApplication.getInstance().getApplicationContext().startService(intent);
    }

    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and saves the address in the preferences.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // A result code of 0 is treated as success. Any other code leaves the saved address
            // unchanged. The extra key strings must match the ones FetchAddressIntentService uses.
            if (resultCode == NVS.SUCCESS_RESULT) {

                mAddressOutput = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
                String addres = CustomText.optimusAddress(mAddressOutput);

                SharedPreferencesUtility.saveAddress(context, addres);

            }

        }
    }
}
