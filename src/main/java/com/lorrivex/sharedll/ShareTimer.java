/*
 * Repeats a task on the main looper. The constructor posts the first tick one interval later, and
 * each tick calls the task with a count starting at 1, then reposts itself.
 */
package com.lorrivex.sharedll;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls Task.onTimer(count) every interval on the main thread until invalidate().
 */
public class ShareTimer {
    public interface Task {
        void onTimer(int iCount);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int intervalMillis;
    private final Task task;
    private int count = 0;
    private boolean valid = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!valid) return;
            task.onTimer(++count);
            // Checking valid again lets the task stop the timer from inside onTimer without one
            // more tick being posted.
            if (valid) handler.postDelayed(this, intervalMillis);
        }
    };

    public ShareTimer(int intervalMillis, Task task) {
        this.intervalMillis = intervalMillis;
        this.task = task;
        handler.postDelayed(tick, intervalMillis);
    }

    public void invalidate() {
        valid = false;
        handler.removeCallbacks(tick);
    }
}
