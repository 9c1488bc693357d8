/*
 * Reads a ResultReceiver and a Location from the intent extras. It then starts an asynchronous
 * geocode request using the latitude and longitude joined by a comma, plus the device's language.
 * Every outcome goes back through send, which puts the message under NVS.RESULT_DATA_KEY and uses
 * SUCCESS_RESULT or FAILURE_RESULT as the result code. A new RestAdapter is built for each intent.
 */
package com.galremex.app.windeliv.Services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.GooglePlacesInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns the location it is given into an address with the Google geocode web service
 * (GooglePlacesInterface.getAddress) and hands it back through the caller's ResultReceiver: the
 * first result's formatted address, or an error text.
 */
public class FetchAddressIntentService extends IntentService {

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final ResultReceiver receiver = intent.getParcelableExtra(NVS.RECEIVER);
        Location location = intent.getParcelableExtra(NVS.LOCATION_DATA_EXTRA);
        // Without a receiver there is nowhere to report to, so the intent is dropped with no
        // result.
        if (receiver == null) {
            return;
        }
        if (location == null) {
            send(receiver, NVS.FAILURE_RESULT, "No location");
            return;
        }
        // The call is asynchronous: onHandleIntent returns before the reply arrives, and the
        // callback runs on the thread Retrofit delivers callbacks to.
        new RestAdapter.Builder().setEndpoint(getString(R.string.google_api_url)).build()
                .create(GooglePlacesInterface.class)
                .getAddress("json", true, location.getLatitude() + "," + location.getLongitude(),
                        Locale.getDefault().getLanguage(), "YOUR_GOOGLE_MAPS_API_KEY", new Callback<JsonElement>() {
                            @Override
                            public void success(JsonElement json, Response response) {
                                JsonArray results = json.getAsJsonObject().getAsJsonArray("results");
                                // An absent or empty results array counts as no address. Otherwise
                                // only the first entry's formatted_address is returned.
                                if (results == null || results.size() == 0) {
                                    send(receiver, NVS.FAILURE_RESULT, "No address found");
                                } else {
                                    send(receiver, NVS.SUCCESS_RESULT, results.get(0).getAsJsonObject()
                                            .get("formatted_address").getAsString());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Any Retrofit failure, network or conversion, maps to the same
                                // failure text.
                                send(receiver, NVS.FAILURE_RESULT, "Geocoder unavailable");
                            }
                        });
    }

    private static void send(ResultReceiver receiver, int result, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(NVS.RESULT_DATA_KEY, message);
        receiver.send(result, bundle);
    }
}
