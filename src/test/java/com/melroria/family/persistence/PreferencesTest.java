/*
 * Checks that Preferences.isLogin follows the stored token and that clear drops the account but
 * keeps the media base URL. After the token, student id and image URL are set, the store reports
 * logged in; after clear, it reports logged out with a null student id and the image URL
 * unchanged.
 */
package com.melroria.family.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login follows the stored token; logout forgets the account and keeps the device's settings. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void loginFollowsTheTokenAndClearLogsOut() {
        // Starts logged out, so the true below comes from the token set in between.
        assertFalse(Preferences.isLogin());
        Preferences.setToken("t1");
        Preferences.setStudentId("s1");
        Preferences.setImgUrl("http://media.test/img/");
        assertTrue(Preferences.isLogin());

        Preferences.clear();
        assertFalse(Preferences.isLogin());
        assertNull(Preferences.getStudentId());
        assertEquals("http://media.test/img/", Preferences.getImgUrl());
    }
}
