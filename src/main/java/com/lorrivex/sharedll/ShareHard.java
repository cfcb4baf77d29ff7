package com.lorrivex.sharedll;

import android.content.Context;
import android.os.PowerManager;

public class ShareHard {
    private static PowerManager.WakeLock mWakeLock = null;

    /**
     * Each call releases the lock of the call before and stores a new one, which CloseScreen
     * releases.
     */
    public static void OpenSrceen(Context context) {
        CloseScreen();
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
