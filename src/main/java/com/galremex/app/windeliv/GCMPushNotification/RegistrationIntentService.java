/*
 * Runs on the IntentService worker thread. It fetches the instance-ID token for SENDER_ID, then
 * posts a RequestUpdateGCMID to the main-thread bus. That request carries the saved user id, the
 * session token and the new push token. Last, it records in the default preferences whether these
 * steps finished. An exception from the fetch or the post sets SENT_TOKEN_TO_SERVER to false.
 */
package com.galremex.app.windeliv.GCMPushNotification;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galremex.app.windeliv.Events.RequestUpdateGCMID;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's push token and sends it to the server as the user's gcm_id.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    // the push project's sender id
    private static final String SENDER_ID = "windeliv";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks on the network, which is why it is called here on the worker thread
            // and not on the UI thread.
            String token = InstanceID.getInstance(this)
                    .getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            MainThreadBusProvider.getInstance().post(new RequestUpdateGCMID(
                    SharedPreferencesUtility.getUserId(this), SharedPreferencesUtility.getToken(this), token));
            // true only means the request was posted to the bus; it says nothing about whether the
            // server accepted the id.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
    }
}
