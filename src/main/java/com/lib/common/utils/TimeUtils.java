/*
 * Calendar-day checks in the device's default time zone.
 */
package com.lib.common.utils;

import java.util.Calendar;

/**
 * Calendar-day checks in the device's time zone.
 */
public class TimeUtils {

    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        // Year and day-of-year together identify a day; day-of-year alone would also match the
        // same date in another year.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
