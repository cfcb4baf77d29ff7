/*
 * Wraps one screen, either a plain activity, a support FragmentActivity or a support Fragment, and
 * gives it a single helper surface: view lookup, toasts and dialogs, timed progress dialogs,
 * intent and argument passing, preferences, fragment navigation and system services. Each
 * constructor sets the type flags and the activity and fragment references, then calls InitData,
 * which publishes the instance in static fields, resolves the content view mView and runs one-time
 * locale detection. Most find, show and hide helpers search mView, so InitData or
 * Context_setContentView must have set it first. Progress-dialog state is per instance and is torn
 * down by cancelProgressDig before each new dialog. The static fields (user, language flags, wake
 * and Wi-Fi locks) are shared by every instance.
 */
package com.lorrivex.sharedll;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedback;
import com.lorrivex.sharedll.widget.ViewHolderSimpleAdapter;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 根据主体Activity或Fragment获取Context<br>
 * 1.Activity:pass参数传递 2.Fragment传递 startFragment 3.读取pass传递信息 4.Preference存取 5.Activity、Fragment跳转 6.finish、onBackPressed<br>
 * **/
public class ShareContext {
	/**
	 * Overwritten by every InitData call. With several live screens it holds the most recently
	 * constructed instance, which is not necessarily the one on screen.
	 */
	public static ShareContext last = null;
	/**
	 * Static copy of mViewResID, written by InitData and Context_setContentView. It therefore
	 * reflects whichever instance set it last.
	 */
	public static int mLastViewResID;
	
	public static final int timeout10 = 10;
	public static final int timeout15 = 15;

	public static final int timeout5 = 5;
	public static final int timeout30 = 30;
	public static final int timeout20 = 20;
	public static final int timeoutMax = 10000;
	public static final int timeout_FastSecond5 = 5;
	public static final int timeout_NetSecond15 = 15;

	//是否是简体中文
	public static boolean isCN = false;
	//是否是英文
	public static boolean isEN = false;
	/**
	 * Captured once, from ShareTime.getTick(), during the first InitData call in the process.
	 */
	public static long initTick = 0;

	/**
	 * Guards the one-time block in InitData. It is only ever set to true, so the language flags
	 * keep the values detected by the first instance.
	 */
	private static boolean mIsInit = false;

	/**
	 * Stays null until setTrialExpiredDate parses successfully. A failed parse leaves the previous
	 * value in place.
	 */
	public static Date trialExpiredDate = null;

	/**
	 * Created lazily by the first InitData and then shared by all instances.
	 */
	public static ShareUser user = null;

	/**
	 * 按下/正常时的颜色矩阵(按下时透明度为0.1)
	 **/
	public static final float[] BtnPressedStyle = { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.1F, 0.0F };
	public static final float[] BtnNormalStyle = { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F };
	/**
	 * Both filters are built once, at class load, from the two arrays above.
	 */
	public static ColorMatrixColorFilter BtnPressedFilter = new ColorMatrixColorFilter(BtnPressedStyle);
	public static ColorMatrixColorFilter BtnNormalFilter = new ColorMatrixColorFilter(BtnNormalStyle);

	/**
	 * The constant names are passed through toString() as the type argument of getIdentifier in
	 * getResID, so each must spell a resource type exactly; drawable becomes "drawable".
	 */
	public enum resType {
		anim, attr, color, dimen, drawable, id, layout,menu, raw, string, xml
	}

	final String TAG = "ShareContext";
	public Context context;
	private Activity activity;
	private FragmentActivity v4Activity;
	private Fragment fragment;
	private View mView;
	private boolean isContent = false;//由源View创建。所以，只能查询View的数据，不能操作!
	private boolean isActivity = true;//创建View的源头：true=from Activity,false=from Fragment
	private boolean isV4Activity = false;//是否来自兼容型v4-Activity;
	private boolean isV4Fragment = false;//是否来自兼容型v4-Fragment;
	/**
	 * Set only by the support-activity and fragment constructors. It stays null for the plain
	 * ShareBaseActivity constructor, so startFragment and the fragment branch of InitData need one
	 * of the other two.
	 */
	private ShareBaseActivity_FragmentMain FragmentParentActivity;
	public boolean isExiting = false;

	/**
	 * Stays -1 until InitData stores the layout id passed to the constructor.
	 */
	private int mViewResID = -1;

	private Dialog mDialog = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Identifies which caller owns the current progress dialog. cancelProgressDig resets it to 0,
	 * and the tag-checking methods compare against it so that callbacks of an older dialog do
	 * nothing.
	 */
	private int mProgressDialog_Tag = 0;
	/**
	 * Counter used by setProgressDigFontSize: 0 means no TextView has been seen, 1 means the title
	 * was skipped, 2 means one TextView was resized and the walk should stop.
	 */
	private int mProgressDialog_FontViewCount = 0;
	/**
	 * Used only by the horizontal-bar overload of showProgressDig, which posts a single timeout
	 * runnable instead of a countdown.
	 */
	private Handler mProgressDialog_TimeoutHandler = null;
	private Runnable mProgressDialog_TimeoutRunnable = null;
	/**
	 * Countdown shown in the message of the delayed overload. The Timer thread decrements it and
	 * the UI-thread runnable reads it.
	 */
	public int ProgressDialog_TimeoutSecond = 0;
	/**
	 * A Timer runs its tasks on its own background thread, so each tick hops back to the UI thread
	 * before touching the dialog.
	 */
	private Timer mProgressDialog_Timer = null;
	/**
	 * Base text that the countdown appends "(n)" to on each tick.
	 */
	String mProgressDialog_Msg = "";
	/**
	 * Timestamp of the first back press in doubleClickExitApp. It starts at 0, so the first call
	 * always falls into the tip branch.
	 */
	private long mExitTime = 0;
	private ContextType mContextType;

	/**
	 * Shared tail of every constructor. The static references are published before the view is
	 * resolved, so they already point here even if a later check throws. For activities mView is
	 * the content frame, so lookups search the whole activity layout. For fragments the layout is
	 * inflated against the parent's fragment container.
	 */
	private void InitData(Activity aParentActivity, Context aParentContext, int aViewResID,
			boolean isCheckUP_Silent) {
		if (aParentActivity == null)
			throw new NullPointerException("aParentActivity cannot be null variable!");
		last = this;
		Share.lastContext = aParentContext;
		Share.lastActivity = aParentActivity;
		Share.last = this;

		this.mViewResID = aViewResID;
		mLastViewResID = mViewResID;

		// isActivity is true for both activity constructors, so only the fragment constructor
		// reaches the inflate branch.
		if (isActivity) {
			mView = getRootView();
		} else if (mContextType == ContextType.NormalFragment||mContextType==ContextType.SuppertV4Fragment) {
			if (activity == null)
				throw new NullPointerException("ShareContext.setContentView.activity is null!");
			if (FragmentParentActivity.getFragmentContentResID() == 0)
				throw new NullPointerException("FragmentContentResID cannot be Zero(0) variable!");
			// The container id comes from the hosting ShareBaseActivity_FragmentMain. A 0 id is
			// rejected above, and a missing view is rejected below, both with
			// NullPointerException.
			ViewGroup group = (ViewGroup) aParentActivity.findViewById(FragmentParentActivity.getFragmentContentResID());
			if (group == null)
				throw new NullPointerException("ShareContext.setContentView.FragmentContentResID("
						+ FragmentParentActivity.getFragmentContentResID() + ").container is null!" + activity);

			// Passing attachToRoot false means the group only supplies layout parameters; the
			// inflated view is not added to the container here.
			mView = getInflater().inflate(mViewResID, group, false);
		}

		if (user == null) {
			user = new ShareUser();
		}

		if (Share.application == null)
			Log.e("ShareContext.InitData", "Please write code application!");// 强制检测应用是否继承ShareBaseApplication

		if (mContextType != ContextType.NormalFragment && mContextType != ContextType.SuppertV4Fragment) {
		}

		// Runs only for the first instance. getLanguage returns a lowercase code, for example "zh"
		// for a Chinese locale, so isCN becomes true and isEN false; the same flags are copied
		// into Share.
		if (!mIsInit) {
			String lang = aParentContext.getResources().getConfiguration().locale.getLanguage();
			isCN = lang.endsWith("zh");
			isEN = lang.endsWith("en");

			Share.isCN = isCN;
			Share.isEN = isEN;

			initTick = ShareTime.getTick();
			
			mIsInit = true;
		}

		
		// Only the two activity constructors can pass true here; the fragment constructor always
		// passes false.
		if(isCheckUP_Silent){
			ShareUP.CheckUP_SilentAuto(this); // 静默检测升级
		}
	}

	/**
	 * Reads the "level" extra (default 0) and forwards it to the callback stored by
	 * startListenBattery. That method stores the callback before it registers, so the field is set
	 * when the first broadcast arrives.
	 */
	private BroadcastReceiver BatteryLevelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mStartListenBattery_CallBack.onResult(intent.getIntExtra("level", 0));
		}
	};

	/**
	 * Builds a "yyyy-M-d" string with a 1-based month. SimpleDateFormat is lenient by default, so
	 * an out-of-range month such as 13 rolls into the next year. Any parse exception is swallowed,
	 * and the field then keeps its old value.
	 */
	public static void setTrialExpiredDate(int year, int month, int day) {
		try {
			trialExpiredDate = new SimpleDateFormat("yyyy-M-d").parse(year + "-" + month + "-" + day);
		} catch (Exception err) {
			;
		}
	}

	/**
	 * @param aParentActivity
	 *            拥有的Activity对象
	 * @param aViewResID
	 *            使用的资源layout文件界面
	 * @param isSilentCheckUP
	 *            是否是静默检测升级
	 * **/
	public ShareContext(ShareBaseActivity aParentActivity, int aViewResID, boolean isSilentCheckUP) {
		// Plain-activity setup: v4Activity and FragmentParentActivity stay null, so the fragment
		// navigation methods cannot be used from this instance.
		if (aParentActivity == null)
			throw new NullPointerException("aParentActivity cannot be null variable!");
		isContent = false;
		isActivity = true;
		isV4Activity = false;
		isV4Fragment = false;
		mContextType = ContextType.NormalActivity;
		Log.i(TAG, "ShareContext: context=aParentActivity;");

		this.context = aParentActivity;
		this.activity = aParentActivity;
		this.v4Activity = null;
		this.fragment = null;
		InitData(aParentActivity, aParentActivity, aViewResID, isSilentCheckUP);

	}

	/**
	 * Support-activity setup. The activity is also stored as FragmentParentActivity, which lets
	 * startFragment find the fragment container id and the support FragmentManager.
	 */
	public ShareContext(ShareBaseActivity_FragmentMain aFragmentParentActivity, int aViewResID, boolean isSilentCheckUP) {
		if (aFragmentParentActivity == null)
			throw new NullPointerException("aParentActivity cannot be null variable!");
		isContent = false;
		isActivity = true;
		isV4Activity = true;
		isV4Fragment = false;
		mContextType = ContextType.SuppertV4Activity;
		Log.i(TAG, "ShareContext: context=aParentActivity;");

		this.context = aFragmentParentActivity;
		this.activity = aFragmentParentActivity;
		this.v4Activity = aFragmentParentActivity;
		this.fragment = null;
		this.FragmentParentActivity = aFragmentParentActivity;
		InitData(aFragmentParentActivity, aFragmentParentActivity, aViewResID, isSilentCheckUP);
	}

	/**
	 * Fragment setup. Every reference comes from getActivity(), so the fragment must already be
	 * attached. The host is cast to ShareBaseActivity_FragmentMain, so any other host type throws
	 * ClassCastException. A detached fragment yields null, which the check below turns into a
	 * NullPointerException before InitData runs.
	 */
	public ShareContext(ShareBaseFragment aBaseFragment, int aViewResID) {
		isContent = false;
		isActivity = false;
		isV4Activity = false;
		isV4Fragment = true;
		mContextType = ContextType.SuppertV4Fragment;
		Log.i(TAG, "ShareContext: context=aFragmentParentActivity;");

		this.context = aBaseFragment.getActivity();
		this.activity = aBaseFragment.getActivity();
		this.v4Activity = aBaseFragment.getActivity();
		this.FragmentParentActivity = (ShareBaseActivity_FragmentMain) aBaseFragment.getActivity();
		this.fragment = aBaseFragment;
		if (FragmentParentActivity == null)
			throw new NullPointerException("FragmentParentActivity cannot be null variable!");
		InitData(FragmentParentActivity, FragmentParentActivity, aViewResID, false);
	}

	/**
	 * 判断当前上下文类型
	 * **/
	public enum ContextType {
		/**
		 * The constructors choose the value. finish, findBtnBack and InitData branch on it
		 * together with the isActivity flag.
		 */
		Content, NormalActivity, SuppertV4Activity, NormalFragment,SuppertV4Fragment
	}

	/**
	 * 获得该实例的上下文
	 * **/
	public Context getContext() {
		return context;
	}

	/**
	 * 获得父活动Activity
	 */
	public Activity getActivity() {
		// The guard throws only when isContent is set; each constructor shown sets it to false.
		checkIsActivity("getActivity");

		return activity;
	}

	/**
	 * Throws NullPointerException rather than a state exception. The method label appears only in
	 * the message text.
	 */
	private void checkIsActivity(String method) {
		if (isContent)
			throw new NullPointerException("Context type can not use the function[t." + method + "()]!");
	}

	/**
	 * 获得显示的内容视图
	 * */
	public View getContentView() {
		return mView;
	}

	/**
	 * 获得显示的内容资源ID
	 */
	public int getContentViewResID() {
		return mViewResID;
	}

	/**
	 * 获得根视图View
	 */
	public View getRootView() {
		checkIsActivity("getRootView");

		// android.R.id.content is the frame that holds whatever the activity passed to
		// setContentView.
		return activity.findViewById(android.R.id.content);
	}

	/**
	 * 根据Layout文件获得UI
	 */
	public LayoutInflater getInflater() {
		checkIsActivity("getInflater");

		return activity.getLayoutInflater();
	}

	/**
	 * 粗略判断程序是否在前台显示<br>
	 * 
	 * 参数1：package名称；<br>
	 * 解释：读取当前程序在android系统的ActivityManager中的topTask中的ComponentInfo中的packageName <br>
	 * **/
	@SuppressWarnings("deprecation")
	private boolean isRunningOnForeground(String _package) {
		// Takes the top activity of the first running task and compares its package name with the
		// argument. An empty package name yields false.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(_package)) {
			return true;
		}
		return false;
	}

	/**
	 * 获得包名称
	 */
	public String getPackName() {
		return context.getPackageName();
	}

	/**
	 * 同时影响到AlertDialog的显示
	 */
	public void setAppLangCN() {
		setAppLang(Locale.ENGLISH, Locale.CHINESE);
	}

	public void setAppLangEN() {
		setAppLang(Locale.ENGLISH, Locale.ENGLISH);
	}

	public void setAppLangBySystem() {
		setAppLang(Locale.ENGLISH, Locale.getDefault());
	}

	/**
	 * 设置程序当前的语言，真正起作用的方法是：Resources.updateConfiguration<br>
	 * 
	 * 注：同时影响到AlertDialog的显示。
	 **/
	public void setAppLang(Locale defaultLocale, Locale configLocale) {
		// Sets the JVM default locale and the resource locale separately. setAppLangCN, for
		// example, makes the default locale English but loads Chinese resources. Passing null
		// metrics keeps the current display metrics; only strings and dialogs loaded afterwards
		// see the change.
		Locale.setDefault(defaultLocale);
		Configuration config = new Configuration();
		config.locale = configLocale;
		context.getResources().updateConfiguration(config, null);
	}

	public static boolean isInit(){
		return mIsInit;
	}
	
	/**
	 * For activities the content view only has to be resolved. Fragments must also be resumed.
	 */
	public boolean isLoaded() {
		boolean result = true;
		if (isActivity) {
			result = mView != null;
		} else {
			result = fragment.isResumed() && mView != null;
		}
		return result;
	}

	/**
	 * 返回<br>
	 * 1.如果是Activity，就用Activity的方法<br>
	 * 2.如果是Fragment，就弹出回退栈<br>
	 * **/
	public void onBackPressed() {
		// For fragments this pops one back-stack entry, and skips the pop while the activity is
		// finishing.
		if (isActivity)
			activity.onBackPressed();
		else if (!isFinishing()) fragment.getFragmentManager().popBackStack();
	}

	/**
	 * 判断手机是否竖屏
	 */
	public boolean isPortrait() {

		// An undefined or square orientation makes both isPortrait and isLandscape return false.
		Configuration mConfiguration = context.getResources().getConfiguration();

		int ori = mConfiguration.orientation; // 获取屏幕方向

		if (ori == Configuration.ORIENTATION_PORTRAIT) {

			return true;
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {

			return false;
		}
		return false;
	}

	/**
	 * 判断手机是否横屏
	 * **/
	public boolean isLandscape() {
		Configuration mConfiguration = context.getResources().getConfiguration();

		int ori = mConfiguration.orientation; // 获取屏幕方向

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {

			return true;
		}

		return false;
	}

	/**
	 * 设置form根据传感器动态调整方向
	 * **/
	public void setScreenSensor() {
		// These screen and volume setters need an activity. The label passed to the guard only
		// affects the exception message.
		checkIsActivity("getInflater");
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * 设置form固定屏幕方向(横屏)
	 * **/
	public void setScreenLandscape() {
		checkIsActivity("getInflater");
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * 设置音量键控制音乐键
	 **/
	public void setVolumeCotrolMusic() {
		checkIsActivity("getInflater");
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 添加一个常驻通知栏
	 */
	public void addNotification() {
	}

	/**
	 * 移除一个常驻通知栏
	 */
	public void removeNotification() {
		// Cancels notification id 0 posted by this app; if none is showing, nothing happens.
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
	}

	/**
	 * 保持程序一致运行
	 * **/
	private static PowerManager.WakeLock mWakeLock;
	/**
	 * Both locks are static, so any instance can release locks that another instance acquired.
	 */
	private static WifiManager.WifiLock mWifiLock;

	/**
	 * Each call creates and acquires fresh lock objects and overwrites the static fields, so only
	 * the locks from the latest call remain reachable through them.
	 */
	public void startLock_PowerAndWifi() { // 保持程序一致运行
		mWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "startListen_WakeLockAndWifiLock");
		mWakeLock.acquire();
		mWifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(
				WifiManager.WIFI_MODE_FULL, "startListen_WakeLockAndWifiLock");
		mWifiLock.acquire();
	}

	/**
	 * 关闭锁程序一致运行
	 */
	public void stopLock_PowerAndWifi() {
		// Releases whatever the fields hold without clearing them, so a second call releases the
		// same lock objects again.
		if (mWakeLock != null)
			mWakeLock.release();
		if (mWifiLock != null)
			mWifiLock.release();
	}

	/**
	 * 开始监听网络
	 */
	private NetChangeBroadcast mNetOnReceiveEvent = null;
	/**
	 * Read by Context_onPause; when true, pausing the screen unregisters the network receiver.
	 */
	private boolean mIsOnPauseAutoStopListen = true;

	/**
	 * The supplied object is both the registered receiver and the callback target kept in
	 * mNetOnReceiveEvent, so stopListenNet must unregister that same object.
	 */
	public void startListenNet(boolean isOnPauseAutoStopListen, NetChangeBroadcast netOnReceiveEvent) {
		mIsOnPauseAutoStopListen = isOnPauseAutoStopListen;
		this.mNetOnReceiveEvent = netOnReceiveEvent;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(mNetOnReceiveEvent, filter);
	}

	/**
	 * 停止监听
	 */
	public void stopListenNet() {
		// Clearing the field makes a second call do nothing, because unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		if (mNetOnReceiveEvent != null) {
			context.unregisterReceiver(mNetOnReceiveEvent);
			// Unregistered once only; startListenNet registers it again.
			mNetOnReceiveEvent = null;
		}
	}

	/**
	 * Inner, non-static class, so an instance needs an enclosing ShareContext. Its base onReceive
	 * accepts only connectivity changes and forwards them to mNetOnReceiveEvent, switching to the
	 * UI thread for activity-based instances.
	 */
	public class NetChangeBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (mNetOnReceiveEvent != null) {
					if (isActivity)
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mNetOnReceiveEvent.onReceive(context, intent);
							}
						});
					else
						mNetOnReceiveEvent.onReceive(context, intent);
				}
			}
		}
	}

	/**
	 * Receives the raw "level" extra of the battery-changed broadcast.
	 */
	public interface BatteryLevelCallBack {
		public void onResult(int level);
	}

	private BatteryLevelCallBack mStartListenBattery_CallBack = null;

	/**
	 * 开始监听电池电量
	 */
	public void startListenBattery(BatteryLevelCallBack callback) {
		this.mStartListenBattery_CallBack = callback;
		// ACTION_BATTERY_CHANGED is sticky, so the callback runs right after registering with the
		// current level and again on every later change.
		activity.registerReceiver(BatteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * 停止监听电池电量
	 */
	public void startListenBattery() {
		// Despite the name, this overload unregisters BatteryLevelReceiver. Calling it without a
		// prior startListenBattery makes unregisterReceiver throw IllegalArgumentException.
		if (BatteryLevelReceiver != null)
			context.unregisterReceiver(BatteryLevelReceiver);
	}

	/**
	 * 在主线程中运行<br>
	 * 
	 * **/
	public final void runAtMainUIThread(final Runnable r) {
		// runOnUiThread runs r at once when called on the UI thread; otherwise it queues r.
		activity.runOnUiThread(r);
	}

	/**
	 * 线程在主线程中延时运行<br>
	 * 
	 * 参数1：延时多少秒;参数2:主线程运行函数<br>
	 * 
	 * **/
	public final void runAtMainUIThreadDelayed(final int iDelaySecond, final Runnable r) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Handler is created inside the UI-thread runnable, so it binds to the main
				// looper. The delay counts from when that runnable runs; 3 seconds becomes uptime
				// plus 3000 ms.
				new Handler().postAtTime(r, (SystemClock.uptimeMillis() + iDelaySecond * 1000));
			}

		});
	}

	/***
	 * 主线程中延时运行(毫秒)
	 * **/
	public final void runAtMainUIThreadDelayedMillis(final int iDelayMillis, final Runnable r) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new Handler().postAtTime(r, (SystemClock.uptimeMillis() + iDelayMillis));
			}

		});
	}

	/***
	 * 在当前线程延时运行(毫秒)
	 * **/
	public final void runDelayMills(final int iDelayMillis, final Runnable r) {
		// new Handler() binds to the calling thread's Looper, so these two methods must be called
		// on a thread that has one, such as the UI thread; otherwise the Handler constructor
		// throws.
		new Handler().postAtTime(r, (SystemClock.uptimeMillis() + iDelayMillis));

	}

	/***
	 * 在当前线程延时运行(秒)
	 * 
	 * **/
	public final void runDelaySecond(final int iDelaySecond, final Runnable r) {
		// Seconds are multiplied by 1000; 2 seconds posts r at uptime plus 2000 ms.
		new Handler().postAtTime(r, (SystemClock.uptimeMillis() + iDelaySecond * 1000));
	}

	/**
	 * 调用新线程(运行在非主线程中)
	 * **/
	public final void runAtNewThread(final Runnable r) {
		// Each call starts a new, unpooled thread.
		new Thread(r).start();
	}

	/**
	 * 延时函数(毫秒)
	 **/
	public void sleep(long m) {
		try {
			// Blocks the calling thread. An interruption is printed and swallowed, and the
			// thread's interrupt status stays cleared.
			Thread.sleep(m);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 字符串比较(相等于)<br>
	 * **/
	public boolean e(String left, String right) {
		return Share.e(left, right);
	}

	/**
	 * 字符串比较(相等于)<br>
	 * **/
	public boolean e(Object s, String aCompareString) {
		return Share.e(s, aCompareString);
	}

	public boolean eCase(String left, String right) {
		return Share.eCase(left, right);
	}

	/**
	 * 字符串比较(相等于)<br>
	 * **/
	public boolean eCase(Object s, String aCompareString) {
		return Share.eCase(s, aCompareString);
	}

	/**
	 * 日志<br>
	 * 写入日志(可以回传至APP平台查找问题所在)<br>
	 * **/
	public void log(Exception ex) {
		// Sends the exception to the crash-reporting library rather than to Logcat.
		PgyCrashManager.reportCaughtException(context, ex);//写入日志(可以回传至APP平台查找问题所在)
	}

	public void log(String str) {
		// These log helpers write at error level except logI and logD.
		Log.e("ShareContext->>>", str);
	}
	
	public void log(String item, String value) {
		Log.e(item, value);
	}

	public void logI(String item, String value) {
		Log.i(item, value);
	}

	public void logD(String item, String value) {
		Log.d(item, value);
	}

	/**
	 * 错误上报
	 * 
	 **/
	public void reportException(Exception e) {
		PgyCrashManager.reportCaughtException(context, e);// 写入日志(可以回传至APP平台查找问题所在)
	}

	/**
	 * 根据资源R_ID获得字符串
	 **/
	public String res(int resID) {
		return context.getResources().getString(resID);
	}

	public int resInt(int resID) {
		// Parses a string resource as an int; text that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(context.getResources().getString(resID));
	}

	/**
	 * 根据资源R_ID获得字符串
	 **/
	public String getRes(int resID) {
		return context.getResources().getString(resID);
	}

	/**
	 * 根据资源名称和类型获得资源ID
	 **/
	public int getResID(String resName, resType resType_StrID) {
		// getIdentifier returns 0 when no resource matches the name and type.
		return context.getResources().getIdentifier(resName, resType_StrID.toString(), context.getPackageName());
	}
	
	/**
	 * 根据资源R_name获得字符串
	 **/
	public String getRes(String R_name) {
		// An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException.
		int resid = context.getResources().getIdentifier(R_name, "string", context.getPackageName());
		return context.getResources().getString(resid);
	}

	/**
	 * 根据资源R_ID获得整型
	 **/
	public int getResInt(int resID) {
		return Integer.parseInt(context.getResources().getString(resID));
	}

	/**
	 * 根据资源R_ID获得Color
	 **/
	public int getResColor(int resID) {
		// Uses the theme-less getColor(int) form.
		return context.getResources().getColor(resID);
	}

	public boolean isHas(String str) {
		return s.isHas(str);
	}
	
	/**
	 * 快速显示信息
	 */
	public void tip(String aStr) {
		// The toast is shown only when s.isHas(aStr) returns true; the int and Object overloads
		// have no such check.
		if (s.isHas(aStr)) {
			Toast.makeText(context, aStr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 快速显示信息(R_ID)<br>
	 **/
	public void tip(int strID) {
		// A string resource id is passed straight to Toast, which resolves it.
		Toast.makeText(context, strID, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 主线程中显示<br>
	 **/
	public void tip_UIThread(final String msg) {
		// Only activity-based instances post the toast; a fragment-based instance silently shows
		// nothing.
		if(s.isHas(msg) && isActivity){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * 主线程中显示<br>
	 **/
	public void tip_UIThread(final int msg) {
		if(isActivity){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 快速显示信息
	 */
	public void tip(Object aStr) {
		// aStr.toString() is called directly, so a null argument throws NullPointerException.
		Toast.makeText(context, aStr.toString(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 快速显示信息(加长)<br>
	 **/
	public void tipLong(String aStr) {
		if (s.isHas(aStr)) {
			Toast.makeText(context, aStr, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 快速显示信息(加长)<br>
	 **/
	public void tipLong(int aStrID) {
		Toast.makeText(context, aStrID, Toast.LENGTH_LONG).show();
	}

	/**
	 * 快速显示信息(加长)<br>
	 **/
	public void tipLong(Object aStr) {
		Toast.makeText(context, aStr.toString(), Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示提示<br>
	 **/
	public void alert(int aStrID) {
		alert(context.getResources().getString(aStrID));
	}

	/**
	 * 显示提示<br>
	 **/
	public void alert(String aMsg) {
		// The single neutral button only dismisses. The dialog is kept in mDialog so
		// isDiglogShowing can report it; a previous dialog in that field is replaced, not
		// dismissed.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(aMsg);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
		s.isCN?"确定":"OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mDialog = alertDialog;
		alertDialog.show();
	}

	/**
	 * 显示提示<br>
	 * 
	 * [输入型]
	 **/
	public void alertInput(String aMsg, final Share.StrEvent mOkListener,
			DialogInterface.OnClickListener mCancelListener) {
		// Inflates R.layout.edit_text_layout and expects an EditText with id R.id.editText inside
		// it; the OK handler reads that text and passes it to mOkListener. The dialog cannot be
		// cancelled by back or outside touches, and its button labels are fixed literals.
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(aMsg).setCancelable(false)
				.setView(getActivity().getLayoutInflater().inflate(R.layout.edit_text_layout, null))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText editText = (EditText) ((AlertDialog) dialog).findViewById(R.id.editText);
						mOkListener.CallBack(editText.getText().toString());
					}
				}).setNegativeButton("取消", mCancelListener).create();
		// The dialog's views can be looked up once it is shown, so focus is requested in the show
		// listener.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				((AlertDialog) dialog).findViewById(R.id.editText).requestFocus();
			}
		});
		alertDialog.show();
	}
	/**
	 * 主线程中运行
	 **/
	public void alert_UIThread(final String aMsg) {
		if(isActivity){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alert(aMsg);
				}
			});
		}
	}

	/**
	 * 快速显示只有一个确定的对话框<br>
	 * 
	 * 参数1：R.id<br>
	 * 参数:2:确定后事件<br>
	 **/
	public void alertOK(int resTipStrID, final DialogInterface.OnClickListener alertOK_Do) {
		// Resolves the string id through res and delegates to the String overload.
		alertOK(res(resTipStrID), alertOK_Do);
	}

	/**
	 * 显示快速只有一个确定框提示对话框<br>
	 **/
	public void alertOK(String resTipStr, final DialogInterface.OnClickListener alertOK_Do) {
		// alertOK_Do runs before dismiss and must not be null, since the click handler calls it
		// unconditionally. The dialog cannot be cancelled, so the OK button is the only way out.
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(s.isCN?"提示":"Remind").setMessage(resTipStr)
				.setCancelable(false)
				.setPositiveButton(s.isCN?"确定":"OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertOK_Do.onClick(dialog, which);
						dialog.dismiss();
					}
				}).create();
		mDialog = alertDialog;
		alertDialog.show();
	}

	/**
	 * 主线程中显示<br>
	 * 
	 * [有确定]
	 **/
	public void alertOK_UIThread(final String aMsg, final DialogInterface.OnClickListener mOkListener) {
		if(isActivity){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alertOK(aMsg, mOkListener);
				}
			});
		}
	}

	/**
	 * 询问是否的对话框<br>
	 **/
	public void alertAsk(String aMsg, final DialogInterface.OnClickListener onOk) {
		alertAsk(aMsg, onOk, null);
	}

	/**
	 * 询问是否的对话框<br>
	 **/
	public void alertAsk(String aMsg, final DialogInterface.OnClickListener onOk,
			final DialogInterface.OnClickListener onCancel) {
		// The OK text goes on the negative button and the cancel text on the positive one, so onOk
		// is bound to the negative slot and onCancel, which may be null, to the positive slot.
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(s.isCN?"询问":"Question")
				.setMessage(aMsg)
				.setNegativeButton(s.isCN?"确定":"OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOk.onClick(dialog, which);
						dialog.dismiss();
					}
				})
				.setPositiveButton(s.isCN?"取消":"NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onCancel != null)
							onCancel.onClick(dialog, which);
						dialog.dismiss();
					}
				}).create();
		mDialog = alertDialog;
		alertDialog.show();
	}

	/**
	 * 在标题栏中显示等待
	 ***************************/
	public void showTitleWaiting() {
		// Only toggles the indeterminate progress indicator of the activity's title bar.
		activity.setProgressBarIndeterminate(true);
		activity.setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * 对话框或等待进度条是否正在显示
	 */
	public boolean isDiglogShowing() {
		// True when either the last alert stored in mDialog or the current progress dialog is
		// visible.
		return (mDialog != null && mDialog.isShowing()) || (mProgressDialog != null && mProgressDialog.isShowing());
	}

	/**
	 * 显示等待[带有超时功能]<br>
	 * 超时后关闭等待框并执行onTimeout
	 ***************************/
	public synchronized ProgressDialog showProgressDig(final int tag, String aMsg, int timeoutSecond,final Runnable onTimeout) {
		// The overloads chain down to the six-argument version: this one passes a null onStop, and
		// the next passes a reveal delay of 3 seconds.
		return showProgressDig(tag, aMsg, timeoutSecond, onTimeout, null);
	}

	public synchronized ProgressDialog showProgressDig(final int tag, String aMsg, int timeoutSecond,final Runnable onTimeout,
			final DialogInterface.OnClickListener onStop) {
		return showProgressDig(tag, aMsg, timeoutSecond, onTimeout, onStop, 3);
	}

	public synchronized ProgressDialog showProgressDig_Loop3(int tag, String aMsg, int timeoutSecond,
			final Runnable onTimeout, DialogInterface.OnClickListener onStop) {
		// Same arguments and result as the five-argument overload above.
		return showProgressDig(tag, aMsg, timeoutSecond, onTimeout, onStop, 3);
	}

	public synchronized void showProgressDig_UIThread(final int tag, final String aMsg, final int timeoutSecond,
			final Runnable onTimeout, final DialogInterface.OnClickListener onStop) {
		// Posts the call to the UI thread, so the created dialog is not returned to the caller.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDig(tag, aMsg, timeoutSecond, onTimeout, onStop, 3);
			}
		});
	}

	/**
	 * 隐藏进度框(通过反射将mShowing置为false后隐藏)
	 */
	public void hideProgressDialog(ProgressDialog aPD) {
		// Sets the "mShowing" field of the superclass through reflection before hiding, so the
		// dialog then reports isShowing false while its window is merely hidden. If the field
		// cannot be found or set, the error is printed and hide still runs.
		try {
			Field field = aPD.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(aPD, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		aPD.hide();
	}

	/***
	 * 显示一个进度条(先透明显示，delaySecond秒后才真正可见并开始倒计时)
	 **/
	public synchronized ProgressDialog showProgressDig(final int tag, String aMsg, final int timeoutSecond,final Runnable onTimeout,
			final DialogInterface.OnClickListener onStop, int delaySecond) {
		
		// Timeouts above 20 seconds shorten the reveal delay to 1 second; a timeout of 30 shows
		// the dialog after 1 second, while a timeout of 15 keeps the given delay, 3 seconds by
		// default.
		if(timeoutSecond>20)
			delaySecond=1;
		
		Log.i(TAG, "showProgressDig: context:"+context);

		// 首先去除掉前一个，防止在前一个没有执行完，又收到新的开启
		cancelProgressDig();
		// The previous dialog is cancelled before this check, so even a null return leaves no old
		// dialog, timer or tag behind.
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		
		// The tag is stored after cancelProgressDig reset it to 0, which makes this call the
		// current owner.
		mProgressDialog_Tag=tag;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(s.isCN?"请稍候":"Please wait");
		mProgressDialog_Msg = aMsg;
		mProgressDialog.setMessage(mProgressDialog_Msg);
		// Without onStop the dialog has no buttons and cannot be cancelled. Dismissing through
		// Force Stop makes isProgressDigShowing(tag) false, so later timer ticks return without
		// counting down or firing onTimeout.
		if (onStop != null) {
			mProgressDialog.setButton(Dialog.BUTTON_NEGATIVE, s.isCN?"强制结束":"Force Stop",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (onStop != null)
								onStop.onClick(dialog, which);
							dialog.dismiss();
						}
					});
		}
		// The dialog starts with zero alpha and, on API 14 and above, no dimming, so it stays
		// invisible until the delayed runnable below reveals it.
		Window win = mProgressDialog.getWindow();
		if (SharePhone.sdk >= 14)
			win.setDimAmount(0F);
		WindowManager.LayoutParams params = win.getAttributes();
		params.alpha = 0f;
		win.setAttributes(params);

		// runDelaySecond creates a Handler on the calling thread, so this method must run on a
		// Looper thread; the UI-thread variant above guarantees that.
		runDelaySecond(delaySecond, new Runnable() {//此处非超时延迟
			@Override
			public void run() {
				// The tag check makes a reveal runnable left over from a replaced dialog do
				// nothing.
				if (isFinishing() || !isProgressDigShowing(tag))
					return;
				Window win = mProgressDialog.getWindow();
				if (SharePhone.sdk >= 14)
					win.setDimAmount(0.6F);
				WindowManager.LayoutParams params = win.getAttributes();
				params.alpha = 1.0f;
				win.setAttributes(params);
				
				// The countdown starts one above the timeout because the timer fires immediately.
				// With timeout 5 and delay 3, the dialog appears at 3 s showing "(5)", counts down
				// once a second, and at 8 s the tick that reaches 0 closes it and runs onTimeout.
				ProgressDialog_TimeoutSecond = timeoutSecond + 1;
				mProgressDialog_Timer = new Timer();
				mProgressDialog_Timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (isFinishing() || !isProgressDigShowing(tag))
							return;
						// Decremented on the Timer thread; the message update and the expiry
						// handling below run on the UI thread.
						ProgressDialog_TimeoutSecond--;

						//更新内容
						runAtMainUIThread(new Runnable() {
							@Override
							public void run() {
								if (isProgressDigShowing(tag)) {
									if (ProgressDialog_TimeoutSecond > 0) {
										if(mProgressDialog!=null)
											mProgressDialog.setMessage(mProgressDialog_Msg+"("+ProgressDialog_TimeoutSecond+")");
									} else {
										// The dialog is cancelled before onTimeout runs, so
										// onTimeout may open a new progress dialog without it
										// being torn down. onTimeout must be non-null whenever the
										// countdown can reach 0.
										cancelProgressDig(tag);
										onTimeout.run();//调用超时事件
									}
								}
							}
						});

					}
				}, 0, 1000);
			}
		});
		// The decor view's children exist only after show, so the font walk below must come after
		// it.
		mProgressDialog.show();
		//需要在show后才能获取到
		View v=win.getDecorView();
		// Resetting the counter makes the walk skip the first TextView it meets, taken to be the
		// title, and resize only the next one to 20.
		mProgressDialog_FontViewCount=0;//重置字体控件的数量
		setProgressDigFontSize(v,20);//调整字体大小
		return mProgressDialog;
	}

	/***
	 * 显示一个进度条
	 **/
	public synchronized ProgressDialog showProgressDig(final int tag, String aMsg, int max, int value, final int timeoutSecond,
			final Runnable onTimeout, final DialogInterface.OnClickListener onStop) {

		// 首先去除掉前一个，防止在前一个没有执行完，又收到新的开启
		cancelProgressDig();

		// Unlike the delayed overload, this one has no finishing check. It shows at full opacity
		// immediately and handles its timeout with a single Handler post instead of a visible
		// countdown.
		mProgressDialog_Tag=tag;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(s.isCN?"请稍候":"Please wait");
		mProgressDialog.setMessage(aMsg);
		mProgressDialog.setCancelable(false);// 防止点击取消
		mProgressDialog.setMax(max);
		mProgressDialog.setProgress(value);
		// The horizontal style shows max and value as a bar; setProgressDig updates them later.
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //BAR STYLE
		if (onStop != null) {
			mProgressDialog.setButton(Dialog.BUTTON_NEGATIVE, s.isCN?"强制结束":"Stop",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (onStop != null)
								onStop.onClick(dialog, which);
							dialog.dismiss();
						}
					});
		}
		mProgressDialog.show();
		//超时在指定的超时时间后就取消和释放
		mProgressDialog_TimeoutRunnable = new Runnable() {
			@Override
			public void run() {
				if (isProgressDigShowing(tag)) {
					cancelProgressDig(tag);
					onTimeout.run();//调用一个超时事件
				}
			}
		};
		mProgressDialog_TimeoutHandler = new Handler();

		// The Handler is bound to the calling thread. A timeout of 10 posts the runnable at uptime
		// plus 10000 ms; cancelProgressDig removes it if the dialog is closed first.
		mProgressDialog_TimeoutHandler.postAtTime(mProgressDialog_TimeoutRunnable, SystemClock.uptimeMillis()
				+ timeoutSecond * 1000);
		return mProgressDialog;
	}
	
	/***
	 * 设置ProgressDialog的字体大小(递归使用，第一个TextView为标题，跳过)
	 * 
	 **/
	private synchronized void setProgressDigFontSize(View v, int fontSize){
		// Depth-first walk. The first TextView found only moves the counter to 1; the second gets
		// setTextSize(fontSize) in sp and moves it to 2. Every enclosing loop breaks once the
		// counter exceeds 1, so at most one TextView is resized.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int cCount = vg.getChildCount();
			for (int i = 0; i < cCount; i++) {
				setProgressDigFontSize(vg.getChildAt(i),fontSize);
				if(mProgressDialog_FontViewCount>1)
					break;
			}
		} else if (v instanceof TextView) {
			if(mProgressDialog_FontViewCount<1)
				mProgressDialog_FontViewCount=1;//标题
			else{
				mProgressDialog_FontViewCount=2;
				((TextView) v).setTextSize(fontSize);
			}
		}
	}

	/***
	 * 设置进度条内容
	 **/
	public synchronized void setProgressDig(String aMsg, int max, int value, String numberFormat) {
		// Does nothing when no progress dialog exists. The number format is applied only when it
		// is non-empty and the device runs API 11 or above.
		if (mProgressDialog != null) {
			mProgressDialog.setTitle(s.isCN?"请稍候":"Please wait");
			mProgressDialog.setMessage(aMsg);
			mProgressDialog.setMax(max);
			mProgressDialog.setProgress(value);
			if (Share.isHas(numberFormat) && SharePhone.sdk >= 11) {
				mProgressDialog.setProgressNumberFormat(numberFormat);
			}
		}
	}

	/**
	 * 改变等待框的内容
	 */
	public void setProgressDigMsg(String str) {
		if (mProgressDialog != null)
			mProgressDialog.setMessage(str);
	}

	/**
	 * 等待进度条是否正在显示
	 */
	public boolean isProgressDigShowing() {
		return mProgressDialog != null ? mProgressDialog.isShowing() : false;
	}
	/**
	 * 等待进度条是否正在显示
	 */
	public boolean isProgressDigShowing(int tag) {
		// The ternary applies to the whole condition: a matching tag and a non-null dialog are
		// both required before isShowing is consulted; otherwise the result is false.
		return mProgressDialog_Tag==tag && mProgressDialog != null ? mProgressDialog.isShowing() : false;
	}
	/***
	 * 释放进度条
	 **/
	public void cancelProgressDig() {
		// Zeroing the tag first makes any queued tick or timeout runnable fail its tag check. Each
		// teardown step is skipped when its field is null, so with nothing shown the call only
		// resets the tag and the countdown.
		mProgressDialog_Tag=0;
		if (mProgressDialog_TimeoutHandler != null && mProgressDialog_TimeoutRunnable != null) {
			//从消息队列清除当前对象
			mProgressDialog_TimeoutHandler.removeCallbacks(mProgressDialog_TimeoutRunnable);

			
			mProgressDialog_TimeoutHandler = null;
			mProgressDialog_TimeoutRunnable = null;
		}
		
		ProgressDialog_TimeoutSecond=0;
		if (mProgressDialog_Timer != null) {
			mProgressDialog_Timer.cancel();
			mProgressDialog_Timer = null;
		}
		
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}
	/***
	 * 释放进度条
	 **/
	public void cancelProgressDig(int tag) {
		// The tag comparison keeps a late callback from an older dialog from closing a newer one
		// that another caller opened.
		if(mProgressDialog_Tag==tag)
			cancelProgressDig();
	}

	/**
	 * 停止在标题栏显示等待<br>
	 **/
	public void hideTitleWaiting() {
		// Hides the title-bar indicator that showTitleWaiting turned on.
		activity.setProgressBarIndeterminate(true);
		activity.setProgressBarIndeterminateVisibility(false);
	}

	/**********************************************************************************************************************************
	 **** 弹出滚轮选择 （注意：封装了ShareWheelView.java） <br>
	 **********************************************************************************************************************************/
	public interface showWheelDialogListener {
		/**
		 * Receives the index the wheel shows when OK is pressed.
		 */
		abstract void OnChoose(int iWhichButton);
	}

	/**
	 * 弹出滚轮选择 <br>
	 **/
	public AlertDialog showWheelDialog(@DrawableRes int aBackgroundImage, String aTitle, String aItems[], String aLabel,
			final int iDefIndex, final showWheelDialogListener showWheelDialogListener) {

		// An out-of-range default index is only logged, and the dialog is still built with it.
		if (iDefIndex < 0 || iDefIndex > aItems.length - 1)
			Log.e("t.showWheelDialog", "iDefIndex out index of items");
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(aTitle);
		View view = getInflater().inflate(R.layout.sharewheeldialog, null);
		LinearLayout llMain = (LinearLayout) view.findViewById(R.id.llMain);
		llMain.setBackgroundResource(aBackgroundImage);
		final ShareWheelView wheelView = (ShareWheelView) view.findViewById(R.id.whellTable);
		// A screen width of 540 pixels or less switches to a larger text size, item height and
		// item spacing.
		if (screenWidth <= 540) {
			wheelView.setTEXT_SIZE(30);
			wheelView.setADDITIONAL_ITEM_HEIGHT(60);
			wheelView.setADDITIONAL_ITEMS_SPACE(5);
		}
		/** 定义接口类 (开始) **/
		class ArrayWheelAdapter<T> implements ShareWheelView_WheelAdapter {

			// items
			private T items[];
			// length
			private int length;

			/** Constructor **/
			public ArrayWheelAdapter(T items[]) {
				// A length of -1 is stored and reported unchanged by getMaximumLength.
				this(items, -1);
			}

			/** Constructor **/
			public ArrayWheelAdapter(T items[], int length) {
				this.items = items;
				this.length = length;
			}

			@Override
			public String getItem(int index) {
				// Returns null for any index outside the array instead of throwing.
				if (index >= 0 && index < items.length) {
					return items[index].toString();
				}
				return null;
			}

			@Override
			public int getItemsCount() {
				return items.length;
			}

			@Override
			public int getMaximumLength() {
				return length;
			}
		}
		/** 定义接口类 (结束) **/
		wheelView.setAdapter(new ArrayWheelAdapter<String>(aItems));
		// The wheel wraps around only when it has more than five items.
		wheelView.setCyclic(aItems.length > 5);
		wheelView.setLabel(aLabel);
		wheelView.setCurrentItem(iDefIndex);
		// OK reports the wheel's current index; Cancel only dismisses. Both labels are fixed
		// literals regardless of language.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showWheelDialogListener.OnChoose(wheelView.getCurrentItem());
						dialog.dismiss();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.setCancelable(false);//防止点取消
		alertDialog.setView(view);
		alertDialog.show();
		// The window size is set after show; on a 1080 by 1920 screen the dialog becomes 972 by
		// 1152 pixels.
		alertDialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) (screenHeight * 0.6));
		return alertDialog;
	}

	public interface showDoubleWheelDialogListener {
		abstract void OnChoose(int iWhichLeftButton, int iWhichRightButton);
	}

	/**
	 * 弹出滚轮选择(2个)
	 * 
	 * **/
	public Dialog showDoubleWheelDialog(@DrawableRes int aBackgroundImage, String aTitle, String aItemsLeft[],
			String aItemsRight[], String aLabelLeft, String aLabelRight, final int iDefIndexLeft,
			final int iDefIndexRight, final showDoubleWheelDialogListener showDoubleWheelDialogListener) {

		// Both default indexes are checked separately, and any out-of-range one is only logged.
		if (iDefIndexLeft < 0 || iDefIndexLeft > aItemsLeft.length - 1)
			Log.e("t.showWheelDialog", "iDefIndex out index of items");
		if (iDefIndexRight < 0 || iDefIndexRight > aItemsRight.length - 1)
			Log.e("t.showWheelDialog", "iDefIndex out index of items");
		final AlertDialog alertDialog;
		final int screenWidth = getScreenWidth();
		final int screenHeight = getScreenHeight();
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(aTitle);
		View view = getInflater().inflate(R.layout.share_double_wheel_dialog, null);
		LinearLayout llMain = (LinearLayout) view.findViewById(R.id.llMain);
		llMain.setBackgroundResource(aBackgroundImage);
		final ShareWheelView wheelViewLeft = (ShareWheelView) view.findViewById(R.id.whellTableLeft);
		final ShareWheelView wheelViewRight = (ShareWheelView) view.findViewById(R.id.whellTableRight);
		if (screenWidth <= 540) {
			wheelViewLeft.setTEXT_SIZE(30);
			wheelViewLeft.setADDITIONAL_ITEM_HEIGHT(60);
			wheelViewLeft.setADDITIONAL_ITEMS_SPACE(5);
			wheelViewRight.setTEXT_SIZE(30);
			wheelViewRight.setADDITIONAL_ITEM_HEIGHT(60);
			wheelViewRight.setADDITIONAL_ITEMS_SPACE(5);
		}
		/** 定义接口类 (开始) **/
		class ArrayWheelAdapterDouble<T> implements ShareWheelView_WheelAdapter {

			// items
			private T items[];
			// length
			private int length;

			/** Constructor **/
			public ArrayWheelAdapterDouble(T items[]) {
				this(items, -1);
			}

			/** Constructor **/
			public ArrayWheelAdapterDouble(T items[], int length) {
				this.items = items;
				this.length = length;
			}

			@Override
			public String getItem(int index) {
				if (index >= 0 && index < items.length) {
					return items[index].toString();
				}
				return null;
			}

			@Override
			public int getItemsCount() {
				return items.length;
			}

			@Override
			public int getMaximumLength() {
				return length;
			}
		}
		/** 定义接口类 (结束) **/
		wheelViewLeft.setAdapter(new ArrayWheelAdapterDouble<String>(aItemsLeft));
		wheelViewLeft.setCyclic(aItemsLeft.length > 5);
		wheelViewLeft.setLabel(aLabelLeft);
		// The left wheel aligns opposite (right) and the right wheel aligns normal (left), so the
		// two columns meet in the middle.
		wheelViewLeft.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);//right
		wheelViewLeft.setCurrentItem(iDefIndexLeft);

		wheelViewRight.setAdapter(new ArrayWheelAdapterDouble<String>(aItemsRight));
		wheelViewRight.setCyclic(aItemsRight.length > 5);
		wheelViewRight.setLabel(aLabelRight);
		wheelViewRight.setAlignment(Layout.Alignment.ALIGN_NORMAL);//left
		wheelViewRight.setCurrentItem(iDefIndexRight);

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reports both wheels' current indexes in a single callback when OK is
						// pressed.
						showDoubleWheelDialogListener.OnChoose(wheelViewLeft.getCurrentItem(),
								wheelViewRight.getCurrentItem());
						dialog.dismiss();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.setCancelable(false);//防止点取消
		alertDialog.setView(view);
		alertDialog.show();
		alertDialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) (screenHeight * 0.6));
		return alertDialog;
	}

	public ImageView newImageView(int resourceId, int tag) {
		ImageView imageView = new ImageView(context);
		// The tag is stored as a string through Share.intToStr, so later tag lookups must compare
		// strings.
		imageView.setTag(Share.intToStr(tag));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(resourceId);
		return imageView;
	}

	public ImageView newImageView(ImageView ivResultPanel, int resourceId, int tag) {
		// An existing view is returned untouched; resourceId and tag apply only when a new view is
		// created.
		if (ivResultPanel == null) {
			ivResultPanel = new ImageView(context);
			ivResultPanel.setTag(Share.intToStr(tag));
			ivResultPanel.setScaleType(ImageView.ScaleType.FIT_XY);
			ivResultPanel.setImageResource(resourceId);
		}
		return ivResultPanel;
	}

	/**
	 * Tags run consecutively from startTag; a startTag of 10 with three ids gives 10, 11 and 12.
	 */
	public List<ImageView> newImageViewList(int startTag, int... resIDS) {
		List<ImageView> list = new ArrayList<ImageView>(resIDS.length);
		for (int i = 0; i < resIDS.length; i++) {
			ImageView img = newImageView(resIDS[i], startTag + i);
			list.add(img);
		}
		return list;
	}

	public void recycleImageViewListMemory(List<ImageView> list) {
		for (int i = 0; i < list.size(); i++) {
			ImageView img = list.get(i);
			if (img != null) {
				// Each drawable is cast to BitmapDrawable, so any other drawable type throws
				// ClassCastException. The views keep their drawables, so they must not be drawn
				// again once their bitmaps are recycled.
				BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
				if (drawable != null) {
					Bitmap bitmap = drawable.getBitmap();
					if (bitmap != null && bitmap.isRecycled() == false) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	/**
	 * 获得是否有传递参数
	 */
	public boolean getPassExist() {

		// Activities check for an Intent; fragments check for an arguments Bundle.
		if (isActivity) {
			Intent intent = activity.getIntent();
			return intent != null;
		} else {
			Bundle bundle = fragment.getArguments();
			return bundle != null;
		}
	}

	/**
	 * 获得布尔值
	 */
	public boolean getPassBool(String strKey, boolean bDefault) {
		// The pass readers look in the activity's Intent extras or the fragment's arguments and
		// return the default when either is absent or lacks the key.
		if (isActivity) {
			Intent intent = activity.getIntent();
			if (intent != null)
				return intent.getBooleanExtra(strKey, bDefault);
			return bDefault;
		}

		Bundle bundle = fragment.getArguments();
		if (bundle != null)
			return bundle.getBoolean(strKey, bDefault);
		return bDefault;
	}

	/**
	 * 获得整数
	 */
	public int getPassInt(String strKey, int iDefault) {
		if (isActivity) {
			Intent intent = activity.getIntent();
			if (intent != null)
				return intent.getIntExtra(strKey, iDefault);

			return iDefault;
		}

		Bundle bundle = fragment.getArguments();
		if (bundle != null)
			return bundle.getInt(strKey, iDefault);

		return iDefault;
	}

	/**
	 * 获得字符串
	 */
	public String getPassStr(String strKey, String strDefault) {
		if (isActivity) {
			Intent intent = activity.getIntent();
			// A missing key makes getStringExtra return null, which falls back to strDefault.
			String strPass = intent != null ? intent.getStringExtra(strKey) : null;
			return strPass != null ? strPass : strDefault;
		}

		Bundle bundle = fragment.getArguments();
		// A missing bundle yields strDefault directly, and a missing key yields null, which also
		// falls back to strDefault.
		String strPass = bundle != null ? bundle.getString(strKey) : strDefault;
		if (strPass != null)
			return strPass;

		return strDefault;
	}

	////读取和保存设置(开始)
	/**
	 * 读取bool
	 * **/
	public boolean readBool(String sKey, boolean bDefault) {
		// Booleans are stored as the ints 1 and 0 through readInt, so a key must be written with
		// saveBool or saveInt. A value stored by putBoolean would make getInt throw
		// ClassCastException.
		int iDefault = bDefault ? 1 : 0;
		int state = readInt(sKey, iDefault);
		return state == 1;
	}

	/**
	 * 读取int
	 * **/
	public int readInt(String sKey, int iDefault) {
		// All read and save helpers use the app's default preferences file, which every instance
		// shares.
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		return mPrefer.getInt(sKey, iDefault);
	}

	/**
	 * 获得Long型值
	 * **/
	public long readLong(String sKey, long iDefault) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		return mPrefer.getLong(sKey, iDefault);
	}

	public String readStr(String sKey, String sDefault) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		return mPrefer.getString(sKey, sDefault);
	}

	public void saveBool(String sKey, boolean bValue_Buddly) {
		int iValue = bValue_Buddly ? 1 : 0;
		saveInt(sKey, iValue);
	}

	public void saveInt(String sKey, int iValue) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mPrefer.edit();
		mEditor.putInt(sKey, iValue);
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		mEditor.commit();
	}

	public void saveLong(String sKey, long iValue) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mPrefer.edit();
		mEditor.putLong(sKey, iValue);
		mEditor.commit();
	}

	public void saveStr(String sKey, String sValue) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mPrefer.edit();
		mEditor.putString(sKey, sValue);
		mEditor.commit();
	}

	/**
	 * Stores the string exactly as given, the same way saveStr does.
	 */
	public void saveTime(String sKey, String strDateChange) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mPrefer.edit();
		mEditor.putString(sKey, strDateChange);
		mEditor.commit();
	}

	public void startInstallApk() {
	}

	/**
	 * 是否存在其他APP
	 **/
	public boolean isExistApp(String _package) {
		try {
			// A missing package raises NameNotFoundException, which is printed and turned into
			// false.
			context.getPackageManager().getPackageInfo(_package, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 打开其他APP
	 * **/
	public void startApp(String _package) {
		// getLaunchIntentForPackage returns null for a package without a launcher activity, and
		// then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(_package);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}

	/**
	 * 发送广播
	 **/
	public void sendBroadcast(Intent intent) {
		context.sendBroadcast(intent);
	}

	public void startActivity(Intent intent) {
		context.startActivity(intent);
	}

	/**
	 * 启动Activity
	 * **/
	public void startActivity(Class<?> pClass) {
		// The activity-start helpers launch through the stored context, which is the activity in
		// every constructor.
		Intent intent = new Intent(context, pClass);
		context.startActivity(intent);
	}

	/**
	 * 启动Activity
	 * **/
	public void startActivity(Class<?> pClass, String strKey, boolean bValue) {
		Intent intent = new Intent(context, pClass);
		intent.putExtra(strKey, bValue);
		context.startActivity(intent);
	}

	/**
	 * 启动Activity
	 * **/
	public void startActivity(Class<?> pClass, String strKey, int iValue) {
		Intent intent = new Intent(context, pClass);
		intent.putExtra(strKey, iValue);
		context.startActivity(intent);
	}

	/**
	 * 启动Activity
	 * **/
	public void startActivity(Class<?> pClass, String strKey, Serializable strValue) {
		Intent intent = new Intent(context, pClass);
		addIntentValue(intent, strKey, strValue);
		context.startActivity(intent);
	}

	public void startActivity(Class<?> pClass, String strKey, Serializable strValue, String strKey2, Serializable strValue2) {
		Intent intent = new Intent(context, pClass);
		addIntentValue(intent, strKey, strValue);
		addIntentValue(intent, strKey2, strValue2);
		context.startActivity(intent);
	}

	private void addIntentValue(Intent intent, String strKey, Serializable strValue) {
		// Each known boxed type is unwrapped into its typed putExtra overload; Date and any other
		// Serializable go through the Serializable overload.
		if (strValue instanceof Boolean)
			intent.putExtra(strKey, (boolean) (Boolean) strValue);
		else if (strValue instanceof Integer)
			intent.putExtra(strKey, (Integer) strValue);
		else if (strValue instanceof String)
			intent.putExtra(strKey, (String) strValue);
		else if (strValue instanceof Long)
			intent.putExtra(strKey, (Long) strValue);
		else if (strValue instanceof Double)
			intent.putExtra(strKey, (Double) strValue);
		else if (strValue instanceof Float)
			intent.putExtra(strKey, (Float) strValue);
		else if (strValue instanceof Date)
			intent.putExtra(strKey, (Date) strValue);
		else
			intent.putExtra(strKey, (Serializable) strValue);
	}

	/**
	 * 启动并关闭
	 * **/
	public void startActivityAndThisFinish(Class<?> pClass) {
		// The activity finishes right after the new one is started, so the current screen is
		// removed from the back stack.
		checkIsActivity("getInflater");
		Intent intent = new Intent(context, pClass);
		context.startActivity(intent);
		activity.finish();
	}

	/**
	 * 打开某种类型的文件(强制设置mime类型，否则系统可能找不到打开方式)
	 */
	public void startActivityOpenFile(String strFilePath, String mine_type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(strFilePath)), mine_type);//强制设置
		context.startActivity(intent);
	}

	public void startActivityShareImage(String strFilePath) {
		Uri imageUri = Uri.fromFile(new File(strFilePath));
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		//分享从activity之外启动
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The share target is chosen from a system chooser whose title follows the isCN flag.
		context.startActivity(Intent.createChooser(shareIntent, isCN?"分享":"Share"));
	}

	public void startActivityShareVideo(String strFilePath) {
		Uri imageUri = Uri.fromFile(new File(strFilePath));
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("video/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(shareIntent, isCN?"分享":"Share"));
	}

	/**
	 * fragment跳回最初页
	 * **/
	public void startFragmentBackToFirst() {
		// Pops back to and including the first entry, which returns to the state before the first
		// startFragment. It needs v4Activity, which is null for the plain-activity constructor.
		FragmentManager fm = v4Activity.getSupportFragmentManager();
		if (fm.getBackStackEntryCount() != 0) {
			FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
			if (entry != null)
				fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * 启动Fragment
	 * **/
	public synchronized void startFragment(Fragment fragment) {

		// Back-stack entries are named after the fragment's class. If the top entry has the same
		// name, the call returns, so the same fragment class is never pushed twice in a row.
		if(isFinishing()){
			return;
		}
		if (FragmentParentActivity.getFragmentContentResID() == 0)
			throw new NullPointerException("Must use non-zero FragmentContentResID");
		FragmentManager fm = v4Activity.getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			if (backEntry != null && backEntry.getName().equals(fragment.getClass().getName()))
				return;
		}

		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(FragmentParentActivity.getFragmentContentResID(), fragment);
		// commitAllowingStateLoss lets the transaction commit even after the activity has saved
		// its state. executePendingTransactions then runs it at once, so the fragment is attached
		// when this returns.
		ft.addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
		
		fm.executePendingTransactions();
	}

	/**
	 * 启动Fragment
	 * **/
	public synchronized void startFragment(Fragment fragment, String strKey, Serializable strValue) {
		startFragment(fragment, strKey, strValue, null, null);
	}

	/**
	 * 启动Fragment
	 * **/
	public synchronized void startFragment(Fragment fragment, String sKey1, Serializable sValue1, String sKey2,
			Serializable sValue2) {
		if(isFinishing()){
			return;
		}
		if (FragmentParentActivity.getFragmentContentResID() == 0)
			throw new NullPointerException("Must use non-zero FragmentContentResID");
		FragmentManager fm = v4Activity.getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			if (backEntry != null && backEntry.getName().equals(fragment.getClass().getName()))
				return;
		}
		Bundle bundle = new Bundle();
		// The first pair is always stored; the second is added only when its key is non-empty,
		// which the three-argument overload relies on by passing null.
		bundle.putSerializable(sKey1, sValue1);

		if (sKey2 != null && sKey2.length() > 0)
			bundle.putSerializable(sKey2, sValue2);
		// setArguments replaces any arguments the fragment already had.
		fragment.setArguments(bundle);

		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(FragmentParentActivity.getFragmentContentResID(), fragment);
		ft.addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	private void addBundleValue(Bundle bundle, String strKey, Serializable strValue) {
		if (strValue instanceof Boolean)
			bundle.putBoolean(strKey, (boolean) (Boolean) strValue);
		else if (strValue instanceof Integer)
			bundle.putInt(strKey, (Integer) strValue);
		else if (strValue instanceof String)
			bundle.putString(strKey, (String) strValue);
		else if (strValue instanceof Long)
			bundle.putLong(strKey, (Long) strValue);
		else if (strValue instanceof Double)
			bundle.putDouble(strKey, (Double) strValue);
		else if (strValue instanceof Float)
			bundle.putFloat(strKey, (Float) strValue);
		else if (strValue instanceof Date)
			bundle.putDouble(strKey, ((Date) strValue).getTime());
		else
			bundle.putString(strKey, (String) strValue);
	}

	public View findViewById(int id) {
		// Searches from mView, so fragment-based instances find only views inside the fragment's
		// own layout; a null mView throws NullPointerException.
		return mView.findViewById(id);
	}
	// --------------------------------------------文本框

	/**
	 * 显示文本框(不改动内容) [普通型]
	 */
	public TextView findTextView(int id) {
		return (TextView) mView.findViewById(id);
	}

	/**
	 * 显示文本框[改动内容] [普通型]
	 */
	public TextView findTextView(int id, String text) {
		// The find helpers cast without checks: a missing id throws NullPointerException when the
		// view is used, and a view of another type throws ClassCastException.
		TextView searchResultsSummaryText = (TextView) mView.findViewById(id);
		searchResultsSummaryText.setText(text);
		return searchResultsSummaryText;
	}

	/**
	 * 显示文本框[普通回响] [普通型]
	 */
	public TextView findTextView_NormalBack(int id, View.OnClickListener listener) {
		TextView text = (TextView) mView.findViewById(id);
		text.setOnClickListener(listener);
		return text;
	}

	/**
	 * 显示文本框[自动回响] [普通型]
	 */
	public TextView findTextView_AutoBack(int id, View.OnClickListener listener) {
		TextView text = (TextView) mView.findViewById(id);
		text.setOnClickListener(listener);
		// Pressing or focusing fades the text view to 0.1 alpha on API 11 and above. The touch
		// listener returns false, so the click listener still fires.
		if(SharePhone.sdk >= 11){
			text.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setAlpha(0.1f);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						v.setAlpha(1f);
					}
					return false;
				}
			});
			text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						v.setAlpha(0.1f);
					} else {
						v.setAlpha(1f);
					}
				}
			});
		}
		return text;
	}
	
	// --------------------------------------------编辑框
	/**
	 * 显示输入框<br>
	 * 输入框[普通型]
	 */
	public EditText findEditText(int id) {
		return (EditText) mView.findViewById(id);
	}

	/**
	 * 显示输入框[初始化内容] [普通型]
	 */
	public EditText findEditText(int id, String text) {
		EditText et = (EditText) mView.findViewById(id);
		// A null text is turned into an empty string before being set.
		if (text == null)
			text = "";
		et.setText(text);
		return et;
	}

	/**
	 * 密码第一类型[普通型]
	 * 
	 * 输入框只有英文数字<br>
	 * **/
	public EditText findEditText_PassNormalType(int id) {
		EditText et = (EditText) mView.findViewById(id);
		// setFilters replaces every existing input filter, including any length limit declared in
		// the layout.
		et.setFilters(new InputFilter[] { new SharePassInputFilter() });
		return et;
	}

	/**
	 * 密码第一类型[切换型]<br>
	 * 
	 * 输入框只有英文数字，通过ToggleButton切换密码是否可见<br>
	 * **/
	public EditText findEditText_PassToggleType(int id, int toggleID, boolean toggleChecked) {
		final EditText et = (EditText) mView.findViewById(id);
		et.setFilters(new InputFilter[] { new SharePassInputFilter() });
		// The toggle switches the field between visible and hidden password input types.
		ToggleButton toggle = findToggleButton(toggleID, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 设置Edittext密码可见
				} else {
					et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置Edittext密码隐藏
				}
			}
		});
		// setChecked notifies the listener only when the state actually changes, so if the toggle
		// already matches toggleChecked, the input type stays as the layout declared it.
		toggle.setChecked(toggleChecked);//设置这个ToggleButton是选中还是不选中
		return et;
	}

	/**
	 * 显示输入框[监控输入] [普通型]
	 */
	public EditText findEditText_Watcher(int id, String text, TextWatcher watcher) {
		EditText et = (EditText) mView.findViewById(id);
		et.setText(text);
		et.addTextChangedListener(watcher);
		return et;
	}

	/**
	 * 获得编辑框中的文本，自动剔除左右空格
	 **/
	public String getEditTextTrimText(int id) {
		// Both trim helpers strip leading and trailing whitespace; the id form searches mView
		// first.
		return ((EditText) mView.findViewById(id)).getText().toString().trim();
	}

	/**
	 * 获得编辑框中的文本，自动剔除左右空格
	 **/
	public String getEditTextTrimText(EditText ET) {
		return ET.getText().toString().trim();
	}

	// --------------------------------------------布局类
	public LinearLayout findLinearLayout(int id) {
		return (LinearLayout) mView.findViewById(id);
	}

	public LinearLayout findLinearLayout_NormalBack(int id, View.OnClickListener listener) {
		LinearLayout llLayout = (LinearLayout) mView.findViewById(id);
		llLayout.setOnClickListener(listener);
		return llLayout;
	}

	public LinearLayout findLinearLayout_AutoBack(int id, View.OnClickListener listener) {
		LinearLayout llLayout = (LinearLayout) mView.findViewById(id);
		llLayout.setOnClickListener(listener);
		// These AutoBack layout helpers share the static listeners below with the buttons.
		llLayout.setOnTouchListener(BtnAutoBackgroundEvent);
		llLayout.setOnFocusChangeListener(BtnFocusAutoBackgroundEvent);
		return llLayout;
	}

	public RelativeLayout findRelativeLayout(int id) {
		return (RelativeLayout) mView.findViewById(id);
	}

	public RelativeLayout findRelativeLayout_NormalBack(int id, View.OnClickListener listener) {
		RelativeLayout rlLayout = (RelativeLayout) mView.findViewById(id);
		rlLayout.setOnClickListener(listener);
		return rlLayout;
	}

	public RelativeLayout findRelativeLayout_AutoBack(int id, View.OnClickListener listener) {
		RelativeLayout rlLayout = (RelativeLayout) mView.findViewById(id);
		rlLayout.setOnClickListener(listener);
		rlLayout.setOnTouchListener(BtnAutoBackgroundEvent);
		rlLayout.setOnFocusChangeListener(BtnFocusAutoBackgroundEvent);
		return rlLayout;
	}

	public FrameLayout findFrameLayout(int id) {
		return (FrameLayout) mView.findViewById(id);
	}

	public FrameLayout findFrameLayout_NormalBack(int id, View.OnClickListener listener) {
		FrameLayout layout = (FrameLayout) mView.findViewById(id);
		layout.setOnClickListener(listener);
		return layout;
	}

	public FrameLayout findFrameLayout_AutoBack(int id, View.OnClickListener listener) {
		FrameLayout layout = (FrameLayout) mView.findViewById(id);
		layout.setOnClickListener(listener);
		layout.setOnTouchListener(BtnAutoBackgroundEvent);
		layout.setOnFocusChangeListener(BtnFocusAutoBackgroundEvent);
		return layout;
	}

	//---------------------------------------------------列表框
	public ListView findListView(int iResID) {
		return (ListView) mView.findViewById(iResID);
	}

	public ListView findListView(int iResID, ListView.OnItemClickListener listener) {
		ListView listView = (ListView) mView.findViewById(iResID);
		listView.setOnItemClickListener(listener);
		return listView;
	}

	public ListView findListView(@IdRes int listViewID, @LayoutRes int itemResourceId, List<?> items,
			ListView.OnItemClickListener onItemClickListener,
			ViewHolderSimpleAdapter adapter) {
		// getActivity passes through checkIsActivity, and adapter.init receives the list and the
		// item layout before the adapter is attached.
		ListView listView = (ListView) findViewById(listViewID);
		adapter.init(getActivity(), itemResourceId, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		return listView;
	}
	
	public ImageView findImageView(int id) {
		return (ImageView) mView.findViewById(id);
	}

	public ImageView findImageView(int id, View.OnClickListener listener) {
		ImageView i = (ImageView) mView.findViewById(id);
		i.setOnClickListener(listener);
		return i;
	}
	
	/**
	 * One shared listener for every AutoBack view. On API 11 and above it sets alpha 0.1 on press
	 * and 1 on release or cancel, and it returns false so click handling still runs.
	 */
	public static View.OnTouchListener BtnAutoBackgroundEvent = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(SharePhone.sdk >= 11){
			    if (event.getAction() == MotionEvent.ACTION_DOWN){ 
			        v.setAlpha(0.1f);
			    } else if (event.getAction() == MotionEvent.ACTION_UP //松开
			    		|| event.getAction() == MotionEvent.ACTION_CANCEL){ //移出区域
			        v.setAlpha(1f);
			    }
			}
		    return false; 
		} 
	};
	
	/**
	 * Focus gives the same feedback as touch: 0.1 alpha while focused and 1 otherwise, on API 11
	 * and above.
	 */
	public final static View.OnFocusChangeListener BtnFocusAutoBackgroundEvent = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(SharePhone.sdk >= 11){
				if (hasFocus) {
					v.setAlpha(0.1f);
				} else {
					v.setAlpha(1f);
				}
			}
		}
	};
	
	// --------------------------------------------按钮
	/**
	 * 显示按钮[普通型]
	 */
	public Button findButton_NormalBack(int id) {
		return (Button) mView.findViewById(id);
	}

	/**
	 * 显示按钮[普通型]
	 */
	public Button findButton_NormalBack(int id, View.OnClickListener listener) {
		Button button = (Button) mView.findViewById(id);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * 显示按钮[自动回响] [普通型]
	 */
	public Button findButton_AutoBack(int id, View.OnClickListener listener) {
		Button btn = (Button) mView.findViewById(id);
		btn.setOnClickListener(listener);
		btn.setOnTouchListener(BtnAutoBackgroundEvent);
		btn.setOnFocusChangeListener(BtnFocusAutoBackgroundEvent);
		return btn;
	}
	/**
	 * 显示按钮[背景声明型] <br>
	 * 
	 * 按下与松开时分别设置指定的背景图片
	 * **/
	public Button findButton_SetBack(int id, final int normalResID, final int pressResID, View.OnClickListener listener) {
		// Swaps the background to pressResID on press and back to normalResID on release or
		// cancel; the listener returns false, so the click still fires.
		Button btn = (Button) mView.findViewById(id);
		btn.setOnClickListener(listener);
		btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(pressResID);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					view.setBackgroundResource(normalResID);
				}
				return false;
			}
		});
		return btn;
	}

	/**
	 * 显示按钮[普通型]
	 */
	public ToggleButton findToggleButton(int id) {
		return (ToggleButton) mView.findViewById(id);
	}

	/**
	 * 显示按钮[普通型]
	 */
	public ToggleButton findToggleButton(int id, CompoundButton.OnCheckedChangeListener listener) {
		ToggleButton toggleButton = (ToggleButton) mView.findViewById(id);
		toggleButton.setOnCheckedChangeListener(listener);
		return toggleButton;
	}

	/**
	 * 显示图片按钮[普通型] <br>
	 **/
	public ImageButton findImageButton_NormalBack(int id) {
		return (ImageButton) mView.findViewById(id);
	}

	public ImageButton findImageButton_AutoBack(int id, View.OnClickListener listener) {
		ImageButton btn = (ImageButton) mView.findViewById(id);
		btn.setOnClickListener(listener);
		btn.setOnTouchListener(BtnAutoBackgroundEvent);
		btn.setOnFocusChangeListener(BtnFocusAutoBackgroundEvent);
		return btn;
	}

	/**
	 * 显示按钮[背景声明型] <br>
	 * 
	 * 按下与松开时分别设置指定的背景图片，按钮必须已有背景
	 * **/
	public ImageButton findImageButton_SetBack(int id, final int normalResID, final int pressResID,
			View.OnClickListener listener) {
		ImageButton btn = (ImageButton) mView.findViewById(id);
		btn.setOnClickListener(listener);
		// A button without a background throws NullPointerException here, before any listener is
		// attached.
		Drawable drawable = btn.getBackground();
		if (drawable == null)
			throw new NullPointerException("The button no background image!");
		btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(pressResID);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					view.setBackgroundResource(normalResID);
				}
				return false;
			}
		});
		return btn;
	}

	/**
	 * 显示下拉框[普通型]
	 */
	public Spinner findSpinner(int id) {
		return (Spinner) mView.findViewById(id);
	}

	/**
	 * 显示拖动条[普通型]
	 */
	public SeekBar findSeekBar(int id) {
		return (SeekBar) mView.findViewById(id);
	}

	/**
	 * 多层级布局
	 */
	public ViewFlipper findViewFlipper(int id) {
		return (ViewFlipper) mView.findViewById(id);
	}

	/**
	 * 显示下拉选择框[Data控制型]
	 * **/
	public Spinner findSpinner(int viewRSID, final int itemName, final String[] setDataArray,
			final AdapterView.OnItemSelectedListener onSpinnerSelect) {
		// itemName is used as the initial selection position; the selection listener is attached
		// only when one is given.
		Spinner mSpPhoneAreas = (Spinner) mView.findViewById(viewRSID);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, setDataArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpPhoneAreas.setAdapter(adapter);
		mSpPhoneAreas.setSelection(itemName, true);
		if (onSpinnerSelect != null)
			mSpPhoneAreas.setOnItemSelectedListener(onSpinnerSelect);
		return mSpPhoneAreas;
	}

	public SeekBar findSeekBar(int id, int iMax,int iStartCount,SeekBar.OnSeekBarChangeListener listener) {
		// The listener is attached before setProgress, so it receives the starting value with
		// fromUser set to false.
		SeekBar sbBar = (SeekBar) mView.findViewById(id);
		sbBar.setMax(iMax);
		sbBar.setOnSeekBarChangeListener(listener);	
		sbBar.setProgress(iStartCount);
		return sbBar;
	}
	
	/**
	 * The parameter type is the nested abstract OnSeekBarChangeListener of this class, not
	 * SeekBar's own interface.
	 */
	public SeekBar findSeekBar(@IdRes int seekBarID, OnSeekBarChangeListener onSeekBarChangeListener) {
		SeekBar seekBar =(SeekBar) mView.findViewById(seekBarID);
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		return seekBar;
	}

	/**
	 * 返回按钮
	 **/
	public ImageButton findBtnBack(int id) {
		ImageButton btnBack = (ImageButton) mView.findViewById(id);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Activities go back through onBackPressed, and both fragment types pop one
				// back-stack entry.
				if (isActivity) {
					activity.onBackPressed();
				} else if (mContextType == ContextType.NormalFragment) {
					fragment.getFragmentManager().popBackStack();
				} else if (mContextType == ContextType.SuppertV4Fragment){
					fragment.getFragmentManager().popBackStack();
				}
			}
		});
		btnBack.setOnTouchListener(BtnAutoBackgroundEvent);
		btnBack.setOnFocusChangeListener(BtnFocusAutoBackgroundEvent);
		return btnBack;
	}

	/**
	 * 反馈-平台
	 **/
	public Button findBtnFeedBack(int id) {
		Button btnBack = (Button) mView.findViewById(id);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the feedback dialog of the crash-reporting library.
				PgyFeedback.getInstance().showDialog(context);
			}
		});
		return btnBack;
	}
	
	/*******************************************************************************/
	public SurfaceView findSurfaceView(int id) {
		return (SurfaceView) mView.findViewById(id);
	}

	/**
	 * 通过getRunningAppProcesses()判断程序是否在前台运行
	 * **/
	public boolean isAppOnForeground() {
		// Matches only a process whose name equals the package name and whose importance is
		// FOREGROUND, so processes with a suffixed name are ignored. A null process list yields
		// false.
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = activity.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}

	public boolean isShow(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	public void show(int id) {
		// The id forms search mView and throw NullPointerException for a missing id; hide uses
		// GONE, which frees the view's layout space.
		mView.findViewById(id).setVisibility(View.VISIBLE);
	}

	public void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void hide(int id) {
		mView.findViewById(id).setVisibility(View.GONE);
	}

	public void hide(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * true显示 / false隐藏(GONE)
	 ***/
	public void show(View view, boolean showOrHide) {
		view.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
	}

	/****************************************************************************************************************
	**** 对话框显示关闭<br>
	 *****************************************************************************************************************
	 */
	public void showDig(Dialog dialog) {
		// Shows the dialog only when it is not already visible and the activity is not finishing.
		if (dialog != null && !dialog.isShowing() && !isFinishing()) {
			dialog.show();
		}
	}

	public void exitDig(Dialog dialog) {
		// Dismisses only a visible dialog, and only while the activity is not finishing.
		if (dialog != null && dialog.isShowing() && !isFinishing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Returns true when there is no activity and false for the content type; otherwise it reports
	 * the activity's own state.
	 */
	public boolean isFinishing() {
		if (isContent)
			return false;
		return activity != null ? activity.isFinishing() : true;
	}

	/**
	 * 退出当前form
	 */
	public void Exit() {
		// Finishes the activity directly, without checking the context type.
		activity.finish();
	}

	/****************************************************************************************************************
	**** 键盘操作<br>
	 *****************************************************************************************************************
	 */
	/**
	 * 强制弹出显示输入键盘
	 **/
	public void KeybordOpen(EditText mEditText) {
		// Asks for the keyboard with showSoftInput and then calls toggleSoftInput, which flips the
		// current keyboard state.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 关闭键盘
	 **/
	public void KeybordClose(EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //强制隐藏键盘
	}

	/****************************************************************************************************************
	**** 距离转换<br>
	 *****************************************************************************************************************
	 */
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 **/
	public int dp2px(float dpValue) {
		// Each unit conversion delegates to SharePhone with this instance's context.
		return SharePhone.dp2px(context, dpValue);
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		return SharePhone.dip2px(context, dpValue);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public float px2dp(float pxValue) {
		return SharePhone.px2dp(context, pxValue);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
		return SharePhone.px2dip(context, pxValue);
	}
	
	/**
	 * 根据手机的分辨率从 sp的单位 转成为 px(像素)
	 */
	public int sp2px( float spValue) {
	    return SharePhone.sp2px(context,spValue);  
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public float px2sp(float pxValue) {
	    return SharePhone.px2sp(context,pxValue);  
	}

	/****************************************************************************************************************
	**** 视图尺寸<br>
	 *****************************************************************************************************************
	 */
	public void setViewEnable(View view, boolean isEnable) {
		// Disabled views are drawn at 0.45 alpha on API 11 and above; older devices only change
		// the enabled state.
		view.setEnabled(isEnable);
		if (SharePhone.sdk >= 11) {
			view.setAlpha(isEnable ? 1f : 0.45f);
		}
	}

	/**
	 * 上级控件为RelativeLayout时使用(dp)
	 * 
	 * 参数1：left<br>
	 * 参数2:top<br>
	 * 参数3:right<br>
	 * 参数4:bottom
	 * 
	 **/
	public void setViewMargins_ParentIsRelativeLayout(View view, int left, int top, int right, int bottom) {
		// Width and height are copied from the current params into the parent-specific type, and
		// the margins are converted from dp; 8 dp becomes 16 px at a density of 2.
		ViewGroup.MarginLayoutParams mlParam = new RelativeLayout.LayoutParams(view.getLayoutParams());
		mlParam.setMargins(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
		view.setLayoutParams(mlParam);
	}

	/**
	 * 上级控件为LinearLayout时使用(dp)
	 * 
	 * 参数1：left<br>
	 * 参数2:top<br>
	 * 参数3:right<br>
	 * 参数4:bottom
	 * 
	 **/
	public void setViewMargins_ParentIsLinearLayout(View view, int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams mlParam = new LinearLayout.LayoutParams(view.getLayoutParams());
		mlParam.setMargins(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
		view.setLayoutParams(mlParam);
	}

	/**
	 * 上级控件为FrameLayout时使用(dp)
	 * 
	 * 参数1：left<br>
	 * 参数2:top<br>
	 * 参数3:right<br>
	 * 参数4:bottom
	 * 
	 **/
	public void setViewMargins_ParentIsFrameLayout(View view, int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams mlParam = new FrameLayout.LayoutParams(view.getLayoutParams());
		mlParam.setMargins(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
		view.setLayoutParams(mlParam);
	}

	/**
	 * 获得屏幕宽度
	 **/
	public int getScreenWidth() {
		// Both screen sizes come from SharePhone in pixels; the wheel dialogs use them to size
		// their windows.
		return SharePhone.getScreenWidth(context);
	}

	/**
	 * 获得屏幕高度
	 **/
	public int getScreenHeight() {
		return SharePhone.getScreenHeight(context);
	}

	/****************************************************************************************************************
	**** 其他<br>
	 *****************************************************************************************************************
	 */
	/**
	 * 打开url操作
	 * **/
	public void openUrl(String _url) {
		// A URL with no matching handler makes startActivity throw ActivityNotFoundException.
		Uri uri = Uri.parse(_url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	/**
	 * 打开share操作
	 * **/
	public void openShare(String _text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, _text);
		// The chooser title here is a fixed literal, regardless of language.
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * 打开发信操作
	 * **/
	public void sendPhoneMsg(String _phone, String _content) {
		// An empty phone gives a bare "smsto:" URI, leaving the recipient to the messaging app;
		// the body extra is added only when content is non-empty.
		Uri uri = Uri.parse("smsto:" + (Share.isEmpty(_phone) ? "" : _phone));
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		if (!Share.isEmpty(_content))
			it.putExtra("sms_body", _content);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	/**
	 * 打开发多媒体彩信操作
	 * 
	 * MMS 多媒体彩信
	 * **/
	public void sendPhoneMMS(String _phone) {
		// Builds an "mmsto" URI from the phone number and starts it as a new task.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mmsto", _phone, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 获得WiFi名称
	 * **/
	public String getWifiName() {
		// The network helpers delegate to ShareNet with this instance's context.
		return ShareNet.getWifiName(context);
	}

	/**
	 * 获得Wifi的内外网类型
	 **/
	public ShareNet.WifiType getWifiType() {
		return ShareNet.getWifiType(context);
	}
	
	/**
	* 判断是否有可用网络
	 * **/
	public boolean isNetConnected() {
		return ShareNet.isNetConnected(context);
	}
	
	/**
	* 判断是否有可用网络(外网/内网)
	 * **/
	public boolean isNetLinked() {
		return ShareNet.isNetLinked(context);
	}
	
	/**
	* 判断是否有可用网络(增强模式)
	 * **/
	public boolean isNetConnectedEx() {
		return ShareNet.isNetConnectedEx(context);
	}
	
	/**
	* 判断WIFI网络是否可用
	 * **/
	public boolean isWifiConnected() {
		return ShareNet.isWifiConnected(context);
	}
	
	/**
	* 判断MOBILE网络是否可用
	 * **/
	public boolean isMobileConnected() {
		return ShareNet.isMobileConnected(context);
	}
	
	/**
	* 获取当前Wifi网关的IP地址
	 * **/
	public String GetWifiGatewayIP() {
		return ShareNet.GetWifiGatewayIP(context);
	}

	/**
	 * 连续按两次退出应用程序
	 * **/
	public void doubleClickExitApp() {
		// A press more than 2000 ms after the previous one only shows the tip and records the
		// time; a second press 1500 ms later takes the exit path. Exiting opens the home screen,
		// finishes the activity, then kills the process and calls System.exit.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			tipLong(s.isCN?"再按一次退出程序":"And then press an exit APP");
			mExitTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * 判断是否应该隐藏输入法软键盘
	 * 
	 * **/
	public boolean softInput_IsShouldHide(View v, MotionEvent event) {
		// Hiding is requested only when the focused view is an EditText and the touch lies
		// strictly outside its window bounds; a touch exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 如果点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 弹出输入法窗口
	 * **/
	public void softInput_Show(View focusView) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the activity's input service and can therefore throw if checkIsActivity rejects the
		// call.
		imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * 隐藏输入法软键盘
	 * **/
	public void softInput_Hide(IBinder token) {
		// A null token is ignored; HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly
		// showing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 检测网络是否连接
	 **/
	public boolean checkNet() {
		// Shows a toast in the current language when no network is available and returns the check
		// result.
		boolean isConnectNet = isNetConnected();
		if (!isConnectNet) {
			tip(s.isCN?"网络未连接!":"Not connected network!");
		}
		return isConnectNet;
	}
	// ---------------------------------------回调函数(开始)

	public void finish() {
		// Finishes the activity for activity-based instances; for the fragment-based instance no
		// branch acts.
		if(isActivity)
			activity.finish();
		else if (mContextType == ContextType.Content) {

		} else if (mContextType==ContextType.NormalActivity || mContextType == ContextType.SuppertV4Activity) {
			activity.finish();
		} else if (mContextType==ContextType.NormalFragment) {

		} else if (mContextType == ContextType.SuppertV4Fragment) {

		}
	}

	/**
	 * 方法setContentView重写(作用于onCreate函数里面)<br>
	 * 把视图的ID记录到全局的mLastViewResID里面
	 * **/
	public void Context_setContentView(View iLayoutResID) {

		// The argument is a View, not a layout id, so mViewResID becomes that view's id.
		// Activities reset mView to the content frame and ignore the argument. Fragments first
		// confirm the container exists and then store the given view.
		this.mViewResID = iLayoutResID.getId();
		mLastViewResID = mViewResID;

		if (isActivity) {
			mView = getRootView();
		} else if (mContextType == ContextType.NormalFragment||mContextType==ContextType.SuppertV4Fragment) {

			ViewGroup container = (ViewGroup) activity.findViewById(FragmentParentActivity.getFragmentContentResID());
			if (container == null)
				throw new NullPointerException(
						"ShareContext.setContentView.FragmentContentResID.container is null,May by not execute activity->super.setContentView(iLayoutResID)!");

			mView = iLayoutResID;
		}
	}

	/**
	 * 方法dispatchTouchEvent重写<br>
	 * 点击输入框以外的区域时隐藏输入键盘<br>
	 **/
	public void Context_dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined. A touch outside the focused EditText hides the keyboard,
		// and the event itself is left for the caller to dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = activity.getCurrentFocus();
			if (softInput_IsShouldHide(v, ev))
				softInput_Hide(v.getWindowToken());
		}
	}

	/**
	 * 方法onPause重写
	 **/
	public void Context_onPause() {

		// Unregisters the network receiver on pause when startListenNet asked for it; the flag's
		// default of true applies even if startListenNet was never called.
		if (mIsOnPauseAutoStopListen) {
			stopListenNet();
		}
	}

	/**
	 * Intended for the screen's onDestroy; its body is empty, so calling it has no effect.
	 */
	public void Context_onDestroy() {
	}
	// ---------------------------------------回调函数(结束)

	public boolean isEmpty(String s)
    {
        // Null and zero-length strings count as empty; whitespace-only strings do not.
        return s == null || s.length() == 0;
    }
	
	public boolean isUIThread() {
		// True only when the calling thread's Looper is the main Looper; a thread without a Looper
		// returns false.
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	//SeekBar回调(拖动时按10取整，停止拖动时以进度/10通知)
	public abstract static class OnSeekBarChangeListener implements
			SeekBar.OnSeekBarChangeListener {
		/**
		 * last is the value most recently reported through onChanged, starting at 0. moving is
		 * true between the start and the stop of a drag.
		 */
		int last = 0;
		boolean moving = false;
		@Override
		public void onProgressChanged(SeekBar seekBar, int iProgress, boolean fromUser) {
			Log.i("MySeekBar",
					"onProgressChanged: fromUser:"+fromUser+",progress:" + iProgress);
			if (fromUser) {
				// User drags snap to the nearest multiple of 10: 47 becomes 50 and 44 becomes 40.
				// setProgress calls back into this method with fromUser false, which only logs.
				int parserProgress = Math.round((float) iProgress / 10)*10;
				seekBar.setProgress(parserProgress);
				Log.i("MySeekBar", seekBar.getContentDescription() +
						"onProgressChanged1111: fromUser:"+fromUser+",parserProgress:" + parserProgress+",progress:"+iProgress);
			}else{
				Log.i("MySeekBar", seekBar.getContentDescription() +
						"onProgressChanged3333: fromUser:"+fromUser+",progress:" + iProgress);
			}
		}
		public abstract void onChanged(SeekBar seekBar,int iValue,boolean isMIDI);
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.i("MySeekBar", "onStartTrackingTouch: ");
			moving = true;
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.i("MySeekBar", "onStopTrackingTouch: ");
			moving = false;
			
			// Reports progress divided by 10 only when it differs from the last report; stopping
			// at 50 sends 5 with isMIDI true. Because last starts at 0, a first stop at 0 reports
			// nothing.
			int current=seekBar.getProgress();
			if(current!=last)
			{
				last=current;
				onChanged(seekBar,current/10,true);
			}
		}
	}
}
