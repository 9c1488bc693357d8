/*
 * Lets the user pick a point on a Google map and return it with an address, or, when coordinates
 * are passed in, just shows that spot. onCreate picks the mode from the intent extras, clears the
 * saved move address and location, and connects a location API client; the map is only set up once
 * that client connects. Search results arrive over the Otto bus and are stored as the move address
 * and location before the camera moves. Camera moves start reverse lookups in
 * FetchAddressIntentService, whose answer comes back through AddressResultReceiver into
 * preferences and the search box. Confirming sends the map center and an address back to the
 * caller.
 */
package com.galremex.app.windeliv;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.galremex.app.windeliv.Services.FetchAddressIntentService;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.location.GPSTracker;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.Base;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.searchBox.SearchBox;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.searchBox.SearchResult;
import com.squareup.otto.Subscribe;

public class MapActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Null until onMapReady; moveToLocation(LatLng) checks this to skip calls made before the map
     * exists.
     */
    private GoogleMap mGoogleMap;
    private GPSTracker gps;
    /**
     * Device position read from GPSTracker when the map becomes ready, not refreshed afterwards.
     */
    double latitude;
    double longitude;
    private ImageButton button;
    private LinearLayout layout;
    private FrameLayout Frame_main;
    private RelativeLayout layout_back1;
    /**
     * myLatLng is that device position, used by the my-location button; center is the latest
     * camera target, null until the first camera change, and confirm does nothing while it is
     * null.
     */
    private LatLng myLatLng, center;
    private LatLng curentpoint;
    private SearchBox searchBox;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    boolean mUpdatesRequested = false;
    /**
     * Set only from intent extras; in tracking mode the camera opens here and camera moves start
     * no address lookups.
     */
    private LatLng LatLng_tracking;
    private boolean trackingUI = false;
    private AddressResultReceiver mResultReceiver;
    private View view_back;
    private Button btnXacNhan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-null extras bundle turns on tracking mode; getDouble returns 0.0 for a missing
        // key, so a bundle without "lat" and "lng" tracks (0, 0).
        if(getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                double lat = bundle.getDouble("lat");
                double lng = bundle.getDouble("lng");
                LatLng_tracking = new LatLng(lat, lng);
                trackingUI = true;
            }
        }
        setContentView(R.layout.fragment_view_map_delivery);
        // Cleared so a searched point left from an earlier visit does not decide where onMapReady
        // opens the camera.
        SharedPreferencesUtility.saveMoveAddress(getApplicationContext(), "");
        SharedPreferencesUtility.saveMoveLocation(getApplicationContext(), "");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view_back = inflater.inflate(R.layout.item_back, null);
        layout_back1 = (RelativeLayout) view_back.findViewById(R.id.layout_back1);
        // FrameLayout.LayoutParams takes pixels, so the back button is 80 by 80 pixels whatever
        // the screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(80, 80);
        layout_back1.setLayoutParams(layoutParams);
        button = (ImageButton) findViewById(R.id.imageButton);
        layout = (LinearLayout) findViewById(R.id.layout);
        Frame_main = (FrameLayout) findViewById(R.id.Frame_main);
        searchBox = (SearchBox) findViewById(R.id.searchbox);
        btnXacNhan = (Button) findViewById(R.id.btnXacNhan);
        // Tracking mode hides the picking controls and overlays the back button on the map.
        if (trackingUI) {
            layout.setVisibility(View.GONE);
            Frame_main.addView(view_back);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        btnXacNhan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                curentpoint = center;
                if (curentpoint != null) {
                    // Saved as "lat, lng" with a space, while the my-location button saves
                    // "lat,lng" without one.
                    SharedPreferencesUtility.saveLocation(getApplicationContext(),
                            curentpoint.latitude + ", " + curentpoint.longitude);
                    Intent i = new Intent();
                    i.putExtra(NVS.TO_LATITUDE, center.latitude);
                    i.putExtra(NVS.TO_LONGITUDE, center.longitude);
                    String moveAddress = SharedPreferencesUtility.getMoveAddress(getApplicationContext());
                    // A searched address wins. Otherwise it falls back to the address looked up
                    // for the current center, empty while that lookup is under way.
                    if (moveAddress == null || moveAddress.trim().length() == 0) {
                        moveAddress = SharedPreferencesUtility.getAddress(getApplicationContext());
                    }
                    i.putExtra(NVS.TO_ADDRESS, CustomText.CustomText2(moveAddress));
                    // The caller tells this result apart by NVS.RESULT_CODE_FROM_LOCATION and
                    // reads the NVS.TO_* extras.
                    setResult(NVS.RESULT_CODE_FROM_LOCATION, i);
                    MapActivity.this.finish();
                }
            }
        });
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        mLocationRequest = LocationRequest.create();
        // High-accuracy updates every 5000 ms, delivered at most once per 1000 ms.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(1 * 1000);
        mUpdatesRequested = false;
        // onConnected runs setUpMap, so the map is configured only after this client connects.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
        // The Handler is created on the main thread in onCreate, so onReceiveResult runs there and
        // may touch searchBox.
        mResultReceiver = new AddressResultReceiver(new Handler());
        // The back button finishes without calling setResult.
        layout_back1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpMap() {
        // A missing map fragment would throw here and only be printed; getMapAsync calls
        // onMapReady on the main thread.
        try {
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.mapFragment)).getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mGoogleMap = googleMap;
                    mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                    mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    mGoogleMap.getUiSettings().setCompassEnabled(true);
                    mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
                    mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
                    mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);

                    // GPSTracker is a shared instance; getLocation must run before the getters so
                    // they return the current fix.
                    gps = GPSTracker.getInstance();
                    gps.getLocation(MapActivity.this);

                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    myLatLng = new LatLng(latitude, longitude);
                    // A non-empty move location means a search result arrived before the map was
                    // ready, e.g. "10.77,106.70" splits into LatLng(10.77, 106.70) and the camera
                    // opens there instead of on the device.
                    String moveLocation = SharedPreferencesUtility.getMoveLocation(getApplicationContext());
                    if (moveLocation.trim().length() == 0) {
                        curentpoint = new LatLng(latitude, longitude);
                    } else {
                        String[] split = moveLocation.split(",");
                        curentpoint = new LatLng(Double.parseDouble(split[0]),
                                Double.parseDouble(split[1]));
                    }
                    // Both modes open at zoom 17, the same zoom moveToLocation uses.
                    if (trackingUI) {
                        mGoogleMap
                                .moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(
                                                LatLng_tracking, 17));
                    } else {
                        mGoogleMap
                                .moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(
                                                curentpoint,
                                                17));
                    }
                    mGoogleMap.clear();

                    // Every camera move, including programmatic ones, updates center and clears
                    // all markers. The confirm button therefore always uses the visible map
                    // center. When picking, away from the searched place the searched and last
                    // looked-up addresses no longer hold: they are dropped and the center's is
                    // looked up.
                    mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition position) {
                            CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
                            center = cameraPosition.target;
                            mGoogleMap.clear();
                            // The comparison is textual: a stored "10.50,106.7" never equals the
                            // "10.5,106.7" built from the doubles, so that search result is
                            // dropped and the center is looked up again.
                            if (!trackingUI && !(center.latitude + "," + center.longitude)
                                    .equals(SharedPreferencesUtility.getMoveLocation(getApplicationContext()))) {
                                SharedPreferencesUtility.saveMoveAddress(getApplicationContext(), "");
                                SharedPreferencesUtility.saveMoveLocation(getApplicationContext(), "");
                                SharedPreferencesUtility.saveAddress(getApplicationContext(), "");
                                // The Location exists only to carry the center's coordinates to
                                // the address service.
                                Location location = new Location("location");
                                location.setLatitude(center.latitude);
                                location.setLongitude(center.longitude);
                                startIntentService(location);
                            }
                        }
                    });
                    // Returns to the position captured when the map became ready, not a fresh fix,
                    // and overrides the tracker's location with it.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            gps.setLocation(myLatLng.latitude, myLatLng.longitude);
                            Location location = new Location("location");
                            location.setLatitude(myLatLng.latitude);
                            location.setLongitude(myLatLng.longitude);
                            // Starts a lookup for the device position; the animated move later
                            // fires the camera listener, which, with the move location cleared
                            // just below, starts another lookup for the resulting center.
                            startIntentService(location);

                            SharedPreferencesUtility.saveLocation(getApplicationContext(),
                                    myLatLng.latitude + "," + myLatLng.longitude);

                            moveToLocation(myLatLng);
                            SharedPreferencesUtility.saveMoveAddress(getApplicationContext(), "");
                            SharedPreferencesUtility.saveMoveLocation(getApplicationContext(), "");

                        }

                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before onMapReady there is no map to move; a search result that arrives early is kept as the
     * move location, where the map opens once it is ready.
     */
    public void moveToLocation(LatLng lg) {
        if (mGoogleMap == null) {
            return;
        }
        // Animated, so the camera listener fires as the move runs.
        CameraPosition cameraPosition = new CameraPosition.Builder().target((lg)).zoom(17).build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Failure and suspension are ignored; if the client never connects, setUpMap never runs and
     * the map stays unconfigured.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        setUpMap();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Search results are delivered only while registered on the bus, from onResume until
        // onStop.
        Base.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Base.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Otto calls this when a SearchResult is posted. The point is saved before moving, so the
     * camera listener finds the center equal to the move location and keeps the searched address.
     * Example: latlng "10.77,106.70" becomes LatLng(10.77, 106.70).
     */
    @Subscribe
    public void moveToLocation(SearchResult searchResult) {
        String[] split = searchResult.getLatlng().split(",");
        LatLng latLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
        String address = CustomText.optimusAddress(searchResult.getTitle());
        SharedPreferencesUtility.saveMoveAddress(getApplicationContext(), address);
        SharedPreferencesUtility.saveMoveLocation(getApplicationContext(), searchResult.getLatlng());

        moveToLocation(latLng);

    }

    /**
     * Started from the application context; the receiver and the location travel to the service
     * under these extra keys.
     */
    protected void startIntentService(Location mLastLocation) {
        Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(),
                FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", mLastLocation);
        BaseApplication.getInstance().getApplicationContext().startService(intent);
    }

    /**
     * Receives the reverse lookup result on the Handler's thread.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // 0 is the success result code of the address lookup service
            if (resultCode == NVS.SUCCESS_RESULT) {
                String data = CustomText.optimusAddress(resultData
                        .getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY"));
                // Preferences keep the address with its line breaks; confirm reads it from there
                // when no searched address is set.
                SharedPreferencesUtility.saveAddress(MapActivity.this, data);
                // Only the search box text is flattened, e.g. "12 Street\nDistrict 1" shows as "12
                // Street, District 1".
                if (data.contains("\n")) {
                    data = data.replace("\n", ", ");
                }
                searchBox.setLogoText(data);
            }
        }
    }

}
