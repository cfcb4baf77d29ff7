/*
 * FragmentActivity base that needs the two-argument setContentView, which sets the layout, records
 * which container holds fragments and builds a ShareContext. The one-argument forms set the
 * content and then throw, so subclasses must use the two-argument one. Like ShareBaseActivity it
 * forwards pause and touch events to the context and keeps Share.PauseCount, but it does not
 * register with Share.application. Most other overrides only log a lifecycle or window callback
 * under TAG and pass it to super.
 */
package com.lorrivex.sharedll;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class ShareBaseActivity_FragmentMain extends FragmentActivity {
    public ShareContext t;
    public static ShareBaseActivity_FragmentMain last=null;
    public ShareBaseActivity_FragmentMain a;
    /**
     * Tag shared by every log line in this class.
     */
    private final String TAG = "Activity生命周期";
    /**
     * Stays 0 until the two-argument setContentView runs, so getFragmentContentResID returns 0
     * before then.
     */
    private int FragmentContentResID = 0;//用于Fragment被替换的区域
    private boolean mAppCheckUp = true;

    public void setAppCheckUpCancel(){
        mAppCheckUp = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanseState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanseState);
        // Replaced by each new instance, so it points at the newest one created.
        last = this;
        a = this;
    }

    @Override
    @Deprecated
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout is already set when the exception is thrown, so a caller that catches it is
        // left with content but no ShareContext.
        super.setContentView(layoutResID);
        throw new NullPointerException("setContentView is Deprecated,please use setContentView(int iLayoutResID,int iFragmentContainerResID) replace!");
    }


    public void setContentView(@LayoutRes int layoutResID, int iFragmentContainerResID) {
        super.setContentView(layoutResID);
        // Stored before the context is built, so getFragmentContentResID is valid once the layout
        // is in place.
        FragmentContentResID = iFragmentContainerResID;
        // t is created only here. onPause and dispatchTouchEvent skip it if this was never called.
        t = new ShareContext(this, layoutResID, mAppCheckUp);
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        // As with the int form, the view is already set before the throw.
        super.setContentView(view);
        throw new NullPointerException("Not write code!");
    }

    public int getFragmentContentResID(){
        return FragmentContentResID;
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
        // Balanced by the decrement in onPause.
        Share.PauseCount++;
    }

    @Override
    protected void onPause(){
        Log.i(TAG, "onPause: ");
        super.onPause();
        // The context, if a layout was set, is notified before the count drops.
        if (t != null) t.Context_onPause();
        Share.PauseCount--;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The context sees the event first; the normal dispatch result is still returned
        // unchanged.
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


    /**
     * From here on, each override only logs its callback name under TAG and calls super, so
     * removing one changes only the log output.
     */
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        Log.i(TAG, "onApplyThemeResource: ");
        super.onApplyThemeResource(theme, resid, first);
    }

    protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
        Log.i(TAG, "onChildTitleChanged: ");
        super.onChildTitleChanged(childActivity, title);
    }


    protected void onPostCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onPostCreate: ");
        super.onPostCreate(savedInstanceState);
    }

    protected void onRestart() {
        Log.i(TAG, "onRestart: ");
        super.onRestart();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState: ");
        super.onRestoreInstanceState(savedInstanceState);
    }


    protected void onTitleChanged(CharSequence title, int color) {
        Log.i(TAG, "onTitleChanged: ");
        super.onTitleChanged(title, color);
    }

    protected void onUserLeaveHint() {
        Log.i(TAG, "onUserLeaveHint: ");
        super.onUserLeaveHint();
    }


    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        Log.i(TAG, "onWindowStartingActionMode: ");
        return super.onWindowStartingActionMode(callback);
    }

    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        Log.i(TAG, "onWindowStartingActionMode: ");
        return super.onWindowStartingActionMode(callback, type);
    }

    public boolean onContextItemSelected(MenuItem item) {
        Log.i(TAG, "onContextItemSelected: ");
        return super.onContextItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i(TAG, "onCreateOptionsMenu: ");
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        Log.i(TAG, "onCreateThumbnail: ");
        return super.onCreateThumbnail(outBitmap, canvas);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        Log.i(TAG, "onGenericMotionEvent: ");
        return super.onGenericMotionEvent(event);
    }


    public void onAttachedToWindow() {
        Log.i(TAG, "onAttachedToWindow: ");
        super.onAttachedToWindow();
    }

    /**
     * This one takes the platform Fragment; the one below takes the support-library Fragment that
     * FragmentActivity works with.
     */
    public void onAttachFragment(Fragment fragment) {
        Log.i(TAG, "onAttachFragment: ");
        super.onAttachFragment(fragment);
    }

    @Override
    public void onAttachFragment(android.support.v4.app.Fragment fragment) {
        Log.i(TAG, "onAttachFragment: ");
        super.onAttachFragment(fragment);
    }

    protected void onStart() {
        Log.i(TAG, "onStart: ");
        super.onStart();
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        // The only logging override that also writes its argument, the new focus state.
        Log.i(TAG, "onWindowFocusChanged:  hasFocus:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public void onContentChanged() {
        Log.i(TAG, "onContentChanged: ");
        super.onContentChanged();
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        Log.i(TAG, "onWindowAttributesChanged: ");
        super.onWindowAttributesChanged(params);
    }

    public void onDetachedFromWindow() {
        Log.i(TAG, "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
    }

    public void onActionModeStarted(ActionMode mode) {
        Log.i(TAG, "onActionModeStarted: ");
        super.onActionModeStarted(mode);
    }

    public void onActionModeFinished(ActionMode mode) {
        Log.i(TAG, "onActionModeFinished: ");
        super.onActionModeFinished(mode);
    }


    public void onActivityReenter(int resultCode, Intent data) {
        Log.i(TAG, "onActivityReenter: ");
        super.onActivityReenter(resultCode, data);
    }
}
