/*
 * Moves its parent's content vertically by distances given from outside. On finishScroll, a long
 * enough drag snaps the parent away, sets scrollHeight and opens AudioPlayerHolder after 100 ms. A
 * shorter one is animated back to the origin by the Scroller, which computeScroll steps each
 * frame. When the window then loses focus with scrollHeight set, the parent returns to the origin
 * after 500 ms.
 */
package cn.garvevio.zhijunmassagerble.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.garvevio.zhijunmassagerble.R;

import com.lorrivex.ihappy.activities.AudioPlayerHolder;
import com.lorrivex.sharedll.Share;

public class LinearLayoutScroller extends LinearLayout {


    final String TAG="LinearLayoutScroller";
    private  Scroller mscroller;

    public LinearLayoutScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public LinearLayoutScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearLayoutScroller(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context){
        mscroller=new Scroller(context);
    }
    /**
     * Offsets add up on the parent until finishScroll; positive distances move its content up.
     */
    public void setScroll(int distant){
        ((View) getParent()).scrollBy(0, distant);
    }
    public float getScroll(){
        return ((View) getParent()).getScrollY();
    }
    boolean scrollHeight=false;
    public void finishScroll(){
        View view= (View) getParent();
        // With a screen height of 1920 the threshold is 480, so scrollY −600 opens the player and
        // −300 springs back.
        if (Math.abs(view.getScrollY())> Share.last.getScreenHeight()/4){
            scrollHeight=true;
               ((View) getParent()).scrollTo(view.getScrollX(), -Share.last.getScreenHeight());
            Log.i(TAG, "onTouchEvent: scrollHeight:"+scrollHeight);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getContext() must be an Activity, since it is cast for the fade transition.
                    getContext().startActivity(new Intent(getContext(), AudioPlayerHolder.class));
                    ((Activity)getContext()).overridePendingTransition(R.anim.fade_in,android.R.anim.fade_out);
                }
            },100);
        }else {
            // The Scroller only computes positions; computeScroll applies them to the parent.
            mscroller.startScroll(view.getScrollX(),view.getScrollY(),-view.getScrollX(),-view.getScrollY());
        }
        this.invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves the parent to the Scroller's current point and requests another frame
        // until the animation ends.
        if(mscroller.computeScrollOffset()){
            Log.i(TAG, "computeScroll:computeScrollOffset true scrollHeight:"+scrollHeight);
            ((View) getParent()).scrollTo(mscroller.getCurrX(),mscroller.getCurrY());
            postInvalidate();
        }else {
            Log.i(TAG, "computeScroll:computeScrollOffset false scrollHeight:"+scrollHeight);
           if (scrollHeight){
           }

        }

        super.computeScroll();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.i(TAG, "onWindowFocusChanged: hasWindowFocus:"+hasWindowFocus);
        if (!hasWindowFocus&&scrollHeight){
            scrollHeight=false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((View) getParent()).scrollTo(0,0);
                    LinearLayoutScroller.this.invalidate();
                }
            },500);
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
