package com.lorrivex.sharedll;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time helpers.
 */
public class ShareTime {
    /**
     * Milliseconds since the epoch, for measuring intervals; 0 stands for long ago.
     */
    public static long getTick() {
        return System.currentTimeMillis();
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
