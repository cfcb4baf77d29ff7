/*
 * Runs the app against a simulated massager built on Robolectric's Bluetooth shadows and checks
 * the Bluetooth LE exchange end to end. The tests cover scanning and choosing a device, connecting
 * and retrying, and logging in with a stored or typed password. They also cover reading version
 * and work status into the screen, sending slider and power commands, handling malformed or
 * low-battery frames, and closing down. Frames the app writes are compared byte for byte: length,
 * command, a third byte that is 1 for most writes, 0, then the body; device replies carry 0x05 in
 * the third byte when they accept a command. Most tests start from Massager.startApp and then
 * connected, loggedIn or working, each building on the one before.
 */
package cn.garvevio.zhijunmassagerble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;
import cn.garvevio.zhijunmassagerble.fragments.LiuMaiJianFragment;

import com.lorrivex.sharedll.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app with the massager over Bluetooth LE, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MassagerTest {
    /**
     * Narrows each int to its low byte, so frames can be written with values like 0x61.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    /**
     * Returns the resource id the power button's current drawable was made from, for comparison
     * with icon_power_on and icon_power_off.
     */
    private static int powerIcon(TabMain main) {
        ImageButton power = (ImageButton) main.findViewById(R.id.ivPower);
        return shadowOf(power.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanListsOnlyNamedMassagersAndConnectsTheChosenOne() throws InterruptedException {
        TabMain main = Massager.startApp();
        Massager massager = new Massager("AA:BB:CC:DD:EE:FF", "Massager");
        // found on the scan's thread right after the watch, before the watch is refused
        Thread scan = new Thread(() -> {
            new Massager("11:22:33:44:55:66", "Watch").found(Massager.advertisement("0000180d-0000-1000-8000-00805f9b34fb", "Watch"));
            massager.found(Massager.advertisement(Massager.SERVICE, "Massager"));
        });
        scan.start();
        scan.join();
        Massager.idle(0);
        // A device with the massager service but no name is also left out, so only the named
        // massager is listed.
        new Massager("11:22:33:44:55:77", null).advertise(Massager.advertisement(Massager.SERVICE, null));
        assertEquals(1, main.operator.getBle().Devices.size());
        assertEquals(massager.device, main.operator.getBle().Devices.get(0));
        // After 2100 ms the scan ends, and the choice dialog lists each device as its name plus
        // the last three address bytes in hex without colons.
        Massager.idle(2100);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择要连接的设备", shadowOf(choice).getTitle().toString());
        assertEquals("[Massager(DDEEFF)]", Arrays.toString(shadowOf(choice).getItems()));
        shadowOf(choice).clickOnItem(0);
        Massager.idle(600);
        // Choosing the item and idling 600 ms opens exactly one GATT connection.
        assertEquals(1, shadowOf(massager.device).getBluetoothGatts().size());
    }

    @Test
    public void aScanStartedAgainAfterAPauseRunsItsFullTime() {
        Phone.prepare();
        ActivityController<TabMain> controller = Robolectric.buildActivity(TabMain.class).setup();
        TabMain main = controller.get();
        Massager.idle(500);
        controller.pause().resume();
        Massager.idle(500);
        // The power click starts a scan after an earlier pause and resume. That scan must still
        // run 1100 ms later and have stopped by 2100 ms, so the pause does not cut it short.
        main.findViewById(R.id.ivPower).performClick();
        Massager.idle(1100);
        assertTrue(main.operator.getBle().isScanning);
        Massager.idle(1000);
        assertFalse(main.operator.getBle().isScanning);
    }

    @Test
    public void aConnectStalledForTenSecondsIsRetriedOnSendAndADroppedOneIsNotReady() throws InterruptedException {
        TabMain main = Massager.startApp();
        Massager massager = new Massager("AA:BB:CC:DD:EE:FF", "Massager");
        massager.advertise(Massager.advertisement(Massager.SERVICE, "Massager"));
        Massager.idle(2100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Massager.idle(600);
        assertEquals(1, shadowOf(massager.device).getBluetoothGatts().size());
        // The ten seconds pass as real time, not looper time. A send after that stalled connect
        // opens a second GATT connection.
        Thread.sleep(10100);
        main.operator.getBle().sendBytes(bytes(4, 0x07, 1, 0));
        assertEquals(2, shadowOf(massager.device).getBluetoothGatts().size());

        // Once the connection is accepted the link is ready. A disconnection then brings a third
        // connection attempt within 1100 ms and clears readiness.
        massager.acceptConnection();
        Massager.idle(1100);
        assertTrue(main.operator.getBle().isConnectReady);
        shadowOf(massager.gatt).notifyDisconnection(massager.device.getAddress());
        Massager.idle(1100);
        assertEquals(3, shadowOf(massager.device).getBluetoothGatts().size());
        assertFalse(main.operator.getBle().isConnectReady);
    }

    @Test
    public void theLastDeviceAloneConnectsByItselfAndIsTicked() {
        TabMain main = Massager.startApp();
        // With the saved address matching the only device found, the app connects within 2700 ms
        // without showing a choice.
        main.t.saveStr("last_device", "AA:BB:CC:DD:EE:FF");
        Massager massager = new Massager("AA:BB:CC:DD:EE:FF", "Massager");
        massager.advertise(Massager.advertisement(Massager.SERVICE, "Massager"));
        Massager.idle(2700);
        assertEquals(1, shadowOf(massager.device).getBluetoothGatts().size());

        // When a second device also answers a new scan, the choice dialog returns, and the saved
        // device is marked with a tick.
        main.operator.getBle().startScan();
        massager.advertise(Massager.advertisement(Massager.SERVICE, "Massager"));
        new Massager("AA:BB:CC:00:00:01", "Other").advertise(Massager.advertisement(Massager.SERVICE, "Other"));
        Massager.idle(2100);
        assertEquals("[Massager(DDEEFF) √, Other(000001)]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void nothingFoundOffersRescanAndRestartAfterTwoRescans() {
        Massager.startApp();
        // With nothing advertising, each 2100 ms scan ends in the not-found alert, whose positive
        // button is hidden and whose neutral button rescans. After two rescans, the third alert's
        // positive button offers to restart the app.
        Massager.idle(2100);
        for (int rescan = 0; rescan < 2; rescan++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("搜索不到按摩器,请查看按摩器电源是否打开?", Massager.latestAlertMessage());
            assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            Massager.idle(2100);
        }
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重启APP", third.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void loginSavesTheDeviceThenReadsVersionAndStatusAndStartsTheFrontProgramWhenIdle() {
        TabMain main = Massager.startApp();
        new Massager("3C:71:BF:0A:12:9E", "ZJ-Knee").advertise(Massager.advertisement(Massager.SERVICE, "ZJ-Knee"));
        Massager massager = new Massager("E8:EB:1B:44:07:C3", "ZJ-Neck");
        massager.advertise(Massager.advertisement(Massager.SERVICE, "ZJ-Neck"));
        // Item 1 is the second device listed, ZJ-Neck. With no password saved for its address, the
        // login frame, command 0x03, carries 123456.
        massager.chosenAndConnected(1);
        assertArrayEquals(bytes(10, 0x03, 1, 0, '1', '2', '3', '4', '5', '6'), massager.lastWritten());
        massager.notify(4, 0x03, 0x05, 0);
        // both keyed by the chosen massager, not the first one listed
        assertEquals("E8:EB:1B:44:07:C3", main.t.readStr("last_device", ""));
        assertEquals("123456", main.t.readStr("inputPasswordE8:EB:1B:44:07:C3", ""));
        assertEquals("", main.t.readStr("inputPassword3C:71:BF:0A:12:9E", ""));
        // After the accepted login the app asks for the version with 0x07, and after the version
        // reply it asks for the work status with 0x04.
        assertArrayEquals(bytes(4, 0x07, 1, 0), massager.lastWritten());
        massager.notify(8, 0x07, 0x05, 0, 20, 3, 15, 2);
        assertArrayEquals(bytes(4, 0x04, 1, 0), massager.lastWritten());
        // A status with nothing running makes the app start the front program: command 0x38 with
        // program 1. The power icon stays off.
        massager.status(1, 1, 0, 0, 0, 0, 0, 0, 0, 0);
        assertArrayEquals(bytes(5, 0x38, 1, 0, 1), massager.lastWritten());
        assertEquals(R.drawable.icon_power_off, powerIcon(main));
    }

    @Test
    public void aWorkingDeviceMovesThePagerAndSetsSlidersAndPower() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.loggedIn();
        // This status reports program 3, time 4, pulse mode 2 at strength 5, and heat on at level
        // 3. The pager moves to the third book, and the sliders read 30, 20, 50 and 30.
        massager.status(3, 4, 1, 2, 5, 0, 0, 0, 1, 3);
        Massager.idle(1100);
        assertTrue(main.getFrontFragment() instanceof LiuMaiJianFragment);
        assertEquals(30, main.getFrontFragment().findSeekBar(R.id.seekTime).getProgress());
        assertEquals(20, main.getFrontFragment().findSeekBar(R.id.seekElectrotherapyMode).getProgress());
        assertEquals(50, main.getFrontFragment().findSeekBar(R.id.seekElectrotherapyStrength).getProgress());
        assertEquals(30, main.getFrontFragment().findSeekBar(R.id.seekHeat).getProgress());
        assertEquals(R.drawable.icon_power_on, powerIcon(main));
    }

    @Test
    public void aRefusedLoginAsksForThePasswordAndAChangeIsVerifiedReadWrittenAndLoggedIn() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.connected();
        // Third byte 0x02 on the login reply means refused, which brings up the password dialog;
        // its neutral button logs in with the typed text.
        massager.notify(4, 0x03, 0x02, 0);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("输入设备密码", shadowOf(password).getTitle().toString());
        ((EditText) password.findViewById(R.id.txtEditText)).setText("888888");
        password.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertArrayEquals(bytes(10, 0x03, 1, 0, '8', '8', '8', '8', '8', '8'), massager.lastWritten());
        massager.notify(4, 0x03, 0x05, 0);
        // After that login is accepted, the app reads the password with command 0x02 and third
        // byte 0. The device answers with status 0x10 and the current password.
        assertArrayEquals(bytes(4, 0x02, 0, 0), massager.lastWritten());
        massager.notify(10, 0x02, 0x10, 0, '8', '8', '8', '8', '8', '8');

        AlertDialog newPassword = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) newPassword.findViewById(com.lorrivex.sharedll.R.id.editText)).setText("abc");
        // After "abc" the last written frame is still the read request. The test answers it again
        // to get a fresh dialog.
        newPassword.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Massager.idle(0);
        assertArrayEquals(bytes(4, 0x02, 0, 0), massager.lastWritten());
        massager.notify(10, 0x02, 0x10, 0, '8', '8', '8', '8', '8', '8');
        newPassword = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) newPassword.findViewById(com.lorrivex.sharedll.R.id.editText)).setText("abc123");
        // A six-character password is written with command 0x02. Once the device accepts it, the
        // app logs in again with it and saves it under the device address.
        newPassword.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertArrayEquals(bytes(10, 0x02, 1, 0, 'a', 'b', 'c', '1', '2', '3'), massager.lastWritten());
        massager.notify(4, 0x02, 0x05, 0);
        assertArrayEquals(bytes(10, 0x03, 1, 0, 'a', 'b', 'c', '1', '2', '3'), massager.lastWritten());
        massager.notify(4, 0x03, 0x05, 0);
        assertEquals("abc123", main.t.readStr("inputPasswordAA:BB:CC:DD:EE:FF", ""));
    }

    @Test
    public void slidersSendTheirCommandsWhenDragged() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.loggedIn();
        massager.status(1, 1, 0, 0, 0, 0, 0, 0, 0, 0);
        // Each row holds the slider id, frame length, command, then the body expected after
        // dragging to 24. For seekTime, 5, 0x20, 3 gives the frame 5, 0x20, 1, 0, 3.
        int[][] expected = {
                {R.id.seekTime, 5, 0x20, 3}, {R.id.seekShakeType, 6, 0x19, 2, 2}, {R.id.seekShakeStrength, 5, 0x1A, 3},
                {R.id.seekElectrotherapyMode, 5, 0x17, 2}, {R.id.seekElectrotherapyStrength, 5, 0x18, 2}, {R.id.seekHeat, 5, 0x1B, 2}};
        for (int[] slider : expected) {
            SeekBar bar = main.getFrontFragment().findSeekBar(slider[0]);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            // The listener is driven by hand with fromUser true, as a real drag would report it.
            listener.onStartTrackingTouch(bar);
            bar.setProgress(24);
            listener.onProgressChanged(bar, 24, true);
            listener.onStopTrackingTouch(bar);
            // The frame is one longer than the row: the id drops out, and the third byte 1 and the
            // zero byte go in.
            int[] frame = new int[slider.length + 1];
            frame[0] = slider[1];
            frame[1] = slider[2];
            frame[2] = 1;
            System.arraycopy(slider, 3, frame, 4, slider.length - 3);
            assertArrayEquals(bar.getContentDescription().toString(), bytes(frame), massager.lastWritten());
        }
    }

    @Test
    public void powerWhileRunningStopsAndTheIconTurnsOffOnceConfirmed() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.working();
        assertEquals(R.drawable.icon_power_on, powerIcon(main));
        // The stop command 0x61 goes out at once, but the icon switches off only after the device
        // confirms it.
        main.findViewById(R.id.ivPower).performClick();
        assertArrayEquals(bytes(4, 0x61, 1, 0), massager.lastWritten());
        assertEquals(R.drawable.icon_power_on, powerIcon(main));
        massager.notify(4, 0x61, 0x05, 0);
        assertEquals(R.drawable.icon_power_off, powerIcon(main));
    }

    @Test
    public void deviceFrames() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.working();
        TextView battery = (TextView) main.findViewById(R.id.tvBattary);

        // Battery frames are command 0x16 with third byte 0x20 and the percentage first in the
        // body.
        massager.notify(6, 0x16, 0x20, 0, 60, 0);
        assertEquals("60%", battery.getText().toString());

        // malformed: the length byte disagrees, too short, too long: only logged
        massager.notify(7, 0x16, 0x20, 0, 10, 0);
        massager.notify(3, 0x16, 0x20);
        massager.notify(bytesOfLength(21));
        assertEquals("60%", battery.getText().toString());
        // The debug output records the mismatch between the stated length 7 and the real 6, while
        // the battery text keeps 60%.
        assertTrue(((TextView) main.findViewById(R.id.tvDebugOut)).getText().toString().contains("检验不通过 标注长度7而实际长度6"));

        // an unclaimed 0x38 reply refreshes the screen
        massager.notify(14, 0x38, 0x05, 0, 1, 5, 0, 0, 0, 1, 2, 3, 0, 0);
        // In this unrequested reply, time 5 reads as 40 and vibration strength 3 as 20.
        assertEquals(40, main.getFrontFragment().findSeekBar(R.id.seekTime).getProgress());
        assertEquals(20, main.getFrontFragment().findSeekBar(R.id.seekShakeStrength).getProgress());

        // a work time out of range while working shows the error box; close hides it
        massager.status(1, 9, 0, 0, 0, 1, 2, 3, 0, 0);
        // Work time 9 is out of range while the device is working, so the error box appears.
        View errorBox = main.findViewById(R.id.llErrorBox);
        assertEquals(View.VISIBLE, errorBox.getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.tvErrorMesssage)).getText().toString().contains("实际值9已超出范围"));
        main.findViewById(R.id.btnErrorClose).performClick();
        assertEquals(View.GONE, errorBox.getVisibility());

        // at 15% a send is refused with the alert
        massager.notify(6, 0x16, 0x20, 0, 15, 0);
        // At 15 percent battery a send is refused, so the last written frame must stay the one
        // captured here.
        byte[] before = massager.lastWritten();
        main.operator.setHeatStrength(1, null);
        assertEquals("按摩器电量过低，蓝牙操作不能完成，建议使用遥控器操作。请及时充电。", Massager.latestAlertMessage());
        assertArrayEquals(before, massager.lastWritten());
    }

    /**
     * Builds a status-shaped frame whose length byte matches its real size, so only the size can
     * make it malformed; the rest is zeros.
     */
    private static int[] bytesOfLength(int length) {
        int[] frame = new int[length];
        frame[0] = length;
        frame[1] = 0x04;
        frame[2] = 0x05;
        return frame;
    }

    @Test
    public void aReplyReachesTheCallbackOfItsCommandOnce() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.working();
        final boolean[] answers = new boolean[2];
        final int[] calls = {0};
        // The callback is tied to command 0x20. The first reply, 0x06, reaches it as a failure,
        // and the later 0x05 reply must not reach it again.
        main.operator.setWorkTime(2, new MassagerOperator.CmdCallback() {
            @Override
            public void callback(byte cmd, boolean success, byte[] body) {
                // A second call would record into answers[1] and raise calls to 2, failing the
                // count check.
                answers[calls[0]++] = success;
            }
        });
        massager.notify(4, 0x20, 0x06, 0);
        massager.notify(4, 0x20, 0x05, 0);
        assertEquals(1, calls[0]);
        assertFalse(answers[0]);
    }

    @Test
    public void powerAsksToSwitchBluetoothOnAndReconnectsOnlyWhenAllowed() {
        Phone.prepare();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        TabMain main = Robolectric.buildActivity(TabMain.class).setup().get();
        // With Bluetooth off, the power button asks to switch it on. A cancel brings the reminder
        // alert, while an OK with the adapter on starts scanning.
        main.findViewById(R.id.ivPower).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("你仍然没有打开蓝牙开关!", Massager.latestAlertMessage());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(main.operator.getBle().isScanning);
    }

    @Test
    public void scanningAsksForMissingPermissionsAndScansOnlyWhenGranted() {
        Phone.prepare();
        // Denying coarse location keeps the app from scanning and makes it request permissions
        // with code 2; each result is then fed back by hand.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        TabMain main = Robolectric.buildActivity(TabMain.class).setup().get();
        assertFalse(main.operator.getBle().isScanning);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);

        main.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了蓝牙权限.因此功能不能正常使用.请允许蓝牙申请权限.", Massager.latestAlertMessage());
        main.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(main.operator.getBle().isScanning);
    }

    @Test
    public void hiddenDebugWindowOadTestAndOperationLog() {
        TabMain main = Massager.startApp();
        Massager massager = Massager.loggedIn();
        View debugWindow = main.findViewById(R.id.llDebugWindow);
        // The debug button opens the window, whose output already holds the status request 04 04
        // 01 00 sent after login.
        main.findViewById(R.id.btnDebug).performClick();
        assertEquals(View.VISIBLE, debugWindow.getVisibility());
        assertEquals("调试√", ((TextView) main.findViewById(R.id.btnDebug)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tvDebugOut)).getText().toString().contains("发送数据到设备:04 04 01 00"));
        main.findViewById(R.id.btnHiddenDebug).performClick();
        assertEquals(View.GONE, debugWindow.getVisibility());

        // The OAD test button asks first; its negative button sends command 0x06 with body 1.
        main.findViewById(R.id.btnOadTest).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertArrayEquals(bytes(5, 0x06, 1, 0, 1), massager.lastWritten());

        assertTrue(Share.application.readLog().contains("发送数据到设备:05 06 01 00 01"));
        // Creating a new main screen empties the operation log.
        Robolectric.buildActivity(TabMain.class).create();
        assertTrue(Share.application.readLog().isEmpty());
    }

    @Test
    public void backTwiceDisconnectsWithProgressThenCloses() throws InterruptedException {
        TabMain main = Massager.startApp();
        Massager massager = Massager.loggedIn();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // The first back does not close the screen. The second shows a progress dialog and sends
        // the disconnect command 0x05, and the device's confirmation finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertArrayEquals(bytes(4, 0x05, 1, 0), massager.lastWritten());
        massager.notify(4, 0x05, 0x05, 0);
        assertTrue(main.isFinishing());

        // within 3 s of the connect dialog, the massager silent: its delayed start leaves the exit
        // dialog alone, and the exit's own 2 s timeout closes the screen
        TabMain second = Massager.startApp();
        Massager silent = new Massager("AA:BB:CC:00:00:02", "Massager");
        silent.advertise(Massager.advertisement(Massager.SERVICE, "Massager"));
        silent.chosenAndConnected(0);
        silent.notify(4, 0x03, 0x05, 0);
        second.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        second.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ProgressDialog exit = (ProgressDialog) ShadowDialog.getLatestDialog();
        Massager.idle(2000);
        // The real-time sleep lets wall-clock work run, and idleUntil then waits up to 5 s for the
        // screen to finish.
        Thread.sleep(1200);
        Massager.idle(0);
        assertEquals("正在断开与按摩器的连接", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        Massager.idle(1000);
        Massager.idleUntil(second::isFinishing);
        assertTrue(second.isFinishing());
    }

    @Test
    public void backTwiceWithoutConnectionClosesAndBluetoothOffAtStartIsSwitchedOffAgain() {
        Phone.prepare();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        org.robolectric.android.controller.ActivityController<TabMain> controller = Robolectric.buildActivity(TabMain.class).setup();
        TabMain main = controller.get();
        // The adapter is switched on after a start with it off. Destroying the screen must switch
        // it off again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
