/*
 * Exposes one SQLite table through a ContentProvider. Each of query, insert, update, delete and
 * getType first checks that the uri matches the table path exactly and throws
 * IllegalArgumentException otherwise. Each data call then gets the database through
 * DBHelper.getInstance. The three write methods call notifyChange on the uri, so cursors that
 * query registered on it are told to reload.
 */
package com.melroria.family.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves content://com.melroria.family.model/imageCollect_table from DBHelper's collect.db, for
 * DataOper.
 */
public class CollectProvider extends ContentProvider {

    private static final String AUTHORITY = "com.melroria.family.model";
    private static final String TABLE = "imageCollect_table";
    /**
     * The match code for the bare table path. UriMatcher returns NO_MATCH for any other uri.
     */
    private static final int COLLECT = 1;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE, COLLECT);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static void checkUri(Uri uri) {
        if (MATCHER.match(uri) != COLLECT) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private DBHelper helper() {
        return DBHelper.getInstance(getContext());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        checkUri(uri);
        Cursor cursor = helper().getReadableDatabase()
                .query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the uri, so notifyChange from insert, update or delete reaches
        // whoever holds it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        long id = helper().getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned uri is the table uri with the id appended, for example id 7 gives
        // .../imageCollect_table/7.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        // A null selection deletes every row. Observers are notified even when the count is 0.
        int count = helper().getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = helper().getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
