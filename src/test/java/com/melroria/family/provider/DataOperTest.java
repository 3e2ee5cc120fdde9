/*
 * Exercises DataOper's cache rows in the content provider: each row is keyed by request URL and
 * holds JSON in its name field plus a version number. The test inserts a row at version 3, checks
 * existence, version match and the stored JSON, updates the row to version 4, queries by type 0,
 * and deletes it.
 */
package com.melroria.family.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.melroria.family.AppHost;
import com.melroria.family.model.ImageCollectTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu and page cache that the main screen and its pages read before the network. */
@RunWith(RobolectricTestRunner.class)
public class DataOperTest {

    private static final String KEY = "http://127.0.0.1/dz/app/page/menu/all?linkType=2";

    /**
     * Builds a row for KEY with the JSON in the name field and type 0, the type that queryType
     * reads below.
     */
    private static ImageCollectTable row(String json, int version) {
        ImageCollectTable table = new ImageCollectTable();
        table.setKey(KEY);
        table.setName(json);
        table.setType(0);
        table.setVersion(version);
        return table;
    }

    @Test
    public void cachedJsonIsServedWhileItsVersionHolds() {
        AppHost.clearCache();
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        assertFalse(DataOper.checkExistID(cr, KEY));
        // With no row present, CheckVersion is false for any version, here 0.
        assertFalse(DataOper.CheckVersion(cr, KEY, 0));

        DataOper.insertCollectTable(cr, row("{\"data\":[1]}", 3));
        assertTrue(DataOper.checkExistID(cr, KEY));
        assertTrue(DataOper.CheckVersion(cr, KEY, 3));
        // Versions must match exactly: stored 3 against asked 4 gives false, which tells the
        // caller to fetch again.
        assertFalse(DataOper.CheckVersion(cr, KEY, 4));
        assertEquals("{\"data\":[1]}", DataOper.queryKey(cr, KEY));

        DataOper.updateCollectTable(cr, row("{\"data\":[2]}", 4));
        assertTrue(DataOper.CheckVersion(cr, KEY, 4));
        assertEquals("{\"data\":[2]}", DataOper.queryKey(cr, KEY));
        // The update replaced the row instead of adding one, so type 0 holds a single row.
        assertEquals(1, DataOper.queryType(cr, 0).size());

        DataOper.deleItem(cr, KEY);
        assertFalse(DataOper.checkExistID(cr, KEY));
    }
}
