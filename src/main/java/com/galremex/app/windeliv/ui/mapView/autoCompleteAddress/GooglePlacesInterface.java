/*
 * Declares three asynchronous GET calls for place autocomplete, place details and reverse
 * geocoding, which Retrofit turns into a client. Each call returns nothing and hands the raw JSON
 * reply, as a Gson JsonElement, to the Callback passed last, which leaves parsing to the caller.
 */
package com.galremex.app.windeliv.ui.mapView.autoCompleteAddress;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GooglePlacesInterface {

    /**
     * output_type fills the last path segment, so the caller picks the reply format; radius is a
     * primitive int, so it is always sent.
     */
    @GET("/place/autocomplete/{output_type}")
    void listPlaces(@Path("output_type") String output_type,
                    @Query("location") String location,
                    @Query("radius") int radius,
                    @Query("input") String input,
                    @Query("language") String language,
                    @Query("key") String key,
                    Callback<JsonElement> callback);

    // call API location
    @GET("/place/details/{output_type}")
    void listPlacesLocation(@Path("output_type") String output,
                            @Query("placeid") String placeid,
                            @Query("key") String key,
                            Callback<JsonElement> callback);

    // call API getAddress
    @GET("/geocode/{output_type}")
    void getAddress(@Path("output_type") String output,
                    @Query("sensor") boolean sensor,
                    @Query("latlng") String latlng,
                    @Query("language") String language,
                    @Query("key") String key,
                    Callback<JsonElement> callback);
}
