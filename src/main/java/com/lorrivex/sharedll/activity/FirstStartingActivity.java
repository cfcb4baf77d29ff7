/*
 * Shows a full-screen swipeable onboarding sequence of drawable images. It adds a row of dimmed
 * dot indicators, a bright cursor dot that slides with the swipe, and a start button that drops in
 * once the last page is reached. Callers pass image ids to the static show method, which stores
 * them in a static field before launching. onCreate builds every view in code, then setPagers
 * fills both the view list that the pager adapter serves and the dot row. Pressing the start
 * button saves a flag read by isShowed, calls the overridable startApp hook and finishes; the back
 * key is swallowed.
 */
package com.lorrivex.sharedll.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrivex.sharedll.Share;
import com.lorrivex.sharedll.SharePhone;

import java.util.ArrayList;

/**
 * 用 viewpager (app引导界面) 实现的首页面, 比splash 详细
 * 必须调用 这个Activity 的 show 方法来显示数据,参数是指定的图片ID
 * 像这样的参数 R.drawable.pic1, R.drawable.pic2
 */
public class FirstStartingActivity extends Activity {
    /**
     * Preference key written by setShowed and read by isShowed; both must use this same string or
     * the flag will never be seen as set.
     */
    private static final String FLAG_SHOWD = "FirstStartingActivity_FLAG_SHOWD";
    private static final String TAG = "MainActivity";
    /**
     * Static so the ids survive from show, which runs before the activity exists, into onCreate.
     * It keeps the last ids for the life of the process, and null means show was not called.
     */
    private static int[] drawableResId = null;
    private FrameLayout rootView;
    Button button;
    ImageView cursorIndicator;// 消息指引滚动图标
    LinearLayout linearLayoutIndicator;// 消息指引图标栏

    /**
     * 是否已经显示首页面
     *
     * @return
     */
    public static boolean isShowed() {
        // Reads through the application context, so it can be checked before any activity starts;
        // it returns false until the start button has been pressed once.
        return PreferenceManager.getDefaultSharedPreferences(Share.application).getBoolean(FLAG_SHOWD, false);
    }

    /**
     * 需要显示这个Activity的引导画面的时候, 可以调用 这个Activity的 show 方法, 传一组图片ID
     *
     * @param resId
     */
    public static void show(@DrawableRes int... resId) {
        // Must be stored before startActivity, because onCreate reads it on the new instance.
        drawableResId = resId;
        Intent intent = new Intent(Share.application, FirstStartingActivity.class);
        // Required because the launch uses the application context rather than an activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    // 指定为新任务栈
        Share.application.startActivity(intent);
    }

    /**
     * 设置为已经显示过了
     */
    private void setShowed() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putBoolean(FLAG_SHOWD, true);
        // commit writes synchronously, so the flag is stored before startApp runs in the click
        // handler.
        editor.commit();
    }

    /**
     * 当 开始体验 按钮 点击的时候回调, 需要重写
     */
    protected void startApp() {
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread here, so the delayed runnable may touch the button.
     */
    Handler handler = new Handler();
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initView calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化内容视图
        initView();
        // 设置引导页
        if (drawableResId == null) {
            // Used when show was not called: eight system icons fill the pager, and a
            // non-cancelable dialog tells the developer how to pass real images.
            setPagers(android.R.drawable.sym_def_app_icon,
                    android.R.drawable.sym_action_chat,
                    android.R.drawable.sym_action_email,
                    android.R.drawable.sym_call_incoming,
                    android.R.drawable.sym_call_missed,
                    android.R.drawable.sym_call_outgoing,
                    android.R.drawable.sym_contact_card,
                    android.R.drawable.sym_action_call
            );
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("引导页测试")
                    .setMessage("正式使用请使用方法： FirstStartingActivity.show(R.drawable.pic1,R.drawable.pic2) 动态参数图片")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            setPagers(drawableResId);
        }
    }

    /**
     * 设置 引导页
     *
     * @param r
     */
    private void setPagers(@DrawableRes int... r) {
        // Clearing both keeps pages and dots one-to-one if pages are set again; n ids give exactly
        // n pages and n dots.
        viewContainter.clear();
        linearLayoutIndicator.removeAllViews();
        for (int i = 0; i < r.length; i++) {
            viewContainter.add(getImageViewFIT_XY(r[i]));
            linearLayoutIndicator.addView(getImageViewIndicator());
        }
        // The adapter reads viewContainter on demand, so the list must be filled before this call.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The first page gets no selection event, so it is reported here; with one page it is
        // also the last.
        onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * 初始化视图
     */
    void initView() {
        // 视图元容器
        rootView = new FrameLayout(this);
        // The root FrameLayout stacks its children in the order they are added: pager at the
        // bottom, then the indicator frame, then the button on top.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewPager.LayoutParams layoutParams;
        // 引导页容器
        viewPager = new ViewPager(this);
        // A freshly constructed view has no layout params yet, so a default ViewPager.LayoutParams
        // is attached.
        layoutParams = (ViewPager.LayoutParams) viewPager.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewPager.LayoutParams();
            viewPager.setLayoutParams(layoutParams);
        }
        rootView.addView(viewPager);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 指引器第1层
        linearLayoutIndicator = new LinearLayout(this);
        linearLayoutIndicator.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutIndicator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The indicator frame holds two layers: the dot row, then the cursor dot added after it so
        // it draws over the first dot and can be moved by onPageScrolled.
        frameLayout.addView(linearLayoutIndicator);
        // 指引器第2层
        cursorIndicator = getImageViewIndicator();
        if (Build.VERSION.SDK_INT >= 16) {
            // Full opacity sets the cursor apart from the row dots, which getImageViewIndicator
            // dims.
            cursorIndicator.setImageAlpha(255);
        } else {
            cursorIndicator.setAlpha(1.0f);
        }
        frameLayout.addView(cursorIndicator);

        // 设置指引器在底层显示
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(frameLayout.getLayoutParams());
        flLayoutParams.gravity = Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL;// Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM
        // The margin is in raw pixels, not scaled by screen density.
        flLayoutParams.bottomMargin = 50;
        frameLayout.setLayoutParams(flLayoutParams);
        rootView.addView(frameLayout);

        // “开始体验”按钮
        button = new Button(this);

        // Stays hidden until runnable shows it on the last page.
        button.setVisibility(View.GONE);
        button.setTextColor(Color.WHITE);
        button.setText("开始体验");
        button.setOnClickListener(new View.OnClickListener() {// 跳出
            @Override
            public void onClick(View v) {
                // Dims the button as press feedback. The flag is saved before startApp, so
                // isShowed already returns true inside the hook.
                v.setAlpha(0.5f);
                setShowed();
                startApp();
                finish();
            }
        });
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setBackgroundColor(Color.argb(127, 0x00, 0x00, 0x00));
        rootView.addView(button);

        setContentView(rootView);
    }
    @Override
    public void onBackPressed() {
        // 引导页中屏蔽返回键
    }
    @Override
    public void onAttachedToWindow() {
        final FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(button.getLayoutParams());
        flLayoutParams.gravity = Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL;// Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM
        // Places the button above the bottom edge by its own height plus 100 pixels; a
        // 96-pixel-tall button gets a 196-pixel margin. The height is whatever the button reports
        // at attach time.
        flLayoutParams.bottomMargin =  button.getHeight()+100 ;
        button.setLayoutParams(flLayoutParams);
        super.onAttachedToWindow();
    }

    ArrayList<View> viewContainter = new ArrayList<>();
    /**
     * Serves the pre-built views in viewContainter instead of creating pages; each page key object
     * is the view itself.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewContainter.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(viewContainter.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // page key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so existing pages are kept when the data set
            // changes.
            return super.getItemPosition(object);
        }
    };

    /**
     * <pre>
     * x = (viewPager.getWidth() * position) + (position * pageMargin) + positionOffset*(viewPager.getWidth() + pageMargin))
     * 得到 :
     * (n * cursor_width) + positionOffset*cursor_width = cursor_width * (n+positionOffset)
     * @see #viewPager 标识的ViewPager
     * @see #viewPager.getWidth() 标识的viewPager的默认宽度
     * @see #viewPager.setPageMargin 标识的页码边界
     * @see #position 标识的当前页码
     * @see #positionOffset 标识的当前页面偏移比例
     * </pre>
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * This method will be invoked when a new page becomes selected.
         * @param position
         *        Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "------selected:" + position);
            // With 3 pages, only position 2 schedules the button, 500 ms later. Leaving the last
            // page cancels a pending post and hides the button again, so a quick swipe past the
            // last page never shows it.
            if (position == viewContainter.size() - 1) {
                handler.postDelayed(runnable, 500);
            } else {
                handler.removeCallbacks(runnable);
                button.setVisibility(View.GONE);
            }
        }

        /**
         * <p>This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         * <p>0<positionOffset<1
         * @param position
         *        Position index of the first page currently being displayed.
         *        Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset
         *        Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels
         *        Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d(TAG, "-------scrolled arg0:" + position);
            Log.d(TAG, "-------scrolled arg1:" + positionOffset);
            Log.d(TAG, "-------scrolled arg2:" + positionOffsetPixels);
            // Cursor x = dot width × (position + positionOffset). With 24-pixel dots, halfway from
            // page 2 to page 3 gives 24 × 2.5 = 60, so the cursor moves one dot slot per page,
            // matching the equal-width dots in the row.
            cursorIndicator.setX(cursorIndicator.getWidth() * position + cursorIndicator.getWidth() * positionOffset);
        }

        /**
         * ViewPager 变化的时候, 回调这个方法, state 表示滚动状态
         * @param state
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d(TAG, "--------changed:" + state);
        }
    };

    Runnable runnable = new Runnable() {
        public void run() {
            button.setVisibility(View.VISIBLE);
            // Slides the button down from one screen height above its place to its final spot over
            // 300 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -SharePhone.getScreenHeight(FirstStartingActivity.this), 0);
            translateAnimation.setDuration(300);
            button.startAnimation(translateAnimation);
        }
    };


    private ImageView getImageViewFIT_XY(@DrawableRes int blu) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(blu);
        // FIT_XY stretches each image to fill the whole page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    private ImageView getImageViewIndicator() {
        ImageView imageView = new ImageView(this);
        // Each dot is a fresh decode of the same system drawable, whitened by white, so the row
        // dots and the cursor share one look.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), android.R.drawable.presence_invisible);
        bitmap = white(bitmap);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (Build.VERSION.SDK_INT >= 16) {
            // 120 of 255 is about half opacity, matching the 0.5f used on older versions.
            imageView.setImageAlpha(120);
        } else {
            imageView.setAlpha(0.5f);
        }
        return imageView;
    }

    /**
     * 通过用颜色矩阵算法把图片颜色替换为白色
     * @param bitmap
     * @return
     */
    private Bitmap white(Bitmap bitmap) {
        // 创建一个空白的ARGB_8888 Bitmap，尺寸和原位图一样
        Bitmap dstBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        // 创建一个空白的Canvas
        Canvas canvas = new Canvas(dstBitmap);
        // 创建Paint并设置ColorMatrixColorFilter
        Paint paint = new Paint();
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(0);
        // Each row produces one output channel. The 255 offsets in R, G and B push each of those
        // channels to its 255 ceiling while alpha passes through unchanged. A pixel (40, 80, 120,
        // alpha 200) therefore becomes (255, 255, 255, alpha 200): the shape keeps its
        // transparency but turns white.
        float matrixValues[] =
                {
                        1.0f, 0, 0, 0, 255,
                        0, 1.0f, 0, 0, 255,
                        0, 0, 1.0f, 0, 255,
                        0, 0, 0, 1.0f, 0
                };
        cMatrix.set(matrixValues);
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        // 绘制原位图到空白Bitmap
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Returns a new ARGB_8888 bitmap of the same size; the drawing only reads the source
        // bitmap.
        return dstBitmap;
    }



}
