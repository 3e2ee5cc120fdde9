/*
 * Opens the local SQLite file collect.db at schema version 1 and creates its one table,
 * imageCollect_table, on first open, through a single shared instance.
 */
package com.melroria.family.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static int VERSION_CODE = 1;// 版本
    /**
     * Base content URI; DataOper appends the table name to it.
     */
    public static String VISIT_DB_URL = "content://com.melroria.family.model";

    Context cont;
    private static DBHelper mSingleInstance = null;

    private DBHelper(Context context) {
        super(context, "collect.db", null, VERSION_CODE);
        cont = context;
    }

    /**
     * The first caller's context is the one kept; later calls return that instance and ignore
     * their argument.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (null == mSingleInstance) {
            mSingleInstance = new DBHelper(context);
        }
        return mSingleInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // version is declared TEXT, although DataOper reads it with getInt.
        String
            CREATE_TABLE =
            "CREATE TABLE imageCollect_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, "
                +
                "key TEXT, version TEXT, type INTEGER, name TEXT);";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int j) {
    }
}
