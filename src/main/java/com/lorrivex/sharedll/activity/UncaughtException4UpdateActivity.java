/*
 * Shows an error screen after an uncaught exception. Only when t.isNetConnected() returns true
 * does it call Share.application.updateExeption() and wire the report button to a feedback dialog,
 * whose callback can start a single update check. Otherwise the message text explains that nothing
 * can be checked or uploaded. Pressing back finishes and then kills the whole process.
 */
package com.lorrivex.sharedll.activity;

import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedback;
import com.pgyersdk.feedback.a;
import com.lorrivex.sharedll.R;
import com.lorrivex.sharedll.Share;
import com.lorrivex.sharedll.ShareBaseActivity;
import com.lorrivex.sharedll.ShareUP;

/**
 * 程序捕获未知异常 的 关联UI Activity
 */
public class UncaughtException4UpdateActivity extends ShareBaseActivity {
    private final String TAG = "ExceptionActivity";
    /**
     * Limits the update check to one run per activity instance, however often the callback fires.
     */
    private boolean check_once = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: UncaughtException4UpdateActivity");
        super.onCreate(savedInstanceState);
        this.setAppCheckUpCancel();
        setContentView(R.layout.activity_uncaught_exception);
        final TextView  tvMessage = t.findTextView(R.id.tvMessage);
        if (t.isNetConnected()) {
            Share.application.updateExeption();
            // 点击弹出对话选 工单上传选择界面
            t.findButton_AutoBack(R.id.btnReport, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PgyFeedback.getInstance().setCallback(new a() {
                        @Override
                        public void a() {
                            Log.i(TAG, "a: ");
                        }
                        @Override
                        public void b() {
                            Log.i(TAG, "b: ");
                            // 只检查一次更新
                            if (!check_once) {
                                // Set before the check starts, so a second callback arriving while
                                // it runs is ignored.
                                check_once = true;
                                UncaughtException4UpdateActivity.this.t.tipLong("正在检查更新,请稍等..");
                                // 检查更新
                                ShareUP.CheckUP_NormalPGY(UncaughtException4UpdateActivity.this.t);
                            }
                        }
                    });
                    PgyFeedback.getInstance().showDialog(UncaughtException4UpdateActivity.this).setTitle("反馈操作过程");
                }
            });
        } else {
            // Offline path: no listener is set on the report button here.
            tvMessage.setText("抱歉，程序发了异常！无网络连接，因此无法检查新版本与上传异常信息。");
        }
    }
    @Override
    public void onBackPressed() {
        // 直接退出程序！
        this.finish();
        Log.i(TAG, "onBackPressed: UncaughtException4UpdateActivity");
        // Ends the whole app process, not just this screen, right after finishing it.
        Process.killProcess(Process.myPid());
    }
}
