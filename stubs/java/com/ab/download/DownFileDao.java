package com.ab.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for andbase's DownFileDao: the database of files being downloaded, one row a url.
 */
public class DownFileDao extends SQLiteOpenHelper {
    private static final String TABLE = "down_file";
    private static final String COLUMN_URL = "down_url";

    public DownFileDao(Context context) {
        super(context, "andbase_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_URL + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void delete(String downUrl) {
        getWritableDatabase().delete(TABLE, COLUMN_URL + " = ?", new String[]{downUrl});
    }

    public void update(DownFile downFile) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, downFile.getDownUrl());
        getWritableDatabase().replace(TABLE, null, values);
    }
}
