/*
 * Reads and writes rows of imageCollect_table through a ContentResolver, using the URI built from
 * DBHelper.VISIT_DB_URL. Every call therefore goes to the provider serving that URI rather than
 * opening the database directly. Rows are matched by key for update, lookup and delete, or by type
 * to list keys.
 */
package com.melroria.family.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.melroria.family.model.ImageCollectTable;

import java.util.ArrayList;

public class DataOper {

    private static Uri uri = Uri.parse(DBHelper.VISIT_DB_URL + "/imageCollect_table");

    //插入
    public static void insertCollectTable(ContentResolver cr, ImageCollectTable mBean) {
        // A null bean is ignored; the id column is never set here.
        if (mBean == null) {
            return;
        }

        Log.v("dataoper123", "inserter===1===" + mBean.getName());
        Log.v("dataoper123", "inserter===2===" + mBean.getKey());
        ContentValues values = new ContentValues();
        values.put("name", mBean.getName());
        values.put("key", mBean.getKey());
        values.put("type", mBean.getType());
        values.put("version", mBean.getVersion());
        cr.insert(uri, values);
        System.out.println("llll--Uri:" + uri);
    }

    //按key修改name和version
    public static void updateCollectTable(ContentResolver cr, ImageCollectTable mBean) {
        // Only name and version change, in every row whose key matches.
        String[] idArray = new String[]{String.valueOf(mBean.getKey())};
        ContentValues values = new ContentValues();
        values.put("name", mBean.getName());
        values.put("version", mBean.getVersion());
        cr.update(uri, values, "key=?", idArray);
    }

    //查询 key 是否存在
    public static boolean checkExistID(ContentResolver cr, String key) {
        Cursor cursor = null;
        // String.valueOf turns a null key into the text "null", which is then matched literally
        // rather than as SQL NULL.
        String[] idArray = new String[]{String.valueOf(key)};
        cursor = cr.query(uri, null, "key=?", idArray, null);
        Log.v("dataoper123", "dataoper===3===" + key);
        Log.v("dataoper123", "dataoper===4===" + cursor);
        // A null cursor counts as not found.
        if (cursor != null) {
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            return exists;
        }
        return false;
    }


    //删除
    public static void deleItem(ContentResolver cr, String key) {
        String[] idArray = new String[]{String.valueOf(key)};
        cr.delete(uri, "key=?", idArray);
    }

    //检查版本号
    public static boolean CheckVersion(ContentResolver cr, String key, int versionNo) {
        Cursor cursor = null;
        int version = -1;
        String[] idArray = new String[]{String.valueOf(key)};
        cursor = cr.query(uri, null, "key=?", idArray, null);
        Log.v("key***", "name==" + key);
        Log.v("key***", "cursor==" + cursor);
        Log.v("key***", "cursor.getColumnCount()()==" + (cursor == null ? -1 : cursor.getColumnCount()));
        // If several rows share the key, the last row's version wins.
        while (cursor != null && cursor.moveToNext()) {
            int versionColumn = cursor.getColumnIndex("version");
            // The TEXT value is converted by SQLite, so "3" reads as 3.
            version = cursor.getInt(versionColumn);
            Log.v("key***", "key==" + version);
        }
        if (cursor != null)
            cursor.close();
        // True only when a row was found and its version is at least versionNo: a stored 3 against
        // 2 gives true, while no row leaves -1 and gives false.
        if (version != -1 && version >= versionNo) {
            return true;
        }
        return false;
    }

    //通过key查询name
    public static String queryKey(ContentResolver cr, String key) {
        Cursor cursor = null;
        // Returns "" when no row matches, and the last matching row's name otherwise.
        String name = "";
        String[] idArray = new String[]{String.valueOf(key)};
        cursor = cr.query(uri, null, "key=?", idArray, null);
        Log.v("key***", "name==" + key);
        Log.v("key***", "cursor==" + cursor);
        Log.v("key***", "cursor.getColumnCount()()==" + (cursor == null ? -1 : cursor.getColumnCount()));
        while (cursor != null && cursor.moveToNext()) {
            int nameColumn = cursor.getColumnIndex("name");
            name = cursor.getString(nameColumn);
            Log.v("key***", "key==" + name);
        }
        if (cursor != null)
            cursor.close();
        return name;
    }

    //通过type查询key
    public static ArrayList<String> queryType(ContentResolver cr, int type) {
        Cursor cursor = null;
        ArrayList<String> arr = new ArrayList<String>();
        String[] idArray = new String[]{String.valueOf(type)};
        cursor = cr.query(uri, null, "type=?", idArray, null);
        while (cursor != null && cursor.moveToNext()) {
            int keyColumn = cursor.getColumnIndex("key");
            arr.add(cursor.getString(keyColumn));
            Log.v("key***", "key==" + cursor.getString(keyColumn));
        }
        if (cursor != null)
            cursor.close();
        return arr;
    }
}
