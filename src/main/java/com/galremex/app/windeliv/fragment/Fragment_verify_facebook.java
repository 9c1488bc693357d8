/*
 * Lets a user verify a business by naming a Facebook page. The page's location comes from the
 * Graph API, or from geocoding its street address when coordinates are missing, and is compared
 * with the device's GPS position. onCreate captures the user id, token and device coordinates, and
 * asks the bus for a Graph access token, which OnSuccesGetAccessToken stores. The confirm button
 * chains the two Retrofit calls and posts a RequestVerifyFacebook whose flag says whether the page
 * lies within 200 metres. The nonActive field, set at that point, decides whether the later
 * ResponeUpdateUserInfo event refreshes stored user data and the menu.
 */
package com.galremex.app.windeliv.fragment;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.galremex.app.windeliv.Events.RequestAccessToken;
import com.galremex.app.windeliv.Events.RequestVerifyFacebook;
import com.galremex.app.windeliv.Events.ResponeAccessToken;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.location.GPSTracker;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class Fragment_verify_facebook extends Fragment {

    /**
     * Cast once in onCreate; supplies the event bus, fragment navigation and the left menu used
     * throughout.
     */
    private MainActivity mActivity;
    private Uri imageUri = null;
    /**
     * userid and token are read once in onCreate and sent unchanged with every verify request.
     */
    private int userid;
    private String token;
    private RestAdapter restAdapter,restAdapterFacebook;
    private GoogleLocationFromAddress locationFromAddress;
    private FacebookFanpageLocation facebookFanpageLocation;
    /**
     * Device coordinates are captured once in onCreate and never refreshed, so the distance check
     * uses where the device was when the screen was created.
     */
    private double deviceLat;
    private double deviceLng;
    private Location locationDevice;
    /**
     * True after the last verify request went out with flag 0; read by onSuccessVerifyImage to
     * skip the profile refresh. Starts false.
     */
    private boolean nonActive = false;
    private EditText edt_fanpage;
    private InputMethodManager imm;
    /**
     * Null until a ResponeAccessToken event arrives; passed as the access_token query parameter of
     * the Graph call.
     */
    private String access_token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity)getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // The provider string is only a label; distanceTo works from the latitude and longitude
        // set below.
        locationDevice = new Location("lo");
        deviceLat = GPSTracker.getInstance().getLatitude();
        deviceLng = GPSTracker.getInstance().getLongitude();
        locationDevice.setLatitude(deviceLat);
        locationDevice.setLongitude(deviceLng);
        // The reply is taken by OnSuccesGetAccessToken, which receives events only while the
        // fragment is registered on the bus, between onResume and onPause.
        mActivity.getBus().post(new RequestAccessToken());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_verify_facebook, container, false);
        LinearLayout layout_back = (LinearLayout)v.findViewById(R.id.layout_back);
        LinearLayout layout_confirm = (LinearLayout)v.findViewById(R.id.layout_confirm);
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.layout);
        edt_fanpage = (EditText)v.findViewById(R.id.edt_fanpage);
        // Kept in a field for hideKey, which closes the soft keyboard for the tapped view's
        // window.
        imm = (InputMethodManager)mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKey(view);
            }
        });
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });
        layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fanpage = edt_fanpage.getText().toString();
                if (!fanpage.equals("www.facebook.com/") && !fanpage.isEmpty()) {
                    // The page name follows the host, with or without a scheme, or is typed alone.
                    final String myFanpage = fanpage.toLowerCase().replaceFirst("^(\\w+://)?[^/]*/", "").split("/")[0];
                    // Asks the Graph API for the page named by the path, requesting only its
                    // location field.
                    facebookFanpageLocation.getLocationFanpage(myFanpage, "location", access_token, new Callback<JsonElement>() {
                        @Override
                        public void success(JsonElement jsonElement, Response response) {
                            if (getActivity() == null) return;   // the screen was left before the answer
                            JSONObject jsonObject = null;
                            try {
                                // The Gson element is turned back into text so org.json can parse
                                // it.
                                jsonObject = new JSONObject("" + jsonElement.getAsJsonObject());
                                // An error reply carries an "error" object. When it is absent,
                                // getJSONObject throws and the catch below handles the normal page
                                // answer, so the exception is the success branch.
                                JSONObject error = jsonObject.getJSONObject("error");
                                error.getInt("code");
                                Toast.makeText(getActivity(), getString(R.string.mess_fanpage_not_exists), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                try {
                                    // A page answer without "location" falls to the outer catch
                                    // and is reported as a missing page.
                                    final JSONObject location = jsonObject.getJSONObject("location");
                                    String address = null;
                                    try {
                                        // If any of street, latitude or longitude is missing, the
                                        // throw moves to geocoding. When street itself is missing,
                                        // address stays null and is geocoded as null.
                                        address = location.getString("street");
                                        double lat = location.getDouble("latitude");
                                        double lng = location.getDouble("longitude");
                                        Location locationDec = new Location("");
                                        locationDec.setLatitude(lat);
                                        locationDec.setLongitude(lng);
                                        // distanceTo returns metres. At 150 m the request goes out
                                        // with flag 1 and a success toast; at 250 m it goes out
                                        // with flag 0 and an error toast.
                                        if (locationDevice.distanceTo(locationDec) <= 200) {
                                            RequestVerifyFacebook request = new RequestVerifyFacebook(userid, token, lat, lng, deviceLat, deviceLng, address, 1, myFanpage);
                                            mActivity.getBus().post(request);
                                            // Cleared so the coming ResponeUpdateUserInfo is
                                            // applied.
                                            nonActive = false;
                                            Toast.makeText(mActivity, getString(R.string.verify_access), Toast.LENGTH_SHORT).show();
                                        } else {
                                            RequestVerifyFacebook request = new RequestVerifyFacebook(userid, token, lat, lng, deviceLat, deviceLng, address, 0, myFanpage);
                                            mActivity.getBus().post(request);
                                            // Set so the coming ResponeUpdateUserInfo is ignored.
                                            nonActive = true;
                                            Toast.makeText(mActivity, getString(R.string.mess_verify_error), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception ex) {
                                        // No usable coordinates on the page: geocode the street address instead
                                        locationFromAddress.getLocationFromAddress(address, new Callback<JsonElement>() {
                                            @Override
                                            public void success(JsonElement jsonElement, Response response) {
                                                if (getActivity() == null) return;
                                                JSONObject jsonObject = null;
                                                try {
                                                    jsonObject = new JSONObject("" + jsonElement.getAsJsonObject());
                                                    // Only the first geocoding result is used, and its
                                                    // formatted_address replaces the page's street in
                                                    // the request. Empty results make getJSONObject(0)
                                                    // throw, which shows the missing-page message.
                                                    String address = jsonObject.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                                                    Double lat = jsonObject.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                                                    Double lng = jsonObject.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                                                    Location locationDec = new Location("");
                                                    locationDec.setLatitude(lat);
                                                    locationDec.setLongitude(lng);
                                                    // Same 200-metre rule and flags as the Graph
                                                    // coordinates branch.
                                                    if (locationDevice.distanceTo(locationDec) <= 200) {
                                                        RequestVerifyFacebook request = new RequestVerifyFacebook(userid, token, lat, lng, deviceLat, deviceLng, address, 1, myFanpage);
                                                        mActivity.getBus().post(request);
                                                        nonActive = false;
                                        Toast.makeText(mActivity, getString(R.string.verify_access), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        RequestVerifyFacebook request = new RequestVerifyFacebook(userid, token, lat, lng, deviceLat, deviceLng, address, 0, myFanpage);
                                                        mActivity.getBus().post(request);
                                                        nonActive = true;
                                                        Toast.makeText(mActivity, getString(R.string.mess_verify_error), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                    Toast.makeText(mActivity, getString(R.string.mess_fanpage_not_exists), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError retrofitError) {
                                                // Skips the toast if the fragment has been detached
                                                // by the time the geocoding call fails.
                                                if (getActivity() != null)
                                                    Toast.makeText(mActivity, getString(R.string.loimang), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(getActivity(), getString(R.string.mess_fanpage_not_exists), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // Any Graph transport or HTTP failure is reported as a missing page,
                            // not as a network error.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getString(R.string.mess_fanpage_not_exists), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else
                    Toast.makeText(getActivity(), getString(R.string.msg_input_fanpage), Toast.LENGTH_SHORT).show();
            }

        });
        // Both adapters are built after the listeners are set, but they are only used when confirm
        // is clicked, after this method has returned.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.google_api_url))
                .build();

        locationFromAddress = restAdapter.create(GoogleLocationFromAddress.class);

        restAdapterFacebook = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.graph_api_url))
                .build();

        facebookFanpageLocation = restAdapterFacebook.create(FacebookFanpageLocation.class);
        return v;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Registration lets the @Subscribe methods receive events; it must be paired with the
        // unregister in onPause.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, events posted on the bus, including token replies and verify results, do
        // not reach this fragment.
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessVerifyImage(ResponeUpdateUserInfo respone) {
        // Skipped when the last verify request went out with flag 0.
        if (!nonActive) {
            SharedPreferencesUtility.saveActivated(mActivity, respone.getMsg().getActivated());

            mActivity.removeToFragment();
            // Local databases are wiped before createUser below, so only the returned user's
            // record remains.
            BaseApplication.getInstance().deleteAllDatabases();
            // Set before the menu setup, which reads the account type back through getUserData.
            BaseApplication.getInstance().setUserData(respone.getMsg());
            UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);
            userHanler.createUser(respone.getMsg());
            mActivity.setupMenuLeft(respone.getMsg(), BaseApplication.getInstance().getUserData().getAccount_type());
            mActivity.setSelectedItemMenu(-2);
        }
    }

    @Subscribe
    public void OnSuccesGetAccessToken(ResponeAccessToken respone) {
            // Overwrites any earlier token; later Graph lookups use the newest one.
            access_token = respone.msg.access_token;
    }

    public void hideKey(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Retrofit interface for the geocoding service at R.string.google_api_url. A void return with
     * a Callback makes the call asynchronous.
     */
    interface GoogleLocationFromAddress{

        @GET("/geocode/json")
        void getLocationFromAddress(@Query("address") String address,
                                    Callback<JsonElement> cb);
    }

    /**
     * Retrofit interface for the Graph API at R.string.graph_api_url. The page name is the whole
     * path, and fields limits the reply.
     */
    interface FacebookFanpageLocation{

        @GET("/{fanpage}")
        void getLocationFanpage(@Path("fanpage") String fanpage, @Query("fields") String fields, @Query("access_token") String access_token, Callback<JsonElement> cb);
    }
}
