/*
 * Serves a test's video rows to any ContentResolver query on the MediaStore authority from an
 * in-memory SQLite table. install registers the provider through Robolectric, which runs onCreate
 * to build the table, and then writes the rows straight into that table. query hands the caller's
 * projection, selection, arguments and order to SQLite unchanged. Inserts, updates and deletes
 * that come through the resolver change nothing, so install is the only way rows get in.
 */
package com.dorrobex.tencent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The host's MediaStore videos for a test: a provider on the "media" authority over an in-memory
 * table, so that the album screen's selection and order run as SQL.
 */
public class VideoStore extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the store with rows of path, name, duration (ms) and date added. */
    public static void install(Object[][] rows) {
        // Robolectric builds the provider and runs its onCreate here, so db and its table exist
        // before the inserts below.
        VideoStore store = Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        for (Object[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, (String) row[0]);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, (String) row[1]);
            // Duration and date added must be boxed Longs, such as 5000L for five seconds; an
            // Integer in the row throws ClassCastException at this cast.
            values.put(MediaStore.Video.Media.DURATION, (Long) row[2]);
            values.put(MediaStore.Video.Media.DATE_ADDED, (Long) row[3]);
            store.db.insert("video", null, values);
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives only as long as this provider object.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_data TEXT, _display_name TEXT, duration INTEGER, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The uri is ignored, so every uri under the authority reads the same table; there is no
        // grouping or having clause.
        return db.query("video", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns null and stores nothing, so rows that arrive through the resolver never show up
        // in queries.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
