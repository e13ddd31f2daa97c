/*
 * Formats the current time with a caller's pattern, in the US locale so month and day names do not
 * follow the device language.
 */
package com.ky.com.usdk.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static DateUtil newInstance() {
        return new DateUtil();
    }

    public String getCurrentDateFormat(String pattern) {
        // Each call builds its own formatter, so calls from different threads share none.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
