// Stand-in for the Google Play services class com.google.android.gms.common.api.Api.
package com.google.android.gms.common.api;

public final class Api {
}
