package com.lorrivex.sharedll;

import android.content.Context;
import android.os.PowerManager;

public class ShareHard {
    private static PowerManager.WakeLock mWakeLock = null;

    /**
     * Each call replaces the stored lock, so CloseScreen releases only the lock from the latest
     * call.
     */
    public static void OpenSrceen(Context context) {
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "CamServer.wakelock");
        mWakeLock.acquire();
    }

    public static void CloseScreen() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld())
                mWakeLock.release();
        }
    }
}
