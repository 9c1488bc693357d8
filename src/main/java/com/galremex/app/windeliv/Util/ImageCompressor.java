/*
 * Loads an image file downsampled toward 612 by 612 through ImageResizer and rotates it to match
 * its EXIF orientation tag. It then re-encodes it as JPEG at falling quality until the result fits
 * a kilobyte limit.
 */
package com.galremex.app.windeliv.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageCompressor {
    /**
     * Target size handed to ImageResizer.decodeSampledBitmapFromFile; the decoded bitmap's exact
     * size depends on that method.
     */
    public static final int REQ_WIDTH = 612;
    public static final int REQ_HEIGHT = 612;
    /**
     * Returns the JPEG stream, or null when no quality down to zero fits MaximumSize kilobytes. A
     * file already within the limit is still encoded once, at quality 100.
     */
    public static ByteArrayOutputStream compressBitmapFromFile(String imagePath, int MaximumSize) {

        File file = new File(imagePath);
        long size = file.length() / 1024;
        int compressToSize = 100;
        ByteArrayOutputStream stream = null;

        Bitmap bm = ImageResizer.decodeSampledBitmapFromFile(imagePath, REQ_WIDTH, REQ_HEIGHT);
        bm = imageOreintationValidator(bm, imagePath);
        // lower the JPEG quality step by step until the output fits in MaximumSize kilobytes
        while ((stream == null || size > MaximumSize) && compressToSize > 0) {
            stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, compressToSize, stream);
            size = stream.size() / 1024;
            // The quality step depends on the current quality. While output stays oversized,
            // quality falls by 20 down to 20, then by 10. For example, the tries run 100, 80, 60,
            // 40, 20, 10, after which quality reaches 0 and the loop ends. The integer division
            // means MaximumSize must be positive.
            if (compressToSize >= 10) {
                if (size / MaximumSize < 1) {
                    compressToSize = compressToSize - 10;
                } else if (compressToSize > 20) {
                    compressToSize = compressToSize - 20;
                } else {
                    compressToSize = compressToSize - 10;
                }
            } else {
                compressToSize--;
            }
        }

        // The last attempt can still be too large, which is why the limit is checked again after
        // the loop.
        if (size > MaximumSize) {
            stream = null;
        }
        return stream;

    }

    /**
     * Rotates only for the 90, 180 and 270 orientation tags; every other tag value leaves the
     * bitmap as it is. If the EXIF data can't be read, the IOException is logged and the unrotated
     * bitmap is returned.
     */
    public static Bitmap imageOreintationValidator(Bitmap bitmap, String path) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a rotated, filtered copy of the whole source bitmap, and returns null if that
     * allocation throws OutOfMemoryError.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        return bitmap;
    }
}
