/*
 * Application entry point whose startup does nothing beyond the shared base class.
 */
package cn.garvevio.zhijunmassagerble;

import com.lorrivex.sharedll.ShareBaseApplication;

public class Application extends ShareBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
