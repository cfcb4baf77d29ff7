/*
 * Main screen that hosts six program pages in a swipeable pager and keeps them in step with a
 * Bluetooth massager driven through MassagerOperator. onCreate wires the buttons and builds the
 * operator; onResume starts it, onPause stops any running scan, and onDestroy stops it and may end
 * the process. When the front page changes, the page's program is sent to a working connected
 * device and the device's work status is copied into that page's seek bars. Touches on the tab
 * group and the activity go through one gesture detector, which scrolls llMainForm vertically and
 * turns taps on the pager's middle band into page jumps.
 */
package cn.garvevio.zhijunmassagerble.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.garvevio.zhijunmassagerble.MassagerOperator;
import cn.garvevio.zhijunmassagerble.MassagerShareBLE;
import cn.garvevio.zhijunmassagerble.R;
import cn.garvevio.zhijunmassagerble.base.AppShareFragment;
import cn.garvevio.zhijunmassagerble.base.ShareBaseActivity_CircleBook;
import cn.garvevio.zhijunmassagerble.fragments.HuaGuMianZhangFragment;
import cn.garvevio.zhijunmassagerble.fragments.LieHuoZhangFragment;
import cn.garvevio.zhijunmassagerble.fragments.LiuMaiJianFragment;
import cn.garvevio.zhijunmassagerble.fragments.LongZhuaShouFragment;
import cn.garvevio.zhijunmassagerble.fragments.WuYingJiaoFragment;
import cn.garvevio.zhijunmassagerble.fragments.XiangLongZhangFragment;
import cn.garvevio.zhijunmassagerble.views.LinearLayoutScroller;

import com.pgyersdk.feedback.PgyFeedback;
import com.lorrivex.sharedll.ShareBLE;
import com.lorrivex.sharedll.ShareBaseFragment;
import com.lorrivex.sharedll.ShareContext;
import com.lorrivex.sharedll.activity.FirstStartingActivity;
import com.lorrivex.sharedll.utils.float_tips.MyDialog;

public class TabMain extends ShareBaseActivity_CircleBook implements View.OnTouchListener {

    private final String TAG = "TabMain";
    private final boolean isDebug = false;
    MyGestureDetector mGesture = null;
    public MassagerOperator operator;
    /**
     * Set by setExit; onDestroy reads it to decide whether to kill the whole process after
     * stopping the operator.
     */
    boolean finish2exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        // Called before super.onCreate, so the date is in place before the base activity's own
        // setup runs.
        ShareContext.setTrialExpiredDate(2116, 10, 20);
        super.onCreate(savedInstanceState);
        // Must run before the view lookups below, since it hands the six pages to the base class's
        // setContentView.
        initContentView();
        Button btnOadTest = t.findButton_AutoBack(R.id.btnOadTest, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming the dialog calls operator.oad(); the button itself is hidden at the
                // end of onCreate.
                t.alertAsk("(测试选项，正式版本无此项) 固件删除后，需要用其他工具重新向硬件刷入固件，确定要删除吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        operator.oad();
                    }
                });
            }
        });
        // Sets up the gesture detector before llMainForm is assigned; this is fine because the
        // detector only touches llMainForm when touch events arrive, after onCreate.
        initMyGestureDetector();
        llMainForm = (LinearLayoutScroller) t.findLinearLayout(R.id.llMainForm);
        t.findButton_AutoBack(R.id.btnErrorClose, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorMessage();
            }
        });
        t.findButton_AutoBack(R.id.btnErrorReport, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PgyFeedback.getInstance().showActivity(TabMain.this);
            }
        });

        llDebugWindow = t.findLinearLayout(R.id.llDebugWindow);

        // btnDebug must be assigned here, before operator.initDebug receives it below.
        btnDebug = t.findButton_AutoBack(R.id.btnDebug, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llDebugWindow.getVisibility() == View.VISIBLE) {
                    llDebugWindow.setVisibility(View.GONE);
                } else {
                    llDebugWindow.setVisibility(View.VISIBLE);
                }
            }
        });

        t.findButton_AutoBack(R.id.btnHiddenDebug, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llDebugWindow.setVisibility(View.GONE);
            }
        });

        ImageButton ibPower = t.findImageButton_AutoBack(R.id.ivPower, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operator.power();
            }


        });
        // The operator is built only after the power button exists, because it takes that button
        // and the battery text view.
        operator = new MassagerOperator(t, ibPower, t.findTextView(R.id.tvBattary));
        operator.initDebug(t.findTextView(R.id.tvDebugOut), btnDebug);


        // The debug toggle and the firmware test button are set up so their handlers exist, then
        // hidden.
        btnDebug.setVisibility(View.GONE);

        btnOadTest.setVisibility(View.GONE);

    }

    /**
     * Fills the error text and shows the error box; hideErrorMessage only hides the box and leaves
     * the old text in place.
     */
    private synchronized void showErrorMessage(String message) {
        t.findTextView(R.id.tvErrorMesssage).setText(message);
        t.findLinearLayout(R.id.llErrorBox).setVisibility(View.VISIBLE);
    }

    private synchronized void hideErrorMessage() {
        LinearLayout llerrorBox = t.findLinearLayout(R.id.llErrorBox);
        llerrorBox.setVisibility(View.GONE);
    }

    Button btnDebug;
    LinearLayout llDebugWindow;
    private LinearLayoutScroller llMainForm;
    /**
     * The tab strip view; onTouch compares against it to route its touches to the pager.
     */
    ViewGroup tabGroup;


    /**
     * Time of the last back press that showed the exit tip; starting at 0 means the first press
     * always shows the tip.
     */
    private long exitTime = 0;

    private void initMyGestureDetector() {
        mGesture = new MyGestureDetector(TabMain.this, new GestureListener());
        tabGroup = (ViewGroup) t.findViewById(R.id.tabGroup);
        tabGroup.setOnTouchListener(this);
    }

    private void initContentView() {
        // The order of this array is the page order, which the tap-to-jump offsets in
        // onSingleTapUp move through.
        ShareBaseFragment[] mTabPages = {new XiangLongZhangFragment(), new HuaGuMianZhangFragment(), new LiuMaiJianFragment(), new LieHuoZhangFragment(), new WuYingJiaoFragment(), new LongZhuaShouFragment()};
        super.setContentView(mTabPages);

    }

    /**
     * The page currently in front; setWorkStatus2UI reads this field rather than any parameter.
     */
    AppShareFragment frontFragment;

    /**
     * Only when BLE is supported, the device is connected and it is working is the new page's
     * program sent; the UI sync runs in every case.
     */
    protected void onChangedFragment(AppShareFragment frontFragment) {
        Log.i(TAG, "onChangeFragment: ");
        if (ShareBLE.isSupporBLE() && operator.getIsConneted() && operator.getIsWorking()) {
            operator.setStartGroupProgram(frontFragment.getProgram());
        }
        setWorkStatus2UI();
    }

    public void setWorkStatus2UI() {
        // Does nothing until the operator has a BLE object and a work status, so calls before a
        // connection leave the seek bars alone.
        if (operator.getBle() != null && operator.getWorkStatus() != null) {
            MassagerOperator.StructWorkStatus workStatus = operator.getWorkStatus();

            if (workStatus != null) {
                // Each page may lack some of these bars; every bar below is null-checked and
                // skipped when absent.
                SeekBar seekTime = frontFragment.findSeekBar(R.id.seekTime);
                SeekBar seekElectrotherapyMode = frontFragment.findSeekBar(R.id.seekElectrotherapyMode);
                SeekBar seekElectrotherapyStrength = frontFragment.findSeekBar(R.id.seekElectrotherapyStrength);
                SeekBar seekShakeType = frontFragment.findSeekBar(R.id.seekShakeType);
                SeekBar seekShakeStrength = frontFragment.findSeekBar(R.id.seekShakeStrength);
                SeekBar seekHeat = frontFragment.findSeekBar(R.id.seekHeat);

                if (seekTime != null) {
                    // The cast applies to the value minus 1 before the multiply, so a device time
                    // of 3 gives progress 20 and the valid range 1 to 6 maps to 0 to 50; an
                    // out-of-range time raises the error box only while the device reports it is
                    // working.
                    if (workStatus.get工作时间() >= 1 && workStatus.get工作时间() <= 6)
                        seekTime.setProgress((byte) (workStatus.get工作时间() - 1) * 10);
                    else if (workStatus.get是否工作())
                        showErrorMessage(String.format("查询工作状态返回的%s的值有误：期待值范围1-6,实际值%d已超出范围", seekTime.getContentDescription(), workStatus.get工作时间()));
                }
                // A mode is written only if its scaled value fits the bar's max; for example mode
                // 2 gives 20, so a bar with max 10 is left unchanged, and the bar is enabled only
                // while electrotherapy is working.
                if (seekElectrotherapyMode != null && seekElectrotherapyMode.getMax() >= workStatus.get电疗模式() * 10) {
                    seekElectrotherapyMode.setProgress(workStatus.get电疗模式() * 10);
                    seekElectrotherapyMode.setEnabled(workStatus.get电疗是否工作());
                }
                if (seekElectrotherapyStrength != null && seekElectrotherapyStrength.getMax() >= workStatus.get电疗强度() * 10) {
                    seekElectrotherapyStrength.setProgress(workStatus.get电疗强度() * 10);
                    seekElectrotherapyStrength.setEnabled(workStatus.get电疗是否工作());
                }
                if (seekShakeType != null && seekShakeType.getMax() >= workStatus.get振动模式() * 10) {
                    seekShakeType.setProgress(workStatus.get振动模式() * 10);
                    seekShakeType.setEnabled(workStatus.get震动是否工作());
                }
                // Shake strength is sent as position + 1, so the device value minus 1 is scaled:
                // 5 gives 40.
                if (seekShakeStrength != null && seekShakeStrength.getMax() >= (workStatus.get振动强度() - 1) * 10) {
                    seekShakeStrength.setProgress((workStatus.get振动强度() - 1) * 10);
                    seekShakeStrength.setEnabled(workStatus.get震动是否工作());
                }
                // Heat level 3 becomes progress 30 if the bar's max allows it, and the bar is
                // enabled only while heating is working.
                if (seekHeat != null && seekHeat.getMax() >= workStatus.get加热等级() * 10) {
                    seekHeat.setProgress(workStatus.get加热等级() * 10);
                    seekHeat.setEnabled(workStatus.get加热是否工作());
                }
            }
        }
    }

    /**
     * If the index is already showing, setCurrentItem would not change the page, so the status is
     * copied into the UI directly instead.
     */
    public void setViewpagerIndex(int newIindex) {
        Log.i(TAG, "setViewpagerIndex: getCurrentItem:" + mPager.getCurrentItem() + ",newIndex:" + newIindex);
        if (mPager.getCurrentItem() == newIindex)
            setWorkStatus2UI();
        else
            mPager.setCurrentItem(newIindex);
    }

    public void setFrontFragment(AppShareFragment frontFragment) {
        // Assigning the field before calling onChangedFragment matters, because setWorkStatus2UI
        // reads the field; setting the same page again does nothing.
        if (this.frontFragment != frontFragment) {
            this.frontFragment = frontFragment;
            onChangedFragment(frontFragment);
        }
    }

    public AppShareFragment getFrontFragment() {
        return frontFragment;
    }

    @Override
    public void onAttachedToWindow() {
        Log.i(TAG, "onAttachedToWindow: ");

        // On a first start shows a tips dialog and the guide images before the window finishes
        // attaching.
        if (!FirstStartingActivity.isShowed()) {
            MyDialog myDialog = new MyDialog(this, R.drawable.pic_guid_music, R.drawable.pic_powertips);
            myDialog.show();
            FirstStartingActivity.show(R.drawable.pic_guid_1, R.drawable.pic_guid_2, R.drawable.pic_guid_3, R.drawable.pic_guid_4);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart: ");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();

        // Paired with onPause, which only stops a scan in progress.
        operator.begin();

    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();

        if (operator.getBle() != null && operator.getBle().isScanning) {
            operator.getBle().stopScan();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
        // The operator is stopped only if it has a BLE object; the references are then dropped so
        // nothing here keeps them alive.
        if (operator.getBle() != null) {
            operator.stop();
        }
        frontFragment = null;
        operator = null;
        mGesture = null;
        // Killing the process happens after super.onDestroy, so the base class finishes its
        // teardown first.
        if (finish2exit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void setExit() {
        finish2exit = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // coarse location permission request
            case MassagerShareBLE.MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION:
                // An empty result array, which Android can deliver when the request is cancelled,
                // is treated as a refusal and shows the alert.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    operator.getBle().onRequestAccessCoarseLocation();
                }else {
                    t.alert("您拒绝了蓝牙权限.因此功能不能正常使用.请允许蓝牙申请权限.");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The BLE layer sees every result first. For the Bluetooth enable request, any result
        // other than RESULT_CANCELED triggers a reconnect.
        operator.getBle().onActivityResult(requestCode, resultCode, data);
        if (requestCode == ShareBLE.mBlueEnableFlag1) {
            if (resultCode != RESULT_CANCELED) {
                operator.bleReconnect();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only a back key-down is consumed here; every other key goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A second back press within 2000 ms asks the operator to finish; a slower one shows
            // the tip again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                t.tip("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                operator.setFinish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself also feed the detector, so scrolling and page
        // taps work outside the tab group too.
        return mGesture.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "onTouch: View:" + v + " event:" + event.getAction());
        // Touches on the tab group go to both the gesture detector and the pager, so the pager
        // still gets its own swipe while the detector scrolls the form.
        if (v == tabGroup) {
            Log.i(TAG, "onTouch:  mPager.dispatchTouchEvent(event)");
            mGesture.onTouchEvent(event);
            return mPager.dispatchTouchEvent(event);
        }
        return mGesture.onTouchEvent(event);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Raw Y of the previous event in the current gesture; onScroll measures its own step from
         * it rather than using the detector's distanceY.
         */
        float lastRawY = 0;
        /**
         * Null until a gesture's direction is known; true means vertical. onDown resets it to null
         * for each new gesture.
         */
        Boolean isDirectY = null;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i(TAG, "onSingleTapConfirmed");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            Log.i(TAG, "onContextClick");
            return super.onContextClick(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.i(TAG, "onShowPress x:" + e.getX() + ",y:" + e.getY());
            super.onShowPress(e);
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i(TAG, "onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.i(TAG, "onDown");
            // Starts each gesture from a fresh baseline and an undecided direction.
            lastRawY = e.getRawY();
            isDirectY = null;
            return super.onDown(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.i(TAG, "onLongPress");
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i(TAG, "onScroll:" + "x1:" + e1.getRawX() + ",y1:" + e1.getRawY()
                    + ",x2:" + e2.getRawX() + ",y2:" + e2.getRawY() + ", llMainForm.getScroll() = " + llMainForm.getScroll() + " distanceY = " + distanceY);
            // decide once per gesture whether it moves mainly vertically
            if (isDirectY == null) {
                float absX = Math.abs(Math.abs(e1.getRawX()) - Math.abs(e2.getRawX()));
                float absY = Math.abs(Math.abs(e1.getRawY()) - Math.abs(e2.getRawY()));
                // If the X and Y moves are exactly equal the direction stays null and is checked
                // again on the next scroll event.
                if (absX != absY) {
                    isDirectY = absY > absX;
                }
            }
            if (isDirectY != null && isDirectY) {
                // Positive when the finger moves up since the last event; for example moving from
                // raw Y 500 to 450 gives 50.
                distanceY = lastRawY - e2.getRawY();
                // If the move would push the form's scroll above zero, the negated current scroll
                // is passed instead; for example with scroll -30 and a step of 50 the sum is 20,
                // so 30 is passed.
                if (llMainForm.getScroll() + distanceY > 0) {
                    llMainForm.setScroll(-(int) llMainForm.getScroll());
                } else {
                    // Otherwise the step is applied only when it is larger than the detector's
                    // horizontal distance, so diagonal jitter does not scroll the form.
                    if (Math.abs(distanceY) > Math.abs(distanceX))
                        llMainForm.setScroll((int) (distanceY));
                }
                // Updated only for vertical gestures, which are the only ones that read it.
                lastRawY = e2.getRawY();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i(TAG, "onFling:" + "x1:" + e1.getRawX() + ",y1:" + e1.getRawY()
                    + ",x2:" + e2.getRawX() + ",y2:" + e2.getRawY() + ",velocityX = " + velocityX + " velocityY" + velocityY);

            // A fling can arrive with no scroll before it, so the direction may still need
            // deciding here.
            if (isDirectY == null) {
                float absX = Math.abs(Math.abs(e1.getRawX()) - Math.abs(e2.getRawX()));
                float absY = Math.abs(Math.abs(e1.getRawY()) - Math.abs(e2.getRawY()));
                if (absX != absY)
                    isDirectY = absY > absX;
            }
            if (isDirectY != null && isDirectY) {
                // Only a downward fling (positive velocityY) acts; moving from raw Y 300 to 500
                // passes -200.
                if (velocityY > 0)
                    llMainForm.setScroll(-(int) (e2.getRawY() - e1.getRawY()));
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.i(TAG, "onSingleTapUp");


            int locationLunbo[] = new int[2];
            mPager.getLocationOnScreen(locationLunbo);

            int intY = (int) e.getRawY();
            Log.i(TAG, "onSingleTapUp: y:" + intY + ",location:" + locationLunbo[1] + ",mPager.getY():" + mPager.getY());
            // taps in the middle band of the pager switch pages depending on the horizontal fifth
            if (intY > locationLunbo[1] + mPager.getHeight() / 5 && intY < locationLunbo[1] + mPager.getHeight() * 4 / 5) {
                int intX = (int) e.getRawX();
                int widthScreen = t.getScreenWidth();
                // With a screen 1080 wide each fifth is 216: x 100 goes back two pages, x 300 back
                // one, x 500 does nothing, x 700 forward one and x 1000 forward two.
                if (intX < widthScreen / 5) {
                    mPager.setCurrentItemPre(2);
                } else if (intX < widthScreen * 2 / 5) {
                    mPager.setCurrentItemPre(1);
                } else if (intX < widthScreen * 3 / 5) {
                    //什么也不做
                } else if (intX < widthScreen * 4 / 5) {
                    mPager.setCurrentItemNext(1);
                } else if (intX < widthScreen * 5 / 5) {
                    mPager.setCurrentItemNext(2);
                }
            }

            return super.onSingleTapUp(e);

        }
    }

    class MyGestureDetector extends GestureDetector {
        public MyGestureDetector(Context context, OnGestureListener listener) {
            super(context, listener);
        }

        public MyGestureDetector(Context context, OnGestureListener listener, Handler handler) {
            super(context, listener, handler);
        }

        public MyGestureDetector(Context context, OnGestureListener listener, Handler handler, boolean unused) {
            super(context, listener, handler, unused);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean ret = super.onTouchEvent(ev);
            // On finger lift the form is told to finish its scroll, after the base detector has
            // handled the event so a fling is still reported first.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                Log.i(TAG, "onTouchEvent: ACTION_UP");
                llMainForm.finishScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                Log.i(TAG, "onTouchEvent: ACTION_DOWN");
            }
            return ret;
        }
    }
}
