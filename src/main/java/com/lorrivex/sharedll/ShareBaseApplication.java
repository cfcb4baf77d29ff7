/*
 * Keeps crash records and an operator log in the app's private files and reports them through the
 * Pgyer crash manager. onCreate must run first: it publishes the instance as Share.application,
 * records the main thread id and installs the default uncaught-exception handler. The handler
 * serializes the throwable to uncaughtException.txt. It then either starts the error activity and
 * kills the process (main thread) or uploads from a new thread (other threads). updateExeption
 * reads stored throwables back, appends each operator-log line as an extra stack frame, reports
 * them and deletes the file. Activities registered through addActivity can be finished together by
 * finishActivity and restart.
 */
package com.lorrivex.sharedll;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pgyersdk.crash.PgyCrashManager;
import com.lorrivex.sharedll.activity.UncaughtException4UpdateActivity;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个类的使用，需要在你的项目中，同时在Manifest.xml文件中，将application的name配置为这个类
 */
public abstract class ShareBaseApplication extends Application {

    public static final String TAG = "ShareBaseApplication";
    
    /**
     * Both names resolve inside the app's private files directory through getFileStreamPath,
     * openFileInput and openFileOutput.
     */
    public static final String uncaughtExceptionFileName = "uncaughtException.txt";
    public static final String logOperatorFileName = "OperatorLog.txt";
    
    public ShareBaseApplication() {     }

    /**
     * Activities finished by finishActivity; entries are added and removed only through
     * addActivity and removeActivity.
     */
    ArrayList<Activity> list = new ArrayList<Activity>();
    /**
     * Zero until onCreate stores the id of the thread it runs on; the handler compares crashing
     * threads against it.
     */
    long mainThreadId = 0;
    /**
     * Delay in milliseconds, read only by startErrorActivity_1 when scheduling the error page.
     */
    int restartAfterTimeMillis = 5000;//5000ms = 5s

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: com.lorrivex.sharedll.ShareBaseApplication");
        super.onCreate();
        
        // 给Share类，建立通讯窗口
        Share.application = this;
        // Stored before the handler is installed below, so any crash the handler sees can be
        // compared with a real id.
        mainThreadId = Thread.currentThread().getId();
        // 给予Thread类一个异常处理器
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        
        // 蒲公英统计与崩溃分析组件
        PgyCrashManager.register(this);
    }
    
    /**
     * 初始化操作日志文件（删除旧的日志后新建空文件）
     * */
    public void initLogFile() {
        
        //建立操作日志文件
        File logFile = this.getFileStreamPath(logOperatorFileName);
        // createNewFile does nothing when the file already exists, so the old file is deleted
        // first to leave an empty log; failures are only printed.
        if(logFile.exists()){
            logFile.delete();
        }
        try {
            logFile.createNewFile();
        } catch (IOException e) { 
            e.printStackTrace();
        }
    }
    
    /**
     * 记录 操作日志
     * @param logBest 操作步骤
     * */
    public void writeLog(String logBest) {
        File logFile = getFileStreamPath(logOperatorFileName);
        FileWriter fw;
        try {
            // Opened in append mode and closed on each call, so every entry becomes one more line;
            // text that contains a newline is read back as several entries.
            fw = new FileWriter(logFile, true);
            fw.write(logBest+"\n");
            fw.close();
        } catch (IOException e) { 
            e.printStackTrace();
        }
    }
    
    /**
     * 读取 操作日志中的内容保存到日志集合（每一条是一个日志）
     * @return list列表 返回每一次操作的操作描述（日志）
     * */
    public ArrayList<String> readLog() {
        ArrayList<String> list =new ArrayList<String>();
        File logFile = getFileStreamPath(logOperatorFileName);
        
        // A missing file, or a directory with that name, gives an empty list rather than an error.
        if(!logFile.exists()||!logFile.isFile()){ return list; }
        
        try {
            // If opening fails, the exception is ignored and instream stays null, so the empty
            // list is returned.
            InputStream instream = null;
            try {
                instream = new FileInputStream(logFile);
            } catch (FileNotFoundException e) {

            }
            if (instream != null) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                while (( line = buffreader.readLine()) != null) {
                    list.add(line);
                }
                instream.close();
            }
        } catch (IOException e) { 
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * 手动上传 本地存储的 uncaughtException
     * */
    public void updateExeption() {

        // When offline it returns before the try, so the finally block does not run and the stored
        // exception stays on disk for a later call.
        if(!ShareNet.isNetConnected(Share.application))return;

        int i = 0;
        try {
            Throwable e;
            // The handler's openFileOutput replaces the file on each crash, so it normally holds
            // one throwable, though the loop reads as many as are present.
            if (Share.application.getFileStreamPath(uncaughtExceptionFileName).exists()) {
                ObjectInputStream ois = new ObjectInputStream(Share.application.openFileInput(uncaughtExceptionFileName));

                Exception exception;
                // Here readObject does not end the loop by returning null; at the end of the
                // stream it throws EOFException, and the catch below logs the count i.
                while ((e = (Throwable) ois.readObject()) != null) {

                    // 获取原本的Throwable对象中，获取堆栈信息
                    List<StackTraceElement> listSTE = new ArrayList<StackTraceElement>();
                    // Frames come from the cause when one exists with a stack trace, otherwise
                    // from the throwable itself.
                    if(e.getCause()!=null&&e.getCause().getStackTrace()!=null){
                        for (int ss = 0; ss < e.getCause().getStackTrace().length; ss++) {
                            listSTE.add(e.getCause().getStackTrace()[ss]);
                        }
                    }else if(e.getStackTrace()!=null){
                        for (int ss = 0; ss < e.getStackTrace().length; ss++) {
                             listSTE.add(e.getStackTrace()[ss]);
                        }
                    }
                    // 如果有操作日志，读取到String数组里面
                    ArrayList<String> logArray = readLog();
                    // Each log line becomes a frame with the line as class name, empty method and
                    // file names and line number 0; a cause with 12 frames and a 3-line log gives
                    // a 15-frame trace.
                    for (int s = 0; s < logArray.size(); s++) {
                        listSTE.add(new StackTraceElement(logArray.get(s), "", "", 0));
                    }
                    // 给他配置 新的 (StackTraceElement[])List数组
                    exception = new Exception(e);
                    //将List<StackTraceElement>放在堆栈里面。
                    exception.setStackTrace(listSTE.toArray(new StackTraceElement[listSTE.size()]));
                    PgyCrashManager.reportCaughtException(Share.application, exception);
                    i++;
                }
            }
        } catch (InterruptedIOException e) {
        } catch (FileNotFoundException e) {
        } catch (EOFException e) {
            // Reaching the end of the stream is the normal way out of the loop, so only this
            // branch logs how many exceptions were reported.
            Log.i(TAG, "Throwable: 上传" + i + "个异常到蒲公英");
        } catch (Exception e) {
            // Other failures are only printed; once past the connectivity check, the finally block
            // deletes the file whether reporting succeeded or failed.
            e.printStackTrace();
        } finally {
            //清空 异常日志文件
            Share.application.deleteFile(uncaughtExceptionFileName);
        }
    }

    /**
     * 将异常日志保存到本地 uncaughtException；主线程异常时启动异常页面并Kill掉进程，否则在子线程中上报
     */
    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                
                // MODE_PRIVATE replaces any earlier file, so only the latest throwable is kept;
                // one that cannot be serialized raises NotSerializableException, an IOException
                // handled in the catch below.
                ObjectOutputStream oos = 
                        new ObjectOutputStream(openFileOutput(uncaughtExceptionFileName,MODE_PRIVATE));
                
                oos.writeObject(e);
                oos.close();
                if(e.getCause()!=null){
                    e.getCause().printStackTrace();
                }else{
                    e.printStackTrace();
                }
                
                // An uncaught exception has ended the main thread, so the error activity is
                // started and the process killed; after a crash on another thread the process
                // keeps running and the file is uploaded from a new thread.
                if (mainThreadId == t.getId()) {
                    // 主线程的异常直接启动UncaughtExceptionActivity自杀程序
                    startErrorActivity_2();
                } else {
                    Log.i(TAG, "uncaughtException: 非主线程的异常，程序仍然存活，新建子线程后台上报就可以了");
                    // 新建子线程后台上报就可以了
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateExeption();
                        }
                    }).start();
                }
            } catch (IOException ee) { 
                // If saving fails there is nothing to upload, but a main-thread crash still gets
                // the error page, so the app does not freeze.
                Log.e(TAG, t+" uncaughtException: ", ee);
                if (mainThreadId == t.getId()) {
                    startErrorActivity_2();
                }
            }
        }
    };
    
    public void restart() {
        // The package's launch intent is wrapped in a PendingIntent so AlarmManager can start it
        // after this process is gone.
        PendingIntent restartIntent = 
                PendingIntent.getActivity(
                        this, 0,
                        getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
        //退出程序
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        //延迟2s重启
        mgr.set( AlarmManager.RTC, System.currentTimeMillis()+2000, restartIntent);
        
        // The alarm is set 2000 ms ahead on the wall clock (RTC), then tracked activities finish
        // and the process is killed; the alarm outlives the process and relaunches the app about
        // two seconds later.
        finishActivity();
        exit();
    }

    protected void exit() {
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);  
    }
    
    public void removeActivity(Activity a){
        list.remove(a);
    }
    
    public void addActivity(Activity a){
        list.add(a);
    }
    
    public void finishActivity(){
        // Each non-null tracked activity is asked to finish; the list is not cleared, so entries
        // leave only through removeActivity.
        for(Activity a : list){
            if(a != null){
                a.finish();
            }
        }
    }

    /**
     * 2号方法
     */
    public void startErrorActivity_2() {
        Intent intent = new Intent(this, UncaughtException4UpdateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from an Application context,
        // which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The process kills itself right after the start request, so callers such as the handler
        // do nothing after this call.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * 1号方法
     */
    @SuppressWarnings("unused")
    private void startErrorActivity_1() {

        // Rather than starting the error page now, this schedules it restartAfterTimeMillis (5000
        // ms) ahead with AlarmManager and leaves the process running; CLEAR_TOP with NEW_TASK
        // removes activities above an existing instance of the page.
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), UncaughtException4UpdateActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, 0);

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + restartAfterTimeMillis, restartIntent);
    }

    
}
