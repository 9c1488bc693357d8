package com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.searchBox;

/**
 * A chosen search result: the place's address text and its position as "lat,lng".
 */
public class SearchResult {
    private String title;
    /**
     * "lat,lng" as SearchBox joins it, e.g. "10.5,106.25", with no space after the comma.
     */
    private String latlng;

    public SearchResult(String title, String latlng) {
        this.title = title;
        this.latlng = latlng;
    }

    public String getTitle() {
        return title;
    }

    public String getLatlng() {
        return latlng;
    }
}
