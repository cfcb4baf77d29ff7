/*
 * Base Activity that joins Share.application's activity list for its lifetime, keeps a static
 * pointer to the newest instance and wraps its layout in a ShareContext built by setContentView.
 * Pause and touch events go to that context when it exists, and resume and pause keep
 * Share.PauseCount up to date.
 */
package com.lorrivex.sharedll;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.MotionEvent;
import android.view.View;

public class ShareBaseActivity extends Activity {
    /**
     * Null until setContentView runs, which is why the handlers below check it.
     */
    public ShareContext t;
    public static ShareBaseActivity last;
    public ShareBaseActivity tt;
    private boolean mAppCheckUp = true;

    /**
     * The flag is only read in setContentView, so call this before that.
     */
    public void setAppCheckUpCancel(){
        mAppCheckUp = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        tt = this;
        last = this;

        // Share.application must already be set, or creating any such activity throws.
        Share.application.addActivity(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        Share.application.removeActivity(this);
        // Cleared only if no newer activity has taken over the pointer.
        if (last == this) last = null;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Built on every call, so setting the layout again replaces the earlier context.
        t = new ShareContext(this, layoutResID, mAppCheckUp);
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        super.setContentView(view);
        // t is built here when setContentView(int) has not built it.
        if (t == null) t = new ShareContext(this, view.getId(), mAppCheckUp);
        t.Context_setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Share.PauseCount++;
    }

    @Override
    protected void onPause(){
        super.onPause();
        // t is null unless a layout was set.
        if (t != null) t.Context_onPause();
        Share.PauseCount--;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (t != null) t.Context_dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 标记是否已经加被载页面
     */
    public boolean isLoaded(){
        if (t!=null){
            return t.isLoaded();
        }else{
            return false;
        }
    }
}
