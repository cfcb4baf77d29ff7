// Stand-in for the crash report service's SDK: reports are kept in the app's files directory,
// where the service would have received them.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class PgyCrashManager {
    public static final String REPORT_FILE = "pgy_crash_reports.txt";
    private static Context appContext;

    public static void register(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Appends the exception with its stack trace to the report file.
     */
    public static void reportCaughtException(Context context, Exception exception) {
        Context target = appContext != null ? appContext : context;
        try {
            FileOutputStream out = target.openFileOutput(REPORT_FILE, Context.MODE_APPEND);
            PrintWriter writer = new PrintWriter(out);
            exception.printStackTrace(writer);
            writer.println("----");
            writer.close();
        } catch (Exception e) {
            Log.e("PgyCrashManager", "reportCaughtException: ", e);
        }
    }
}
