/*
 * Reads only the bounds first, doubles the sample size while halving once more still keeps both
 * sides at or above the request, then decodes once at that size.
 */
package com.galremex.app.windeliv.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file at a power-of-two sample size no smaller than the requested size.
 */
public class ImageResizer {

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: a 4000x3000 file with a request of 800x600 goes 1 → 2 (2000x1500) → 4
        // (1000x750) and stops, since 4000/8 = 500 < 800; inSampleSize is 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
