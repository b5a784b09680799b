/*
 * Serves the "media" authority for the tests. insert hands back the given Uri with the next id
 * appended, and openFile maps any Uri to a file named "media-" plus its last path segment in
 * java.io.tmpdir. Whatever the screen writes through that Uri can then be read through file(uri).
 * delete removes that file, update reports one row, query returns null and getType is always
 * image/png.
 */
package welsarex.fensator;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Test stand-in for the device's media store (authority "media"), which Robolectric lacks: an
 * inserted image gets a content Uri whose data is written to a file in the cache.
 */
public class MediaProvider extends ContentProvider {
    /**
     * Counts per provider instance from 1, so inserts get ids 1, 2, 3 in order.
     */
    private long nextId = 1;

    /**
     * For example, a Uri ending in "/5" maps to media-5 in the temp directory.
     */
    static File file(Uri uri) {
        return new File(System.getProperty("java.io.tmpdir"), "media-" + uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns mode strings such as "w" or "rw" into open flags; write modes include
        // create and truncate, so writing to a new Uri makes its file.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }
}
