/*
 * Checks whether a newer app version exists and offers to install it, along two paths. CheckUP_PGY
 * registers a listener with the update manager and compares the reported version code with
 * ShareApp's local code. When the reported code is newer, it saves the code and name under
 * UpVersionCode and UpVersionName and shows a download dialog; in silent mode it runs the trial
 * expiry check instead of alerting. CheckUP fetches a JSON text from a given URL, and CheckText
 * parses it and asks the user whether to update. Both paths fill the static version fields, which
 * hasNewVersion and getVisionText read to build the status label.
 */
package com.lorrivex.sharedll;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareUP {

    private static String TAG = "ShareUP";
    private static String APPNowVision;
    private static String APPNowVisionName;
    public static String NewAPPVersionCode;
    public static String NewAPPVersionName;
    private static boolean APPIsSilent;
    private static int NewAPPType;
    private static String NewAPPUrl;
    private static int AppNowMonth;
    private static int AppNowDay;
    private static ProgressDialog ProgressBar;
    private static String AppJsonUrl = "http://updates.example/App/CamAppX.txt";
    private static String APPAPKName = "CamAppX.apk";
    private static String APPSaveName = "upCamAppX.apk";

    public static void CheckUP_SilentAuto(final ShareContext sharec) {
        // HasCheckedAPP is static, so only the first call in a process runs the check; every later
        // call returns at once.
        if (HasCheckedAPP) {
            return;
        }
        HasCheckedAPP = true;
        // Seed the fields from the last saved values so getVisionText has a name to show before
        // the listener answers.
        NewAPPVersionCode = s.readStr("UpVersionCode", "");
        NewAPPVersionName = s.readStr("UpVersionName", "");
        //先更新一下
        CheckUP_SilentPGY(sharec);
    }


    public static boolean hasNewVersion() {
        int newVision = s.strToInt(s.readStr("UpVersionCode", ""));
        int nowVision = ShareApp.getLocalVisionCode();
        // A local code of 0 or less yields false whatever the saved code is. Example: saved "12"
        // with local 11 gives true; with local 12 it gives false.
        return nowVision > 0 ? newVision > nowVision : false;
    }

    public static String getVisionText() {
        String nowVisionName = ShareApp.getLocalVisionName();
        if (Share.isCN) {
            if (hasNewVersion()) {
                // The name shown comes from the static field, filled by CheckUP_SilentAuto,
                // CheckUP or the listener, while the condition reads the saved code.
                return "有新版本" + NewAPPVersionName + "(点击升级)";
            } else {
                return "已是最新版本" + nowVisionName + "(点击检测)";
            }
        } else {
            if (hasNewVersion()) {
                return "New version" + NewAPPVersionName + "(Touch Update)";
            } else {
                return "Last version" + nowVisionName + "(Touch Check)";
            }
        }
    }

    public static void CheckUP_SilentPGY(final ShareContext sharec) {
        CheckUP_PGY(sharec, true);
    }

    public static void CheckUP_NormalPGY(final ShareContext sharec) {
        Log.i(TAG, "CheckUP_NormalPGY: ");
        CheckUP_PGY(sharec, false);
    }

    //=========
    private static boolean HasCheckedAPP = false;

    /**
     * Silent mode suppresses the no-network and no-update alerts and runs the trial expiry check
     * in their place.
     */
    private static void CheckUP_PGY(final ShareContext sharec, final boolean isSilent) {

        Log.i(TAG, "CheckUP_PGY: isSilent:" + isSilent);

        if (!sharec.isNetConnected()) {
            if (isSilent == false) {
                sharec.alert(ShareContext.isCN ? "未连接网络，请先联网！" : "Please first connect to the internet!");
            }
            return;
        }

        PgyUpdateManager.register(sharec.getActivity(),
                new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(final String UpdateInfo) {

                        Log.i(TAG, "onUpdateAvailable: ");
                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(UpdateInfo);
                        // The field takes the server's code even when it is not newer; the saved
                        // keys change only in the branch below.
                        NewAPPVersionCode = appBean.getVersionCode();

                        int newVision = s.strToInt(NewAPPVersionCode);
                        int nowVision = ShareApp.getLocalVisionCode();

                        // Example: server 15 with local 14 shows the dialog; server 14 falls
                        // through to the other branches, as does any server code when the local
                        // code is 0 or less.
                        if (nowVision > 0 && newVision > nowVision) {
                            NewAPPVersionName = appBean.getVersionName();
                            sharec.saveStr("UpVersionCode", NewAPPVersionCode);
                            sharec.saveStr("UpVersionName", NewAPPVersionName);

                            // The negative button carries the confirm label and starts the
                            // download with the bean's URL; the positive button carries the cancel
                            // label and only dismisses.
                            new AlertDialog.Builder(sharec.getActivity())
                                    .setTitle(ShareContext.isCN ? ("检测到新版APP是否更新?") : "Discover a new version of the APP,Update?")
                                    .setMessage(appBean.getReleaseNote())
                                    .setNegativeButton(s.isCN ? "确定" : "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 启动下载任务, 同时将新版本信息传入
                                            UpdateManagerListener.startDownloadTask(
                                                    sharec.getActivity(),
                                                    appBean.getDownloadURL());
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(s.isCN ? "取消" : "NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                        } else if (!isSilent) {
                            sharec.alert(ShareContext.isCN ? "没有检测到新版本APP!" : "You already have the latest version of APP.");
                        } else {
                            //判断时间
                            if (sharec.trialExpiredDate != null) {
                                Log.i(TAG, "CheckUP_PGY: trialExpiredDate:" + sharec.trialExpiredDate.getTime());
                                // The expiry date is compared in epoch milliseconds; once today is
                                // past it, the alert's button closes the context through
                                // sharec.finish.
                                if (System.currentTimeMillis() > sharec.trialExpiredDate.getTime()) {
                                    sharec.alertOK("证书已过期，请联系客服获取最新版本", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sharec.finish();
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        // Same branching as a version that is available but not newer: alert when
                        // not silent, expiry check when silent.
                        Log.i(TAG, "onNoUpdateAvailable: isSilent:" + isSilent);
                        if (!isSilent) {
                            sharec.alert(ShareContext.isCN ? "没有检测到新版本APP!" : "You already have the latest version of APP.");
                        } else {
                            //判断时间
                            if (sharec.trialExpiredDate != null) {
                                Log.i(TAG, "CheckUP_PGY: trialExpiredDate:" + sharec.trialExpiredDate.getTime());
                                if (System.currentTimeMillis() > sharec.trialExpiredDate.getTime()) {
                                    sharec.alertOK("证书已过期，请联系客服获取最新版本", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sharec.finish();
                                        }
                                    });
                                }
                            }
                        }

                    }
                });
    }

    public static void CheckUP_Silent(final ShareContext sharec, final int AppVersionID, final int AppVersionNameID, final String JsonURL, final String APKName) {
        CheckUP(sharec, AppVersionID, AppVersionNameID, JsonURL, APKName, true);
    }

    /**
     * The arguments go into static fields because CheckText and its dialog callbacks run later and
     * read them from there.
     */
    public static void CheckUP(final ShareContext sharec, final int AppVersionID, final int AppVersionNameID, final String JsonURL, final String APKName, final boolean IsSilent) {

        APPNowVision = s.res(AppVersionID);
        APPNowVisionName = s.res(AppVersionNameID);
        AppJsonUrl = JsonURL;
        APPSaveName = APKName;
        APPIsSilent = IsSilent;

        NewAPPVersionCode = s.readStr("UpVersionCode", "");
        NewAPPVersionName = s.readStr("UpVersionName", "");

        if (!sharec.isNetConnected()) {
            if (!APPIsSilent) {
                sharec.alert("未连接网络，请先联网！");
            }
            return;
        }

        Calendar c = Calendar.getInstance();
        AppNowMonth = c.get(Calendar.MONTH);
        AppNowDay = c.get(Calendar.DAY_OF_MONTH);
        // Month and day saved when the user last declined, or by CheckText's error path; both
        // default to 0.
        int AppDownMonth = s.readInt("UpMonth", 0);
        int AppDownDay = s.readInt("UpDay", 0);

        if (APPIsSilent) {
            //跨月重新提示一下
            if (AppDownMonth == AppNowMonth) {
                // Silent checks in the same month are skipped while the saved day is within two
                // days of today in either direction. Example: saved 10 and today 12 give -2 and 2,
                // so the check returns; today 13 gives 3 and the check proceeds. A different month
                // always proceeds. Calendar.MONTH is zero-based, so the 0 defaults match January.
                int AppDay = AppDownDay - AppNowDay;
                if (AppDay <= 2 && AppNowDay - AppDownDay <= 2) {
                    //跨天太长要提醒一下
                    return;//两次之间间隔小于2天
                }
            }
        }

        ShareHttpText.getAsyncText(AppJsonUrl, new ShareHttpText.CallBack() {
            @Override
            public void CallBack(boolean success, boolean isTimeOut, boolean isShowMessage, String message, int UniqueId, String result) {
                // Share.isHas guards against an empty body; a failed or empty fetch alerts only in
                // non-silent mode.
                if (success && Share.isHas(result)) {
                    CheckText(sharec, result);
                } else if (!APPIsSilent) {
                    sharec.alert("无法获取版本数据！");
                }
            }
        });
    }

    /**
     * Expects a JSON array whose first object has appversion, appversionname, apptype and appurl;
     * an empty array does nothing.
     */
    private static void CheckText(final ShareContext sharec, String v) {
        try {
            JSONArray ar = new JSONArray(v);
            if (ar.length() > 0) {
                JSONObject json = ar.getJSONObject(0);
                try {
                    NewAPPVersionCode = json.getString("appversion");

                    // Only a code strictly larger than the current code from resources counts as
                    // new.
                    if (Share.strToInt(NewAPPVersionCode) > Share.strToInt(APPNowVision)) {
                        //有新版本
                        NewAPPVersionName = json.getString("appversionname");
                        sharec.saveBool("HasVersion", true);
                        sharec.saveStr("UpVersionCode", NewAPPVersionCode);
                        sharec.saveStr("UpVersionName", NewAPPVersionName);

                        NewAPPType = json.getInt("apptype");
                        NewAPPUrl = json.getString("appurl");
                        sharec.alertAsk("当前版本" + APPNowVisionName + "(" + APPNowVision + "）, 发现新版本" + NewAPPVersionName + "(" + NewAPPVersionCode + "）, 是否更新?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With apptype 1 the AutoUpdateAPK flag is set before
                                // AutoUpdateAPK runs, so the next accept of such a version opens
                                // NewAPPUrl instead.
                                if (NewAPPType == 1 && sharec.readInt("AutoUpdateAPK", 0) != 1) {//需要自动更新
                                    sharec.saveInt("AutoUpdateAPK", 1);
                                    AutoUpdateAPK();
                                } else {
                                    sharec.openUrl(NewAPPUrl);//开启地址
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Recording today's month and day lets the two-day window in
                                // CheckUP skip silent checks after a decline.
                                sharec.saveInt("UpCancel", 1);
                                sharec.saveInt("UpMonth", AppNowMonth);
                                sharec.saveInt("UpDay", AppNowDay);
                                dialog.dismiss();
                            }
                        });

                    } else if (!APPIsSilent) {
                        sharec.alert("当前版本" + APPNowVisionName + "(" + APPNowVision + "）已是最新版无需更新!");
                    }
                } catch (Exception ex) {
                    // Saving the day before today also opens that window: a save made on day 10
                    // stores 9, which skips a silent check on day 11 but not on day 12.
                    sharec.saveInt("UpMonth", AppNowMonth);
                    sharec.saveInt("UpDay", AppNowDay - 1);
                }
            }
        } catch (Exception ex) {
            // Malformed JSON is only logged, with no alert even in non-silent mode.
            Log.e(TAG, ex.getMessage());
        }
    }

    private static void AutoUpdateAPK() {
    }
}
