/*
 * Checks TimeUtil.compare through a half-open date window in which the start is included and the
 * end excluded.
 */
package com.melroria.family.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The discount window: start <= systemTime < end, tested as !compare(now, start) && compare(now, end). */
public class TimeUtilTest {

    private static boolean inWindow(String now) {
        // compare(a, b) is true only when a is before b. Tracing "2018-02-01 00:00:00": compare
        // with the start is false, so !false holds; compare with the end is true, so the time is
        // in the window.
        return !TimeUtil.compare(now, "2018-02-01 00:00:00") && TimeUtil.compare(now, "2018-02-10 00:00:00");
    }

    @Test
    public void discountAppliesFromItsStartUntilBeforeItsEnd() {
        assertFalse(inWindow("2018-01-31 23:59:59"));
        assertTrue(inWindow("2018-02-01 00:00:00"));
        assertTrue(inWindow("2018-02-09 23:59:59"));
        // At the end instant, compare is false because the time is not before the end, so the time
        // is outside the window.
        assertFalse(inWindow("2018-02-10 00:00:00"));
        // A string that is not a date never counts as before.
        assertFalse(TimeUtil.compare("not a date", "2018-02-10 00:00:00"));
    }
}
