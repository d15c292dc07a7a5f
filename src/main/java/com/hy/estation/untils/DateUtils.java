/*
 * Formats epoch milliseconds as year-month-day text in the default locale and time zone, e.g. 0 in
 * a UTC zone gives 1970-01-01.
 */
package com.hy.estation.untils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 毫秒转日期, yyyy-MM-dd
     */
    public static String getTimeToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
