package com.galremex.app.windeliv.Services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.galremex.app.windeliv.Util.NVS;

import java.util.List;
import java.util.Locale;

/**
 * Turns the location it is given into an address with the Geocoder and hands it back through the
 * caller's ResultReceiver: the lines of the address joined by newlines, or an error text.
 */
public class FetchAddressIntentService extends IntentService {

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(NVS.RECEIVER);
        Location location = intent.getParcelableExtra(NVS.LOCATION_DATA_EXTRA);
        if (receiver == null) {
            return;
        }
        String message;
        int result = NVS.FAILURE_RESULT;
        if (location == null) {
            message = "No location";
        } else {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses == null || addresses.isEmpty()) {
                    message = "No address found";
                } else {
                    Address address = addresses.get(0);
                    StringBuilder lines = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0) {
                            lines.append("\n");
                        }
                        lines.append(address.getAddressLine(i));
                    }
                    message = lines.toString();
                    result = NVS.SUCCESS_RESULT;
                }
            } catch (Exception e) {
                message = "Geocoder unavailable";
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(NVS.RESULT_DATA_KEY, message);
        receiver.send(result, bundle);
    }
}
