package com.lorrivex.sharedll;

import android.content.pm.PackageInfo;

/**
 * The app's own version, from its manifest.
 */
public class ShareApp {
    private static PackageInfo getPackageInfo() throws Exception {
        return Share.application.getPackageManager().getPackageInfo(Share.application.getPackageName(), 0);
    }

    /**
     * The versionCode, or 0 when it can't be read.
     */
    public static int getLocalVisionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getLocalVisionName() {
        try {
            return getPackageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
