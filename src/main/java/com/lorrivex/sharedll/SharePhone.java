/*
 * Converts between dp, sp and pixels using the display metrics of the given context's resources,
 * and reports the screen size in pixels.
 */
package com.lorrivex.sharedll;

import android.content.Context;
import android.os.Build;

/**
 * Screen and system facts of the phone.
 */
public class SharePhone {
    public static final int sdk = Build.VERSION.SDK_INT;

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10.3 dp at density 2.0 gives
        // 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static float px2dp(Context context, float pxValue) {
        // Returns an unrounded float; px2dip rounds it the same way dp2px does.
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (px2dp(context, pxValue) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also follows the user's font size setting, so sp results differ from dp
        // results when that setting is changed.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
