/*
 * Robolectric tests that start the app through Massager and check crash handling, error reports,
 * update checks and trial expiry. They observe effects through files in the app's files directory,
 * started intents and the latest AlertDialog.
 */
package cn.garvevio.zhijunmassagerble;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;

import com.lorrivex.sharedll.ShareContext;
import com.lorrivex.sharedll.ShareUP;
import com.lorrivex.sharedll.log;
import com.lorrivex.sharedll.activity.UncaughtException4UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crash screen, feedback, the update check and the trial expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashAndUpdateTest {
    /**
     * Reads a file from the app's private files directory as UTF-8 text.
     */
    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath()), "UTF-8");
    }

    /**
     * Types into the EditText of the latest dialog, presses its positive button, calls
     * Massager.idle(0) and returns that dialog for further checks.
     */
    private static AlertDialog sendFeedback(String text) {
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(feedback).getView()).setText(text);
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Massager.idle(0);
        return feedback;
    }

    @Test
    public void aMainThreadCrashIsSavedShownReportedAndItsFeedbackChecksForUpdatesOnce() throws Exception {
        Massager.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Calling the default handler directly stands in for a main-thread crash; the crash should
        // be saved to uncaughtException.txt and the crash screen started.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UncaughtException4UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.getFileStreamPath("uncaughtException.txt").exists());

        UncaughtException4UpdateActivity crash = Robolectric.buildActivity(UncaughtException4UpdateActivity.class, next).setup().get();
        // Creating the crash screen moves the saved crash into the report file, so the saved file
        // is gone afterwards.
        assertTrue(read("pgy_crash_reports.txt").contains("java.lang.IllegalStateException: boom"));
        assertFalse(app.getFileStreamPath("uncaughtException.txt").exists());

        crash.findViewById(com.lorrivex.sharedll.R.id.btnReport).performClick();
        AlertDialog feedback = sendFeedback("pressed start twice");
        assertEquals("反馈操作过程", shadowOf(feedback).getTitle().toString());
        // The feedback text is stored with a trailing newline, and sending it leads to an update
        // check whose dialog reports no new version.
        assertEquals("pressed start twice\n", read("pgy_feedback.txt"));
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有检测到新版本APP!", Massager.latestAlertMessage());

        crash.findViewById(com.lorrivex.sharedll.R.id.btnReport).performClick();
        AlertDialog second = sendFeedback("again");
        // The second feedback leaves its own dialog as the latest one, so no second update-check
        // dialog appears.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertNotSame(check, second);
    }

    /**
     * Its plain Object field is not Serializable; the test below uses this exception as a crash
     * that cannot be saved and still expects the crash screen.
     */
    static class StateError extends IllegalStateException {
        final Object state = new Object();
    }

    @Test
    public void aMainThreadCrashThatCannotBeSavedStillShowsTheErrorScreen() {
        Massager.startApp();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new StateError());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UncaughtException4UpdateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCaughtErrorWithoutMessageIsReportedWithItsPlace() throws Exception {
        Massager.startApp();
        log.add("ShareNet.OpenWifiAP", new NullPointerException());
        // A null message is reported as a new Exception whose message joins the place and null
        // with a colon.
        assertTrue(read("pgy_crash_reports.txt").contains("java.lang.Exception: ShareNet.OpenWifiAP:null"));
    }

    @Test
    public void pastTheTrialDateTheSilentCheckWithNoUpdateClosesTheScreen() {
        TabMain main = Massager.startApp();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Before the trial date, the silent check shows no dialog, so the latest dialog stays the
        // same.
        ShareUP.CheckUP_SilentPGY(main.t);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // Moves the trial end into the past; the check then shows the expiry message, and the
        // screen closes only after its button is pressed.
        ShareContext.setTrialExpiredDate(2020, 1, 1);
        ShareUP.CheckUP_SilentPGY(main.t);
        assertEquals("证书已过期，请联系客服获取最新版本", Massager.latestAlertMessage());
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Massager.idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionShowsItsNoteAndOkDownloadsIt() throws Exception {
        TabMain main = Massager.startApp();
        // A local pgy_update.json with versionCode 2 is the update record the silent check reads.
        try (FileOutputStream out = main.openFileOutput("pgy_update.json", 0)) {
            out.write("{\"versionCode\":\"2\",\"versionName\":\"1.1\",\"releaseNote\":\"更稳定的连接\",\"downloadURL\":\"http://localhost/app.apk\"}".getBytes("UTF-8"));
        }
        ShareUP.CheckUP_SilentPGY(main.t);
        assertEquals("更稳定的连接", Massager.latestAlertMessage());
        // The negative button starts the download: an ACTION_VIEW intent for downloadURL, with
        // versionName saved under UpVersionName.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Massager.idle(0);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost/app.apk", download.getDataString());
        assertEquals("1.1", main.t.readStr("UpVersionName", ""));
    }

    @Test
    public void theErrorBoxReportButtonOpensFeedback() throws Exception {
        TabMain main = Massager.startApp();
        Massager massager = Massager.loggedIn();
        // The test expects this status from the logged-in massager to show the error box, whose
        // report button then opens the same feedback dialog as the crash screen.
        massager.status(1, 9, 0, 0, 0, 1, 2, 3, 0, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llErrorBox).getVisibility());
        main.findViewById(R.id.btnErrorReport).performClick();
        sendFeedback("time shows 9");
        assertTrue(read("pgy_feedback.txt").contains("time shows 9"));
    }
}
