package com.melroria.family.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The baby's birthday shown in the lunar calendar. */
@RunWith(RobolectricTestRunner.class)
public class LanurTest {

    @Test
    public void springFestival2018IsTheFirstDayOfWuXu() {
        Calendar day = Calendar.getInstance();
        day.set(2018, Calendar.FEBRUARY, 16, 12, 0, 0);
        Lanur lunar = new Lanur(day);
        assertEquals("戊戌", lunar.cyclical());
        assertEquals("正月初一", lunar.toString());
    }
}
