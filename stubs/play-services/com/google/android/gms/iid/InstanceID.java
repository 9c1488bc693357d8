// Stand-in for the Google Play services class com.google.android.gms.iid.InstanceID.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/** Tokens are made on the device and kept per install; nothing goes over the network. */
public class InstanceID {

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /** The same token for the same sender and scope until the app is reinstalled. */
    public String getToken(String authorizedEntity, String scope, Bundle extras)
            throws IOException {
        // Ignores extras and never throws IOException, unlike Play services.
        String key = authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }
}
