/*
 * A collapsible address search bar: closed, it shows one label; open, it shows a query field, a
 * close control and a suggestion list. Text changes are debounced on the view's Handler through
 * the single query Runnable, which calls autocomplete. The Places reply fills adapter and placeIds
 * together, so row i of the list and placeIds[i] always describe the same prediction. A tapped row
 * starts a details lookup. On success the bar shows that address, closeSearch is called, and a
 * SearchResult with the coordinates is posted on Base's bus. Both requests use one Retrofit
 * GooglePlacesInterface built per view from the google_api_url string.
 */
package com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.searchBox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.Base;
import com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.GooglePlacesInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Address search bar of the map screen. Closed, it shows the current address (setLogoText); a tap
 * opens the query field. Typing asks the Places autocomplete service, a tapped suggestion is
 * looked up in Places details and posted on Base's bus as a SearchResult, then the bar closes
 * showing that address. Used in layouts, so it has the (Context, AttributeSet) constructor.
 */
public class SearchBox extends LinearLayout {
    /**
     * Sent as the key parameter of both the autocomplete and the details request.
     */
    private static final String KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    private TextView logo, close;
    private EditText input;
    private ListView results;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to adapter: index i holds the place id of the suggestion shown in row i. show
     * clears and refills both in the same loop, so their lengths stay equal.
     */
    private List<String> placeIds = new ArrayList<>();
    private GooglePlacesInterface places;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks(query) can cancel whichever run is pending. It reads
     * the input when it runs, not when it is posted, so it always searches for the latest text.
     */
    private Runnable query = new Runnable() {
        @Override
        public void run() {
            autocomplete(input.getText().toString().trim());
        }
    };

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_search_box, this);
        logo = (TextView) findViewById(R.id.search_logo);
        input = (EditText) findViewById(R.id.search_input);
        close = (TextView) findViewById(R.id.search_close);
        results = (ListView) findViewById(R.id.search_results);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        results.setAdapter(adapter);
        // Built once per SearchBox from the endpoint in resources; listPlaces and
        // listPlacesLocation are its asynchronous calls.
        places = new RestAdapter.Builder().setEndpoint(context.getString(R.string.google_api_url))
                .build().create(GooglePlacesInterface.class);

        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One request per pause in typing rather than per key.
                handler.removeCallbacks(query);
                // Example: three keys typed 100 ms apart cancel the two earlier posts, so one
                // request is sent 300 ms after the third key.
                handler.postDelayed(query, 300);
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action searches at once and drops the pending delayed run, so the
                // same text is not sent twice. Returning true marks the action as handled.
                handler.removeCallbacks(query);
                autocomplete(input.getText().toString().trim());
                return true;
            }
        });
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows and placeIds share indices, so position selects the matching id. The row's
                // description text becomes the result's title.
                choose(adapter.getItem(position), placeIds.get(position));
            }
        });
    }

    /** Shows text (the current address) in the closed bar. */
    public void setLogoText(String text) {
        logo.setText(text);
    }

    private void openSearch() {
        logo.setVisibility(GONE);
        input.setVisibility(VISIBLE);
        close.setVisibility(VISIBLE);
        results.setVisibility(VISIBLE);
        input.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(input, 0);
        // The list fades in from transparent to opaque over 250 ms.
        ObjectAnimator.ofFloat(results, "alpha", 0f, 1f).setDuration(250).start();
    }

    /** The opening animation played backwards, then the closed bar. */
    private void closeSearch() {
        // Cancels a pending debounced query, so no autocomplete request starts after the bar
        // begins closing.
        handler.removeCallbacks(query);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(results, "alpha", 0f, 1f).setDuration(250);
        animator.setInterpolator(new ReverseInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                results.setVisibility(GONE);
                // Alpha is restored while the list is hidden, so it is fully visible the next time
                // openSearch sets it VISIBLE. The views switch only after the fade has finished.
                results.setAlpha(1f);
                input.setVisibility(GONE);
                close.setVisibility(GONE);
                logo.setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    private void autocomplete(final String text) {
        // Empty or all-space text clears the suggestions locally and sends no request.
        if (text.length() == 0) {
            show(new JsonArray());
            return;
        }
        // Biased towards the saved position, when there is one; a null location is left out.
        String location = SharedPreferencesUtility.getLocation(getContext()).replace(" ", "");
        // Spaces are stripped from the saved position, so "10.5, 20.25" is sent as "10.5,20.25",
        // with a radius of 50000. The device's language code asks for predictions in that
        // language.
        places.listPlaces("json", location.length() == 0 ? null : location, 50000, text,
                Locale.getDefault().getLanguage(), KEY, new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement json, Response response) {
                        // An answer to an older text is dropped.
                        if (!text.equals(input.getText().toString().trim())) {
                            return;
                        }
                        JsonArray predictions = json.getAsJsonObject().getAsJsonArray("predictions");
                        // A reply without a predictions array empties the list rather than keeping
                        // old rows.
                        show(predictions == null ? new JsonArray() : predictions);
                    }

                    // On failure nothing changes; the current suggestions stay as they were.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    private void show(JsonArray predictions) {
        // ArrayAdapter notifies its list on clear and on each add by default, so the rows follow
        // the loop below.
        adapter.clear();
        placeIds.clear();
        for (JsonElement e : predictions) {
            JsonObject p = e.getAsJsonObject();
            // Each prediction is read for the place_id and description strings, and the two lists
            // gain one entry each per prediction.
            placeIds.add(p.get("place_id").getAsString());
            adapter.add(p.get("description").getAsString());
        }
    }

    private void choose(final String title, String placeId) {
        // The title comes from the tapped row; the details reply is used only for its coordinates.
        places.listPlacesLocation("json", placeId, KEY, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement json, Response response) {
                JsonObject result = json.getAsJsonObject().getAsJsonObject("result");
                // A reply without a result object leaves the bar open and posts nothing.
                if (result == null) {
                    return;
                }
                JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
                setLogoText(title);
                closeSearch();
                // latlng is built from the two doubles with a comma between them; lat 10.5 and lng
                // 106.25 give "10.5,106.25".
                Base.getInstance().post(new SearchResult(title,
                        location.get("lat").getAsDouble() + "," + location.get("lng").getAsDouble()));
            }

            // A failed details lookup leaves the bar open with its suggestions.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
