/*
 * Issues a fresh numeric tag for each progress dialog, passes it on with the message and timeout,
 * and returns it.
 */
package cn.garvevio.zhijunmassagerble.base;

import com.lorrivex.sharedll.ShareBaseActivity;

public class AppBaseActivity extends ShareBaseActivity {
    private static Integer digTag = 0;
    protected int showProgressDig(String sMsg, int iTimeoutSecond, Runnable sTimeoutFun) {
        synchronized (AppBaseActivity.class) {
            // Resetting before the increment keeps the tag from overflowing, so the tag after a
            // reset is 1, the same as the first tag ever issued.
            if(digTag == Integer.MAX_VALUE) {
                digTag = 0;
            }
            t.showProgressDig(++digTag, sMsg, iTimeoutSecond, sTimeoutFun);
            return digTag;
        }
    }
}
