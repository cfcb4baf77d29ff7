/*
 * Connects to a BLE massager, logs in with a per-device password, sends command frames and routes
 * the device's replies back to callers. Callers build a MassagerPack and pass it to send(). send()
 * checks the connection and battery level, stores an optional callback keyed by the command byte,
 * and posts the bytes to the handler, which writes them through MassagerShareBLE. Replies arrive
 * in scanCallback.onDeviceRecvData. Each reply is checked, decoded and posted back to the handler,
 * which either runs the stored callback for that command or, for run-group and work-status replies
 * that have no stored callback, updates the shared work status and the UI. Login runs once the
 * data channel is ready: a successful password reply marks the session logged in, reads the
 * firmware version and then the work status.
 */
package cn.garvevio.zhijunmassagerble;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;

import com.lorrivex.sharedll.Share;
import com.lorrivex.sharedll.ShareBLE;
import com.lorrivex.sharedll.ShareByte;
import com.lorrivex.sharedll.ShareContext;
import com.lorrivex.sharedll.ShareTime;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MassagerOperator {
    /**
     * Battery percentage at or below which send() refuses to transmit; the comparison is
     * inclusive, so a reported 15 blocks commands and 16 lets them through.
     */
    private final static int LOW_BATTARRY = 15;
    String TAG = "ShareBLE";
    private final String NAME_SERVICE = "示例设备";
    private final String UUID_SERVICE = "0000ffa0-0000-1000-8000-00805f9b34fb";
    private final String UUID_CHAR1 = "0000fff6-0000-1000-8000-00805f9b34fb";
    private final String UUID_CHAR2 = "0000fff6-0000-1000-8000-00805f9b34fb";
    MassagerShareBLE ble;
    ShareContext t;
    /**
     * Pending reply callbacks, one per command byte. The map is synchronized because send(), the
     * receive callback and the handler all read or change it.
     */
    Map<Byte, CmdCallback> map = Collections.synchronizedMap(new HashMap<>());
    ImageButton ibPower;
    TextView tvBattary;
    /**
     * When non-null, onDeviceSendReady logs in with this value directly instead of showing the
     * password dialog.
     */
    String password = "123456";

    /**
     * Instance field initializers run before the constructor body, so scanCallback and handler
     * already exist when they are passed to getInstance here.
     */
    public MassagerOperator(ShareContext t, ImageButton ibPower, TextView tvBattary) {
        this.t = t;
        this.ibPower = ibPower;
        this.tvBattary = tvBattary;
        this.ble = MassagerShareBLE.getInstance(t, scanCallback);
        Share.application.initLogFile();
    }

    private TabMain getActivity() {
        return (TabMain) t.getActivity();
    }

    public MassagerShareBLE getBle() {
        return this.ble;
    }

    /**
     * Mirrors whether the device reports any output running; setIsWorking keeps the power icon in
     * step with it, and power() uses it to choose between stopping work and scanning.
     */
    boolean isWorking = false;
    public boolean getIsWorking() {
        return isWorking;
    }
    int lastGroup = -1;

    /**
     * Set when the device accepts the login password and cleared in onDeviceDisconnected.
     */
    boolean isLogined = false;

    boolean isBegin = false;
    boolean closeBluetoothOnExit = false;

    /**
     * Runs its body at most once per instance. It records whether Bluetooth was off before the
     * first scan, so stop() can switch it off again only in that case.
     */
    public void begin() {
        if (getBle() != null) {
            if (!isBegin) {
                isBegin = true;
                closeBluetoothOnExit = !getBle().isEnabled();
                bleReconnect();
            }
        }
    }

    /**
     * Disables Bluetooth only if begin() found it off, which leaves an adapter the user had
     * already enabled as it was.
     */
    public void stop() {
        if (ble != null) {
            ble.stop();
            if (this.closeBluetoothOnExit && getBle().isEnabled()) {
                getBle().disable();
            }
        }
    }

    /**
     * Scans only when no device is connected. The battery level is reset to full so the
     * low-battery check in send() does not block commands until the newly connected device sends a
     * fresh report.
     */
    public synchronized void bleReconnect() {
        if (!ble.isDeviceConnected()) {
            currentBattarry=100;
            ble.startScan();
        }
    }

    public boolean getIsConneted() {
        return ble != null && ble.isDeviceConnected();
    }

    /**
     * Receives a reply for a command sent with send(): the command byte, whether the device
     * acknowledged with a success code (0x05 or 0x10), and the whole received frame, whose payload
     * starts at index 4.
     */
    public interface CmdCallback {
        void callback(byte cmd, boolean success, byte[] body);
    }

    /**
     * Updated from unsolicited battery reports in onDeviceRecvData and reset to 100 by
     * bleReconnect.
     */
    private int currentBattarry = 100;//100%

    /**
     * Stays null until the first work-status or run-group reply is decoded, so callers of
     * getWorkStatus must allow for null.
     */
    private StructWorkStatus workStatus = null;

    public StructWorkStatus getWorkStatus() {
        return workStatus;
    }

    /**
     * 工作状态
     */
    public class StructWorkStatus {
        /**
         * Holds ten bytes copied from a reply frame at offsets 4 to 13. Index 0 is the group
         * program, 1 the work time, 2 to 4 the electrotherapy flag, mode and strength, 5 to 7 the
         * vibration flag, mode and strength, and 8 to 9 the heating flag and level. This matches
         * the order in the debug output of onDeviceRecvData.
         */
        private byte[] workStatus = null;

        public StructWorkStatus(byte[] workStatus) {
            this.workStatus = workStatus;
        }

        public byte get组合程序() {
            return workStatus[0];
        }

        public byte get工作时间() {
            return workStatus[1];
        }

        public boolean get电疗是否工作() {
            return workStatus[2] == 1;
        }

        public byte get电疗模式() {
            return workStatus[3];
        }

        public byte get电疗强度() {
            return workStatus[4];
        }

        public boolean get是否工作() {
            // True when any one of the three outputs has its flag byte equal to 1.
            return get加热是否工作() || get震动是否工作() || get电疗是否工作();
        }

        public boolean get震动是否工作() {
            return workStatus[5] == 1;
        }

        public byte get振动模式() {
            return workStatus[6];
        }

        public byte get振动强度() {
            return workStatus[7];
        }

        public boolean get加热是否工作() {
            return workStatus[8] == 1;
        }

        public byte get加热等级() {
            return workStatus[9];
        }
    }
    /**
     * Sets the flag and swaps the power icon. Because it touches an ImageButton, callers post it
     * to the UI thread where they can.
     */
    private void setIsWorking(boolean isWorking) {
        this.isWorking = isWorking;
        if (isWorking) {
            ibPower.setImageResource(R.drawable.icon_power_on);
        } else {
            ibPower.setImageResource(R.drawable.icon_power_off);
        }
    }
    /**
     * Sends nothing when BLE is unavailable. When the device is disconnected, it only starts a
     * reconnect scan and drops the pack. When the battery is low, it only shows a warning.
     * Otherwise any earlier callback for the same command byte is discarded and replaced, or
     * simply removed if cmdCallback is null. The older callback is therefore never called, because
     * replies are matched only by command byte. The bytes are then posted to the handler as
     * message 0, so the write happens on the handler's looper thread.
     */
    private synchronized void send(final MassagerPack pack, final CmdCallback cmdCallback) {
        if (getBle() != null) {
            if (!getIsConneted()) {
                bleReconnect();
            } else {
                if (currentBattarry<=LOW_BATTARRY){
                    debugOutput("电量过低，蓝牙操作不能完成，建议使用遥控器操作。请及时充电。");
                    t.alert("按摩器电量过低，蓝牙操作不能完成，建议使用遥控器操作。请及时充电。");
                }else {
                    debugOutput("发送数据到设备:" + ShareByte.BytesToHex_HasSpace(pack.getBytes()));
                    if (map.containsKey(pack.getCmd())) {
                        map.remove(pack.getCmd());
                    }
                    if (cmdCallback != null) {
                        map.put(pack.getCmd(), cmdCallback);
                    }
                    handler.obtainMessage(0, pack.getBytes()).sendToTarget();
                }
            }
        }
    }

    /**
     * 按摩器设备的配对密码，设置
     *
     * @param passwordNew PASS NEW 新密码 ASCII码
     * @param cmdCallback is success
     */
    public boolean setDevicePassword(String passwordNew, final CmdCallback cmdCallback) {
        // The length is checked before anything is built, so a wrong-length password returns false
        // without sending a frame or touching the callback map.
        if (passwordNew.length() != 6) {
            t.tip("密码不足6位数");
            return false;
        }
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_PASSWORD, MassagerPack.PackWriteOrRead.Write);
        char[] chars = passwordNew.toCharArray();
        byte[] data=new byte[chars.length];
        // Each char is cast to byte, which keeps only its low 8 bits. ASCII digits pass through
        // unchanged.
        for (int i=0;i<chars.length;i++){
            data[i]=(byte)chars[i];
        }
        pack.setBody(data);
        send(pack, cmdCallback);
        return true;
    }

    /**
     * 按摩器设备的配对密码，读取
     *
     * @param cmdCallback PASS CUR 老密码 ASCII码
     */
    public void getDevicePassword(CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_PASSWORD, MassagerPack.PackWriteOrRead.Read);
        send(pack, cmdCallback);
    }

    /**
     * 按摩器 输密码的密码，设置
     *
     * @param passwordInput PASS CUR 老密码 ASCII码
     * @param cmdCallback   设置结果
     */
    public void setInputPassword(String passwordInput, CmdCallback cmdCallback) {
        // Unlike setDevicePassword, this method does not check the length, so any string is sent
        // as it is.
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_INPUT_PASSWORD, MassagerPack.PackWriteOrRead.Write);
        char[] chars = passwordInput.toCharArray();
        byte[] data=new byte[chars.length];
        for (int i=0;i<chars.length;i++){
            data[i]=(byte)chars[i];
        }
        pack.setBody(data);
        Log.i(TAG, "setInputPassword: bytes:" + pack.getBytes()+",cmdCallback:"+(cmdCallback==null?"null":"not null"));
        send(pack, cmdCallback);
    }

    /**
     * 设置设备
     */
    public void setSettingDevice(int 电池电量百分比阈值, int 充电开关, int 充满电量阈值百分比, int 充满后是否静音, int 电量过低APP报警, int 电量过低LED报警, CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_BATT, MassagerPack.PackWriteOrRead.Write);
        pack.setBody(
                电池电量百分比阈值,
                充电开关,
                充满电量阈值百分比,
                充满后是否静音,
                电量过低APP报警,
                电量过低LED报警
        );
        send(pack, cmdCallback);
    }

    /**
     * 电疗工作模式
     */
    public void setElectrotherapyMode(int electrotherapyMode, CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_ELEC_MODE, MassagerPack.PackWriteOrRead.Write);
        pack.setBody(electrotherapyMode);
        send(pack, cmdCallback);
    }

    /**
     * 电疗工作强度
     */
    public void setElectrotherapyStrength(int electrotherapyStrength, CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_ELEC_STRENGTH, MassagerPack.PackWriteOrRead.Write);
        pack.setBody(electrotherapyStrength);
        send(pack, cmdCallback);
    }

    /**
     * 设置震动工作模式 0x19
     */
    public void setVibrateMode(int vibrateMode, CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_MOTOR_MODE, MassagerPack.PackWriteOrRead.Write);
        // The body is two values, the constant 2 followed by the mode.
        pack.setBody(2, vibrateMode);
        send(pack, cmdCallback);
    }

    /**
     * 震动工作强度  0x1a
     * 发送的数值为传入值加1
     */
    public void setVibrateStrength(int vibrateStrength, CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_MOTOR_STRENGTH, MassagerPack.PackWriteOrRead.Write);
        // For example, a strength of 2 is sent as the byte value 3.
        pack.setBody(vibrateStrength + 1);
        send(pack, cmdCallback);
    }

    /**
     * 加热工作设定  0x1B
     */
    public void setHeatStrength(int heat, CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_HEAT, MassagerPack.PackWriteOrRead.Write);
        pack.setBody(heat);
        send(pack, cmdCallback);
    }

    /**
     * 工作时间设定 0x20
     * 发送的数值为传入值加1
     */
    public void setWorkTime(int timeLevel, CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_WORK_TIME, MassagerPack.PackWriteOrRead.Write);
        // For example, time level 0 is sent as 1.
        pack.setBody(timeLevel + 1);
        send(pack, cmdCallback);
    }

    /**
     * 运行组合程序 0x38
     * 设置运行哪个组合程序，它的值就是标签页下标加1
     */
    public void setStartGroupProgram(int group) {
        // The group is written into the body exactly as passed. Any offset from a tab index is up
        // to the caller.
        lastGroup = group;
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_RUN_GROUP_PROGRAM, MassagerPack.PackWriteOrRead.Write);
        pack.setBody(group);
        // The reply is not in the callback map, so onDeviceRecvData still posts it and the handler
        // passes it to callbackWorkstatus.
        send(pack, null);//此处不设置callback，回应由callbackWorkstatus处理
    }

    public void setStopGroupProgram(CmdCallback cmdCallback) {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_STOP_ALL_WORK, MassagerPack.PackWriteOrRead.Write);
        send(pack, cmdCallback);
    }

    /**
     * 查询设备工作状态
     * 在UI界面发出的请求
     */
    public void queryWorkstatusWithUI() {
        // With no callback, the reply reaches callbackWorkstatus through the handler's fallback
        // branch.
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_GET_WORK_STATUS, MassagerPack.PackWriteOrRead.Write);
        send(pack, null);//此处不设置callback，回应由callbackWorkstatus处理
    }
    /**
     * 查询设备工作状态
     * 接收到没有回调的0x38或0x04回应时调用
     */
    protected void callbackWorkstatus(byte[] body) {
        // Arrays.copyOfRange pads with zeros when the frame is shorter than 14 bytes. For example,
        // an 8-byte frame fills indexes 0 to 3 from the frame and sets the heating and vibration
        // fields to 0. The minimum frame length of 4 accepted in onDeviceRecvData keeps the start
        // offset in range.
        workStatus = new StructWorkStatus(Arrays.copyOfRange(body, 4, 14));
        String ss = "";
        for (int i = 4; i + 4 < body.length; i++) {
            ss += body[i + 4];
            if (i < body.length) {
                ss += ",";
            }
        }
        // Runs on the handler's thread, so the icon change and the posted UI refresh happen after
        // workStatus has been replaced.
        setIsWorking(workStatus.get电疗是否工作() || workStatus.get震动是否工作() || workStatus.get加热是否工作());
        Log.i(TAG, "queryWorkstatus: " + ss);
        t.runAtMainUIThread(new Runnable() {//将工作状态展示到UI上
            @Override
            public void run() {
                getActivity().setWorkStatus2UI();
            }
        });
    }
    /**
     * 查询设备工作状态
     * 在启动app时的回调
     */
    public void queryWorkstatusOnStartApp() {
        // Unlike queryWorkstatusWithUI, this registers a callback, so the handler runs it and
        // callbackWorkstatus is skipped for this reply.
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_GET_WORK_STATUS, MassagerPack.PackWriteOrRead.Write);
        send(pack, new CmdCallback() {
            @Override
            public void callback(byte cmd, boolean success, byte[] body) {
                if (success) {
                    workStatus = new StructWorkStatus(Arrays.copyOfRange(body, 4, 14));
                    String ss = "";
                    for (int i = 4; i + 4 < body.length; i++) {
                        ss += body[i + 4];
                        if (i < body.length) {
                            ss += ",";
                        }
                    }
                    Log.i(TAG, "queryWorkstatus: " + ss);
                    if (workStatus.get电疗是否工作() || workStatus.get震动是否工作() || workStatus.get加热是否工作()) {//正在工作
                        // The device numbers group programs from 1 and the view pager numbers tabs
                        // from 0. For example, program 3 selects tab index 2.
                        getActivity().setViewpagerIndex(workStatus.get组合程序() - 1);//根据设备上程序显示标签页
                        t.runAtMainUIThreadDelayed(1, new Runnable() {
                            @Override
                            public void run() {
                                setIsWorking(true);
                            }
                        });
                    } else {//没有工作
                        setIsWorking(false);
                        // If the device is idle at startup, the program of the tab currently in
                        // front is started. Its reply then updates the status through
                        // callbackWorkstatus.
                        setStartGroupProgram(getActivity().getFrontFragment().getProgram());
                    }
                }
            }
        });
    }

    /**
     * OAD空中升级
     * 0x06
     */
    public void oad() {
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_OAD, MassagerPack.PackWriteOrRead.Write);
        // The body is the single value 0x01.
        pack.setBody(0x01);
        send(pack, null);
    }

    /**
     * 获取固件版本
     * 0x07
     */
    private String version = null;
    /**
     * Joins the four values with dashes. For example, 1, 2, 3 and 4 give "1-2-3-4". The values
     * come from signed reply bytes.
     */
    private String getVersionFormat(int yyyy, int mm, int dd, int edition) {
        return yyyy + "-" + mm + "-" + dd + "-" + edition;
    }
    /**
     * Called after a successful login. The status query runs whether or not the version reply
     * succeeded, so a failed version read does not stop startup.
     */
    public void checkUpdateOnAppStarted() {//启动app时同时获取固件版本
        MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_CODE_VERSION, MassagerPack.PackWriteOrRead.Write);
        send(pack, new CmdCallback() {
            @Override
            public void callback(byte cmd, boolean success, byte[] body) {
                if (success) {
                    // Bytes 4 to 7 of the reply frame become the version parts.
                    version = getVersionFormat(body[4], body[5], body[6], body[7]);
                }
                queryWorkstatusOnStartApp();
            }
        });
    }

    /**
     * 是否有正在播放的音频
     */
    public boolean isMusicActive() {
        AudioManager am = (AudioManager) t.getActivity().getSystemService(Activity.AUDIO_SERVICE);
        return am.isMusicActive();
    }

    private void finish() {
        t.finish();
    }

    /**
     * 断开连接
     */
    public void setFinish() {
        // Closes the password dialog first so it cannot stay open over the activity while it
        // finishes.
        if (alertDialogPassword != null) {
            alertDialogPassword.dismiss();
        }
        if (this.getIsConneted()) {
            // The progress dialog's runnable also finishes the activity, so the activity closes
            // even if no disconnect reply comes back.
            t.showProgressDig(1023, "正在断开与按摩器的连接", 2, new Runnable() {
                @Override
                public void run() {
                    t.finish();
                }
            });
            MassagerPack pack = new MassagerPack(MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_DISCONNECT, MassagerPack.PackWriteOrRead.Write);
            // Whether the reply is a success or a failure, the progress dialog is cancelled and
            // the activity is finished.
            send(pack, new CmdCallback() {
                @Override
                public void callback(byte cmd, boolean success, byte[] body) {
                    t.cancelProgressDig(1023);
                    if (success) {
                        Log.i(TAG, "断开按摩器连接");
                    }
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Handles the power button in four cases: no BLE support shows a message, a disabled adapter
     * asks the user to enable it, a working device is told to stop all work, and otherwise a scan
     * starts.
     */
    public void power() {
        if (getBle() == null) {
            t.alert("需要Android4.3以上版本，您的手机不支持\"BLE蓝牙4.0\"，因此程序不能正常使用。");
        } else if (!getBle().isEnabled()) {
            getBle().requestEnable();
        } else {
            if (isWorking) {
                setStopGroupProgram(null);
            } else {
                ble.startScan();
            }
        }
    }

    TextView tvTestOut;
    Button btnDebug;

    public void initDebug(TextView tvTestOut, Button btnDebug) {
        this.tvTestOut = tvTestOut;
        this.btnDebug = btnDebug;
    }

    /**
     * Puts the newest line at the top of the debug view, on the UI thread, when a debug view has
     * been set. Every message is also written to the application log file, even when no debug view
     * is attached.
     */
    private void debugOutput(final String info) {
        if (tvTestOut != null) {
            t.runAtMainUIThread(new Runnable() {
                @Override
                public void run() {
                    tvTestOut.setText(ShareTime.getNowStr("yyyy-M-d HH:mm:ss") + " " + info + "\n" + tvTestOut.getText().toString());
                }
            });
        }
        Share.application.writeLog(info);
    }

    AlertDialog alertDialogPassword = null;

    /**
     * Reads the device password first and opens the new-password prompt only if that read
     * succeeds. A new password that is not 6 characters long reopens this same flow. A valid one
     * is written with setDevicePassword and then used to log in. Cancelling the prompt, or a
     * failed read, returns to the password dialog.
     */
    private void showResetPassword() {
        getDevicePassword(new CmdCallback() {
            @Override
            public void callback(byte cmd, boolean success, byte[] body) {
                if (success) {
                    t.alertInput("请输入新密码", new Share.StrEvent() {
                        @Override
                        public void CallBack(final String sRet) {
                            if (sRet.length() != 6) {
                                t.tip("密码必须是6位,请输入6位数新密码");
                                t.runAtMainUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showResetPassword();
                                    }
                                });
                            } else {
                                setDevicePassword(sRet, new CmdCallback() {
                                    @Override
                                    public void callback(byte cmd, boolean success, byte[] body) {
                                        if (success) {
                                            t.tip("修改密码成功");
                                            // Logs in again with the new password, which also
                                            // saves it for this device's address on success.
                                            inputPassword(sRet);
                                        } else {
                                            t.tip("修改密码失败");
                                        }
                                    }
                                });
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showPasswordInput();
                        }
                    });
                } else {
                    t.tip("获取原始密码失败,请重试");
                    t.runAtMainUIThread(new Runnable() {
                        @Override
                        public void run() {
                            showPasswordInput();
                        }
                    });
                }
            }
        });
    }

    /**
     * Seconds shown on the Connect button before the auto-login click. Both button handlers and
     * the runnable reset it to 3 so the next countdown starts full.
     */
    int timeoutAutoInput = 3;//3秒自动密码登录
    /**
     * Counts down once per second on the handler. Starting from 3, the first three runs show (3),
     * (2) and (1) and post themselves again. On the fourth run the counter is 0, so it resets to 3
     * and clicks Connect, about three seconds after it was first posted.
     */
    Runnable runnablePasswordAutoInput = new Runnable() {
        @Override
        public void run() {
            if (timeoutAutoInput <= 0) {
                timeoutAutoInput = 3;
                alertDialogPassword.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                alertDialogPassword.getButton(DialogInterface.BUTTON_POSITIVE).setText("连接(" + timeoutAutoInput + ")");
                timeoutAutoInput--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Builds the dialog only once and shows the same instance again on later calls. The button
     * listeners are set through getButton after show() because the buttons exist only once the
     * dialog is shown. Replacing their listeners also stops a click from dismissing the dialog
     * automatically, so each handler hides it itself.
     */
    private void showPasswordInput() {
        try {
            if (alertDialogPassword == null) {
                View view = t.getActivity().getLayoutInflater().inflate(R.layout.view_dialog_edit_text, null);
                EditText txtInputPassword = view.findViewById(R.id.txtEditText);
                txtInputPassword.setHint("设备密码,出厂默认123456");
                alertDialogPassword = new AlertDialog.Builder(t.getContext())
                        .setPositiveButton("连接", null)
                        .setNeutralButton("修改密码", null)
                        .setTitle("输入设备密码")
                        .setView(view)
                        .show();
                alertDialogPassword.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //此处先展示原始密码，然后点击连接去判断原始密码是否验证通过
                        handler.removeCallbacks(runnablePasswordAutoInput);
                        timeoutAutoInput = 3;
                        alertDialogPassword.hide();
                        final EditText txtInputPassword = alertDialogPassword.findViewById(R.id.txtEditText);
                        inputPassword(txtInputPassword.getText().toString());
                    }
                });
                alertDialogPassword.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //修改原始密码之前，判断原始密码是否验证通过
                        handler.removeCallbacks(runnablePasswordAutoInput);
                        timeoutAutoInput = 3;
                        alertDialogPassword.hide();
                        EditText txtInputPassword = alertDialogPassword.findViewById(R.id.txtEditText);
                        // The password entered is checked with the device before a password change
                        // is allowed. A wrong password reopens the dialog.
                        setInputPassword(txtInputPassword.getText().toString(), new CmdCallback() {
                            @Override
                            public void callback(byte cmd, boolean success, byte[] body) {
                                if (success) {
                                    showResetPassword();
                                } else {
                                    t.tip("密码错误");
                                    t.runAtMainUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showPasswordInput();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            } else {
                alertDialogPassword.show();
            }
            // The saved password is stored per device under "inputPassword" plus the MAC of the
            // connected device. Only a non-empty saved value starts the auto-connect countdown.
            String inputPassword = t.readStr("inputPassword" + ble.getDleDevice().getAddress(), "");
            if (!inputPassword.equals("")) {
                final EditText txtInputPassword = alertDialogPassword.findViewById(R.id.txtEditText);
                txtInputPassword.setText(inputPassword);
                txtInputPassword.setSelection(inputPassword.length());
                handler.post(runnablePasswordAutoInput);
            }
        } catch (Exception ex) {
            Log.e(TAG, "showPasswordInput: ", ex);
        }
    }

    /**
     * On success the password is saved for this device's address. Then either a stored pending
     * pack is sent again with its callback, or startup continues with the version and work-status
     * queries.
     */
    private void inputPassword(final String pass) {
        setInputPassword(pass, new CmdCallback() {
            @Override
            public void callback(byte cmd, boolean success, byte[] body) {
                if (success) {
                    isLogined = true;
                    t.saveStr("inputPassword" + ble.getDleDevice().getAddress(), pass);
                    t.tip("已成功连接按摩器");
                    if (lastPack != null) {
                        t.runAtMainUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The pending pack is copied to locals and the fields are cleared
                                // before sending, so a pack is replayed at most once.
                                MassagerPack tempPack = lastPack;
                                CmdCallback tempCmdCallback = lastCmdCallback;
                                lastPack = null;
                                lastCmdCallback = null;
                                send(tempPack, tempCmdCallback);
                            }
                        });
                    } else {
                        checkUpdateOnAppStarted();
                    }
                } else {
                    // Clearing the saved password, once it is the rejected value, stops the auto-login
                    // countdown from retrying it. A rejected default keeps it for the countdown.
                    if (pass.equals(t.readStr("inputPassword" + ble.getDleDevice().getAddress(), "")))
                    t.saveStr("inputPassword" + ble.getDleDevice().getAddress(), "");
                    t.tip("密码错误,连接按摩器失败");
                    // Reopening the dialog restarts the auto-login countdown only if a saved
                    // password still remains for this device.
                    showPasswordInput();
                }
            }
        });
    }

    /**
     * A pack and callback waiting to be sent once login succeeds; inputPassword consumes both.
     */
    MassagerPack lastPack = null;
    CmdCallback lastCmdCallback = null;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this object. Message 0 carries bytes to write. Message 1 carries a reply, with
     * arg1 holding the command byte, arg2 equal to 1 for success, and obj holding the whole frame.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//发送数据
                ble.sendBytes((byte[])msg.obj);
            } else if (msg.what == 1) {//回调
                byte cmd = (byte) msg.arg1;
                // The stored callback is removed before it runs, so each callback fires at most
                // once. A callback stored for the same command from inside it is kept for the next
                // reply.
                if (map.containsKey(cmd)) {
                    CmdCallback cmdCallback = map.get(cmd);
                    map.remove(cmd);
                    if (cmdCallback != null) {
                        cmdCallback.callback(cmd, msg.arg2 == 1, (byte[])msg.obj);//回调
                    }
                } else {//在主界面的主动操作
                    // Only run-group and work-status replies without a stored callback reach
                    // callbackWorkstatus. Other replies without a callback are dropped here.
                    if (cmd == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_RUN_GROUP_PROGRAM//运行组合程序
                            || cmd == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_GET_WORK_STATUS//查询工作状态
                    ) {
                        callbackWorkstatus((byte[])msg.obj);
                    }
                }
            }
        }
    };

    /**
     * 扫描的回调
     */
    ShareBLE.CallBack scanCallback = new ShareBLE.CallBack() {

        // Counts Rescan taps that still find no device. Any scan that finds at least one device
        // resets it to 0.
        int reScanCount = 0;

        // Returns true only for advertisements whose service-UUID string contains UUID_SERVICE.
        @Override
        public boolean onScanDevice(BluetoothDevice aDevice, String sDeviceName, String sDeviceUUID, String sServiceUUIDs, String sServiceName, int iDeviceRSSI, byte[] mDeviceDataEx) {
            Log.i(TAG, "onScanDevice: mac:" + sDeviceUUID + ",sDeviceName:" + sDeviceName + ",sServiceName:" + sServiceName + ",sServiceUUIDs:" + sServiceUUIDs + ",rssi:" + iDeviceRSSI);
            return sServiceUUIDs.contains(UUID_SERVICE);
        }

        @Override
        public void onScanStart() {
            super.onScanStart();
            t.tip("扫描查找按摩器...");
        }

        // Connects after a 500 ms delay, using the characteristic UUIDs held in the fields above.
        private void autoConnectDevice(final BluetoothDevice device) {
            t.runDelayMills(500, new Runnable() {
                @Override
                public void run() {
                    ble.connectDevice(device.getAddress(), UUID_CHAR1, UUID_CHAR2);
                }
            });
        }

        @Override
        public void onScanStop() {
            super.onScanStop();
            Log.i(TAG, "onScanStop: ");
            debugOutput("搜索结束");
            debugOutput("发现设备数:" + getBle().Devices.size());
            // The dialog cannot be cancelled by tapping outside it. Restart is offered only after
            // two Rescan taps that found nothing. For example, the first empty scan shows Cancel
            // and Rescan, and the third consecutive empty scan adds Restart.
            if (getBle().Devices.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(t.getActivity())
                        .setCancelable(false)
                        .setMessage("搜索不到按摩器,请查看按摩器电源是否打开?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNeutralButton("重新扫描", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reScanCount++;
                                dialog.dismiss();
                                ble.startScan();
                            }
                        });
                if (reScanCount >= 2) {//多次扫描不到时提供重启
                    builder.setPositiveButton("重启APP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Share.application.restart();
                        }
                    });
                }
                builder.show();
            } else {
                reScanCount = 0;
                String lastDevice = t.readStr("last_device", "");
                // Connects without asking only when exactly one device was found and its address
                // matches the last device that answered a login frame.
                if (getBle().Devices.size() == 1 && getBle().Devices.get(0).getAddress().equals(lastDevice)) {//只有上次连接的设备，自动连接
                    autoConnectDevice(getBle().Devices.get(0));
                } else {
                    String[] items = new String[getBle().Devices.size()];
                    for (int i = 0; i < getBle().Devices.size(); i++) {
                        // Labels each device with the last six hex digits of its address, with
                        // colons removed. For example, AA:BB:CC:DD:EE:FF is shown as DDEEFF.
                        String mac = getBle().Devices.get(i).getAddress().trim().replace(":", "");
                        if (mac.length() > 6) {
                            mac = mac.substring(mac.length() - 6);
                        }
                        items[i] = getBle().Devices.get(i).getName() + "(" + mac + ")";
                        if (lastDevice.equals(getBle().Devices.get(i).getAddress())) {//标记上次连接的设备
                            items[i] = items[i] + " √";
                        }
                    }
                    new AlertDialog.Builder(t.getActivity())
                            .setTitle("请选择要连接的设备")
                            .setCancelable(false)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The clicked row index is used directly as an index into
                                    // Devices, so the list must be in the same order as when the
                                    // labels were built.
                                    BluetoothDevice device = getBle().Devices.get(which);
                                    autoConnectDevice(device);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNeutralButton("重新扫描", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ble.startScan();
                                }
                            })
                            .show();
                }
            }
        }

        @Override
        public void onDeviceConnected() {
            Log.i(TAG, "onDeviceConnected: ");
            if (btnDebug != null) {
            t.runAtMainUIThread(new Runnable() {
                @Override
                public void run() {
                        btnDebug.setText("调试√");
                }
            });
            }
            debugOutput("已连接");
        }

        @Override
        public void onDeviceDisconnected() {
            // Clearing the login flag here means the next connection has to log in again through
            // onDeviceSendReady.
            isLogined = false;
                Log.i(TAG, "onDeviceDisconnected: 已断开");
            if (btnDebug != null) {
            t.runAtMainUIThread(new Runnable() {
                @Override
                public void run() {
                        btnDebug.setText("调试×");
                }
            });
            }
            debugOutput("已断开");
        }

        @Override
        public void onBond(boolean isSuccess) {
        }

        @Override
        public void onScanTimeout() {
            super.onScanTimeout();
        }

        @Override
        public void onDeviceRecvNoti() {
            super.onDeviceRecvNoti();
        }

        @Override
        public void onDeviceSendResult(boolean isSuccess, BluetoothGattCharacteristic charaWrite, int status) {
            super.onDeviceSendResult(isSuccess, charaWrite, status);
            Log.i(TAG, "onDeviceSendResult: ");
            debugOutput("数据发送结果:" + isSuccess);
        }

        // Rejects a frame that is null, shorter than 4 bytes, longer than 20 bytes, or whose first
        // byte does not equal its length. Byte 1 is the command and byte 2 the acknowledgement
        // type. An unsolicited battery report updates the battery label and level. Any other frame
        // counts as a success only with acknowledgement code 0x05 or 0x10, and is then logged and
        // dispatched to the handler.
        @Override
        public void onDeviceRecvData(byte[] aRecv) {
            Log.i(TAG, "onDeviceRecvData: " + ShareByte.BytesToHex_HasSpace(aRecv));
            debugOutput("设备回应byte[]:" + ShareByte.BytesToHex_HasSpace(aRecv));
            if (aRecv == null) {
                debugOutput("设备回应 空数据");
            } else if (aRecv.length < 4 || aRecv.length > 20) {
                debugOutput("设备回应 数据长度有误:接收5-20,实际长度" + aRecv.length);
            } else if (aRecv[0] != aRecv.length) {
                debugOutput("检验不通过 标注长度" + aRecv[0] + "而实际长度" + aRecv.length);
            } else {
                if (aRecv[2] == MassagerPack.MSG_ACK_INFO_ENUM.MSG_ACK_INFO_ONLY_UP) {
                    if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_BATT) {
                        debugOutput("设备端主动上报的数据");
                        // The level is read from byte 4 only when the frame is longer than 5
                        // bytes. A shorter report leaves both the label and currentBattarry
                        // unchanged.
                        if (aRecv.length > 5) {//电池电量信息
                            tvBattary.setText(aRecv[4] + "%");
                            currentBattarry=aRecv[4];
                        }
                    } else {
                        debugOutput("未识别的命令类型" + ShareByte.Byte_IntToHex(aRecv[1]));
                    }
                } else {//运行模式指令结构
                    boolean isSuccess = false;
                    if (aRecv[2] == 0x05//写成功
                            || aRecv[2] == 0x10//读成功
                            ) {
                        isSuccess = true;
                    }
                    String s = aRecv[2] == MassagerPack.MSG_ACK_INFO_ENUM.MSG_READ ? "读取:" : "设置:";
                    if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_PASSWORD) {//设备密码
                        debugOutput(s + "设备密码" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_INPUT_PASSWORD) {//输密码的密码
                        // The address is saved as last_device for any password reply, whether or
                        // not it was accepted.
                        t.saveStr("last_device", getBle().getDleDevice().getAddress());
                        debugOutput(s + "真正工作之前需要输入的设备密码" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_ELEC_MODE) {//电疗工作模式
                        debugOutput(s + "电疗工作模式设定" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_ELEC_STRENGTH) {//电疗工作强度
                        debugOutput(s + "电疗工作强度设定" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_MOTOR_MODE) {//震动工作模式
                        debugOutput(s + "震动工作模式设定" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_MOTOR_STRENGTH) {//震动工作强度
                        debugOutput(s + "震动工作强度" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_HEAT) {//加热工作设定
                        debugOutput(s + "加热工作设定" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_WORK_TIME) {//工作时间设定
                        debugOutput(s + "工作时间设定" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_RUN_GROUP_PROGRAM) {//运行哪个组合
                        debugOutput(s + "运行组合程序" + isSuccess);
                        //主线程请求运行组合
                        handler.obtainMessage(1, aRecv[1], isSuccess ? 1 : 0, aRecv).sendToTarget();
                        try {
                            // The status payload is logged field by field. The catch keeps a short
                            // frame from breaking receive handling when an index past its end
                            // throws.
                            debugOutput("程序" + aRecv[4] + "、时间" + aRecv[5] + "、电疗工作" + aRecv[6] + "、电模" + aRecv[7] + "、电强" + aRecv[8]
                                    + "、振动工作" + aRecv[9] + "、振模" + aRecv[10] + "、振强" + aRecv[11] + "、加热工作" + aRecv[12] + "、加热" + aRecv[13]);
                        } catch (Exception ex) {
                            Log.e(TAG, "onDeviceRecvData: 组合程序默认的工作状态", ex);
                        }
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_TX_POWER) {//系统发射功率
                        debugOutput(s + "系统发射功率" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_CONN_INTERVAL) {//系统连接间隔
                        debugOutput(s + "系统连接间隔" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_STOP_ALL_WORK) {//停止所有工作 休眠
                        debugOutput(s + "停止所有工作(休眠)" + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_GET_WORK_STATUS) {//查询工作状态
                        debugOutput(s + "获取按摩器当前的状态 " + isSuccess);
                        //主线程请求查询工作状态
                        handler.obtainMessage(1, aRecv[1], isSuccess ? 1 : 0, aRecv).sendToTarget();
                        try {
                            debugOutput("程序" + aRecv[4] + "、时间" + aRecv[5] + "、电疗工作" + aRecv[6] + "、电模" + aRecv[7] + "、电强" + aRecv[8]
                                    + "、振动工作" + aRecv[9] + "、振模" + aRecv[10] + "、振强" + aRecv[11] + "、加热工作" + aRecv[12] + "、加热" + aRecv[13]);
                        } catch (Exception ex) {
                            Log.e(TAG, "onDeviceRecvData: 获取按摩器当前的状态", ex);
                        }
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_OAD) {//空中升级
                        debugOutput(s + "空中升级 " + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_ACK) {//心跳
                        debugOutput(s + "心跳包,但不需要回应 " + isSuccess);
                    } else if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_CODE_VERSION) {//获取固件版本
                        debugOutput(s + "获取固件版本 " + isSuccess);
                    } else {
                        debugOutput("未识别的命令类型" + ShareByte.Byte_IntToHex(aRecv[1]) + " " + isSuccess);
                    }
                    if (isSuccess) {//写入成功
                        if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_RUN_GROUP_PROGRAM) {//运行组合
                        }
                    }
                    if (isSuccess) {//写入成功
                        // A successful stop-all reply turns the power icon off, whatever callback
                        // the caller stored.
                        if (aRecv[1] == MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_STOP_ALL_WORK) {//暂停所有工作
                            setIsWorking(false);
                        }
                    }
                    //执行调用方法设定的回调
                    if (map.containsKey(aRecv[1]) && aRecv[1] != MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_RUN_GROUP_PROGRAM && aRecv[1] != MassagerPack.HEAD_MSG_ENUM.HEAD_MSG_GET_WORK_STATUS) {
                        Log.i(TAG, "onDeviceRecvData: 执行回调方法 cmd:" + ShareByte.BytesToHex_HasSpace(new byte[]{aRecv[1]}));
                        handler.obtainMessage(1, aRecv[1], isSuccess ? 1 : 0, aRecv).sendToTarget();
                    } else {
                        Log.i(TAG, "onDeviceRecvData: 发送时，没有声明回调方法 cmd:" + ShareByte.BytesToHex_HasSpace(new byte[]{aRecv[1]}));
                    }
                }
            }
            debugOutput("---------------------------\n");
        }

        @Override
        public void onDeviceServicesDiscovered(int status) {
            Log.i(TAG, "onServicesDiscovered: ");
            debugOutput("onServicesDiscovered " + status);
            super.onDeviceServicesDiscovered(status);
        }
        @Override
        public void onDeviceSendReady() {
            Log.i(TAG, "onDeviceSendReady: ");
            super.onDeviceSendReady();
            // Login runs from a delayed post on the UI thread because showPasswordInput builds a
            // dialog and inputPassword may show toasts.
            t.runAtMainUIThreadDelayed(1, new Runnable() {
                @Override
                public void run() {
                    debugOutput("数据通道已打开");
                    if (password == null) {//需要登录
                        showPasswordInput();
                    } else {//不需要登录
                        inputPassword(password);
                    }
                }
            });
        }

        @Override
        public void onDeviceSendTimer(int iTimerCount) {
            Log.i(TAG, "onDeviceSendTimer: ");
            super.onDeviceSendTimer(iTimerCount);
            if (isLogined) {
            }
        }
    };

}
