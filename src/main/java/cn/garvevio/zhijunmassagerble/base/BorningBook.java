/*
 * Builds a FrameLayout that inflates its own layout, showing a book image above an ImageSwitcher
 * background. startBorn posts a self-reposting runnable on the view's Handler, which steps through
 * five background frames every 180 ms until stopBorn removes it. The background starts on the last
 * frame, and setBookResId swaps the foreground book image.
 */
package cn.garvevio.zhijunmassagerble.base;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.garvevio.zhijunmassagerble.R;

public class BorningBook extends FrameLayout {
    /**
     * The runnable shows these frames in this order, index 0 to 4, then wraps back to 0.
     */
    private static final int imgRes[] = new int[]{
            R.drawable.borning_0, R.drawable.borning_1, R.drawable.borning_2,
            R.drawable.borning_3,R.drawable.borning_4,
    };
    Handler handler;
    View layout;
    ImageSwitcher imageSwitcher;
    /**
     * Index of the next frame to show; stopBorn does not reset it, so a restart continues where
     * the animation stopped.
     */
    int imgIndex0;

    public BorningBook(Context context) {
        super(context);
        imgIndex0 = 0;
        init();
    }

    public BorningBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgIndex0 = 0;
        init();
    }

    public BorningBook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imgIndex0 = 0;
        init();
    }

    private void init() {
        // A Handler built with no arguments binds to the current thread's Looper, so the view must
        // be constructed on a thread that has one, normally the UI thread.
        handler = new Handler();
        layout = LayoutInflater.from(getContext()).inflate(R.layout.view_borning_book, this);
        imageSwitcher = (ImageSwitcher) layout.findViewById(R.id.imageSwitcherBackground);
        // The factory must be set before setImageResource, because the switcher needs the views
        // that makeView creates.
        imageSwitcher.setFactory(new OnFactorylmpl());
        imageSwitcher.setImageResource(imgRes[imgRes.length - 1]);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The index is checked before use; for example, after frame 4 is shown the index is 5,
            // so it is reset to 0 and frame 0 comes next.
            if (imgIndex0 >= imgRes.length) {
                imgIndex0 = 0;
            }
            imageSwitcher.setImageResource(imgRes[imgIndex0++]);
            // Re-posting keeps the loop going until stopBorn removes the pending runnable.
            handler.postDelayed(this, 180);
        }
    };

    protected void setBookResId(@DrawableRes int resId){
        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
        imageView.setImageResource(resId);
    }
    public void startBorn(){
        // Each call posts another copy of the runnable; stopBorn removes every pending copy at
        // once.
        handler.post(runnable);
    }
    public void stopBorn(){
        handler.removeCallbacks(runnable);
    }
    private class OnFactorylmpl implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            ImageView mImage = new ImageView(getContext());
            // 0xFFFFFF has zero alpha, so the frame's background is fully transparent.
            mImage.setBackgroundColor(0xFFFFFF);
            mImage.setScaleType(ImageView.ScaleType.CENTER);
            mImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return mImage;
        }
    }
}
