/*
 * Retrofit interface for the Google Distance Matrix JSON endpoint: origins, destinations, travel
 * mode and API key go in as query parameters, and the raw JSON reply comes back to the callback.
 */
package com.galremex.app.windeliv.fragment;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

interface GoogleDistanceMatrixAPI {
    @GET("/distancematrix/json")
    public void getDistance(
            @Query("origins") String origins,
            @Query("destinations") String destinations,
            @Query("mode") String mode,
            @Query("key") String key,
            Callback<JsonElement> callback);
}
