/*
 * Carries an image as a Bitmap, as a source Uri, or as a path with save and source Uris, plus an
 * optional url string.
 */
package com.galremex.app.windeliv.Events;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

public class RequestBitmap implements Serializable {
    public Uri mImageUri;
    public String mImagePath;
    public Uri mSaveUri;
    public Bitmap bitmap;
    private String url;

    public RequestBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RequestBitmap(Uri mImageUri) {
        this.mImageUri = mImageUri;
    }

    /**
     * Sets url to null explicitly; the other two constructors also leave it null, through the
     * default value.
     */
    public RequestBitmap(String mImagePath, Uri mSaveUri, Uri mImageUri) {
        this.mImagePath = mImagePath;
        this.mSaveUri = mSaveUri;
        this.mImageUri = mImageUri;
        this.url = null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
