package com.lorrivex.sharedll;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time helpers.
 */
public class ShareTime {
    /**
     * Milliseconds of a monotonic clock, for measuring intervals.
     */
    public static long getTick() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * The wall-clock time in milliseconds.
     */
    public static long getTick_Time() {
        return System.currentTimeMillis();
    }

    public static String getNowStr(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
