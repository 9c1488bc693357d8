/*
 * Answers media-store calls from a list of files, where row id N maps to the file at list index
 * N-1. Both insert and call go through row, which appends the file, builds a content URI under the
 * external images collection, and registers stream suppliers with Robolectric's
 * ShadowContentResolver so that reads and writes on that URI reach the file. query returns that
 * file's path in the DATA column. update, delete and getType answer fixed values and do not touch
 * the list.
 */
package com.galremex.app.windeliv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Stand-in for the device's media provider (MediaStore), which the host lacks: each image row is a file. */
public class MediaStandIn extends ContentProvider {
    /**
     * Index i holds the file of row id i+1. Files are only ever appended, so an id, once given,
     * keeps pointing at the same file.
     */
    private final List<File> files = new ArrayList<>();

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
    @Override public int delete(Uri uri, String s, String[] a) { return 1; }
    @Override public Uri insert(Uri uri, ContentValues values) {
        // The name uses the count before the add, so the first insert makes media0.jpg in the
        // cache directory and gets row id 1.
        return row(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
    }
    /** scan_file (a camera's file output): the file becomes a row. */
    @Override public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // arg is taken as the path of the file to register; the new row URI goes back under
        // Intent.EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, row(new File(arg)));
        return out;
    }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // The row id minus one indexes the list, so id 3 reads the third file; an id of 0 or above
        // the count throws IndexOutOfBoundsException.
        c.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1).getPath()});
        return c;
    }
    private Uri row(final File f) {
        files.add(f);
        // The id is the size after the add, which makes ids 1-based and consecutive.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        ShadowContentResolver r = shadowOf(getContext().getContentResolver());
        // Each open builds a new stream on the file; an IOException (for example a missing file on
        // read) is rethrown unchecked.
        r.registerOutputStreamSupplier(row, () -> { try { return new FileOutputStream(f); } catch (IOException e) { throw new UncheckedIOException(e); } });
        r.registerInputStreamSupplier(row, () -> { try { return new FileInputStream(f); } catch (IOException e) { throw new UncheckedIOException(e); } });
        return row;
    }
}
