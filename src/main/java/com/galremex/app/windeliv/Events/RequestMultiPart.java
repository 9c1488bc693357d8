/*
 * Wraps one Bitmap, set by the constructor and returned unchanged by getBitmap.
 */
package com.galremex.app.windeliv.Events;

import android.graphics.Bitmap;

public class RequestMultiPart {
    private Bitmap bitmap;

    public RequestMultiPart(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
