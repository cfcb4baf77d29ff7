/*
 * Counts itself in Share.PauseCount like the other base activities, with no layout context and no
 * registration with the application.
 */
package com.lorrivex.sharedll;

import android.app.Activity;

/**
 * 只维护 Share.PauseCount 的 Activity
 */
public class ShareBaseActivity_Flush extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        Share.PauseCount++;
    }

    @Override
    protected void onPause(){
        super.onPause();
        Share.PauseCount--;
    }
}
