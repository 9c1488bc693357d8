/*
 * Holds two public string constants so code that shares them spells each value the same way.
 */
package com.galremex.app.windeliv.GCMPushNotification;

public class QuickstartPreferences {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
