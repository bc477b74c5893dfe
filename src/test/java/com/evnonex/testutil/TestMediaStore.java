/*
 * A ContentProvider registered under MediaStore.AUTHORITY that keeps pictures as files. insert
 * hands back a new id under the given URI, openFile creates or opens the file for that id, and
 * delete removes it. Queries return an empty cursor, and updates change nothing.
 */
package com.evnonex.testutil;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's MediaStore, which Robolectric lacks: each inserted picture is a file in the app's cache folder.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Registers the store for the "media" authority; call before the code under test saves a picture.
     */
    public static void install() {
        // Robolectric builds the provider and registers it for that authority, so the test's
        // content resolver reaches it.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    private File fileOf(Uri uri) {
        File folder = new File(getContext().getCacheDir(), "mediastore");
        folder.mkdirs();
        // The file is named after the last path segment, the id that insert appended, so every URI
        // carrying that id maps to the same file.
        return new File(folder, uri.getLastPathSegment() + ".jpg");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The id is the current nanosecond clock; no file exists until openFile writes one.
        return ContentUris.withAppendedId(uri, System.nanoTime());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            File file = fileOf(uri);
            // Any mode containing "w" becomes "rwt", which creates the file if needed and empties
            // it. Opening a missing file read-only fails, and the error comes back as
            // IllegalArgumentException.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode.contains("w") ? "rwt" : mode));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Holds no rows, only the requested columns, or _ID when none are given.
        return new MatrixCursor(projection == null ? new String[]{MediaStore.Images.Media._ID} : projection);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 when a file was removed and 0 when there was none.
        return fileOf(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
