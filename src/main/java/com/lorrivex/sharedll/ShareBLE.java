/*
 * Wraps Android's Bluetooth LE adapter for one ShareContext. It runs legacy LE scans into a
 * de-duplicated device list, keeps one GATT session to a device chosen by MAC, and writes to and
 * receives notifications from one write and one read characteristic, both named by UUID strings. A
 * connection moves through connectDevice, then onConnectionStateChange (which calls
 * discoverServices), then onServicesDiscovered, which finds the characteristics and, after
 * runDelayMills(500), sets isConnectReady and starts the optional send timer. Disconnects are
 * handled after a delay, either by reconnecting while isConnectKeep is set or by clearing.
 * Timestamps and an attempt counter filter out stale events and repeated attempts. Every outcome
 * reaches a CallBack, mostly posted to the UI thread through ShareContext.
 */
package com.lorrivex.sharedll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lorrivex.sharedll.scanner.ScanRecord;

import java.lang.reflect.Method;
import java.util.List;

public class ShareBLE {
    String TAG = "ShareBLE";
    /**
     * Used for UI-thread posting, dialogs, alerts and activity access. Every callback path
     * dereferences it, so it must be set before any scan or connection starts.
     */
    public ShareContext t;

    private BluetoothLeScanner mLEScanner;
    public BluetoothManager mBTMan;
    public BluetoothAdapter mBTAdapter;

    /**
     * Filled by onLeScan while scanning and kept index-aligned with DeviceRssi: each add and each
     * remove touches both lists at the same position, so getDevice(i) and getDeviceRssi(i)
     * describe the same device. Writers synchronize on Devices.
     */
    public list<BluetoothDevice> Devices = new list<>();//搜索到的设备对象
    public listInt DeviceRssi = new listInt();//信号强度

    public boolean isScanning = false;
    /**
     * Scan generation counter. startScan increments it, and its timeout Runnable acts only if the
     * value it captured is still the current one.
     */
    private int mScanCount = 0;
    public BluetoothGatt deviceGatt = null;//设备的连接会话

    /**
     * Read when startScan schedules its timeout, so a new value set through setCallBack applies
     * from the next scan onward.
     */
    public int mScanStopMills = 2000;//扫描超时自动停止的毫秒数
    public int mBLEStatus = 1;//1: 正常 -1: 没有蓝牙适配器 -2: 不支持BLE
    /**
     * Request code sent with ACTION_REQUEST_ENABLE in startScan and matched again in
     * onActivityResult.
     */
    public static final int mBlueEnableFlag1 = 1;
    public CallBack mCallBack = null;
    /**
     * Decides when onDeviceConnected fires. While it is false, it fires as soon as the link comes
     * up. While it is true, it fires only after services are discovered and the write
     * characteristic is found. Every assignment in this class sets it to false.
     */
    public boolean isFindNameDevice = false;//是否查找指定的单个设备
    /**
     * Passed as the autoConnect flag of connectGatt in connectDevice_Reconnect. clear sets it to
     * false, and nothing in this class sets it back to true.
     */
    public boolean isDeviceReconect = true;//是否当设备断开时自动重新连接
    /**
     * Set while a connectGatt attempt is in flight. connectDevice and connectDevice_Reconnect
     * refuse a new attempt while it is set and less than 10000 has passed since
     * mDeviceConnectTime.
     */
    public boolean isConnecting = false;//是否在连接设备中
    /**
     * Tick from ShareTime.getTick marking the current attempt. It is also refreshed on service
     * discovery, on each send-timer tick and in clearDevice. It is the base for the 10000 checks
     * in connectDevice, connectDevice_Reconnect and sendBytes.
     */
    public long mDeviceConnectTime = 0;
    /**
     * Raised just before each connectGatt call. A disconnect copies it into
     * mDeviceDisConnectCountPos, and the delayed disconnect handler reconnects only if no newer
     * attempt has raised it since.
     */
    public int mDeviceConnectCount = 0;//手机尝试连接次数
    public int mDeviceDisConnectCountPos = 0;
    public boolean isConnected = false;//是否连接
    /**
     * Set only by the delayed step after the write characteristic is found. sendBytes and sendText
     * refuse to write while it is false.
     */
    public boolean isConnectReady = false;//是否准备就绪
    /**
     * Set on any successful discovery status and reset by closeDevice.
     */
    public boolean isDeviceServicesDiscovered = false;
    public BluetoothDevice dleDevice = null;//手机连接的设备对象  开始连接后有值
    public String mDeviceName = null;
    public String mDeviceMac = null;//要连接的指定设备MAC
    //设备的UUID
    public String mCharaReadUUID = null;
    /**
     * Both UUID strings are compared with String.equals against UUID.toString output, so they must
     * be in its lowercase, hyphenated form or no characteristic will match.
     */
    public String mCharaWriteUUID = null;
    //设备的读写属性
    public BluetoothGattCharacteristic mCharaRead = null;
    /**
     * Filled by onServicesDiscovered and reset to null by connectDevice, clearDevice and
     * closeDevice. A non-null write characteristic is what starts the ready sequence.
     */
    public BluetoothGattCharacteristic mCharaWrite = null;
    //断开连接时是否保持连接(自动重连接)
    public boolean isConnectKeep = false;
    int mRunDelayID = 23;
    ShareTimer mDeviceTimer = null;//连接成功后的定时器 内部判断了定时时间
    int iReconnectCount = 0;
    /**
     * Tick of the last accepted STATE_CONNECTED event. A second such event within 500 of it is
     * ignored.
     */
    long ConnectedTime = 0;
    /**
     * Lets discoverServices run once per session. clearDevice resets it so the next connection
     * discovers services again.
     */
    boolean isGetService = false;

    int DelayReconnectID = 8654;

    private int iSendTimerInterval;//连接设备成功后的定时发送数据间隔时间 小于等于0表示不启动定时

    /**
     * 连接设备状态的改变通知
     */
    @SuppressLint("NewApi")
    BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // Handles three cases. A successful connection starts service discovery once. A disconnect
        // is handled later on the UI thread. STATE_CONNECTED with status 133 tears the session
        // down through closeDevice. Any other combination is ignored.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothGatt.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                //连接时触发服务发现
                long ctime = ShareTime.getTick();
                // Example: an event at tick 10000 followed by another at 10300 gives 300 < 500, so
                // the second one returns before discovery and the callback, and ConnectedTime
                // stays 10000.
                if (ctime - ConnectedTime < 500) {//短时间内重复收到连接通知
                    Log.i(TAG, "onConnectionStateChange: 重复两次服务");
                    return;
                }
                if (deviceGatt != null && !isGetService) {
                    Log.i(TAG, "onConnectionStateChange: 已连接尝试请求全部服务");
                    isGetService = true;
                    mDeviceConnectTime = ShareTime.getTick();
                    deviceGatt.discoverServices();

                } else {
                    Log.i(TAG, "onConnectionStateChange: deviceGatt为空或者已经获取过服务");
                }
                // Updated even when discovery was skipped, so the 500 window counts from the
                // latest accepted event.
                ConnectedTime = ctime;

                isConnected = true;
                if (!isFindNameDevice)//这里的isFindNameDevice是onConnectionStateChange时刻的状态
                    t.runAtMainUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mCallBack)
                                mCallBack.onDeviceConnected();
                        }
                    });

            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {//连接断开时触发重连
                Log.i(TAG, "onConnectionStateChange: 接收到需要断开连接通知");
                // Example: the disconnect arrives with mDeviceConnectCount at 4, so 4 is stored.
                // If connectDevice raises the count to 5 before the delayed Runnable runs, 4 != 5
                // and the stale disconnect only logs instead of starting a second reconnect.
                mDeviceDisConnectCountPos = mDeviceConnectCount;
                t.runAtMainUIThreadDelayed(1, new Runnable() {
                    @Override
                    public void run() {
                        // isConnectKeep is read when the Runnable runs, not when the disconnect
                        // arrived, so a clear() in between sends it down the clearing branch.
                        if (isConnectKeep) {
                            if (mDeviceDisConnectCountPos == mDeviceConnectCount) {
                                isConnecting = false;
                                connectDevice_Reconnect("接收到断开连接延时1秒重连接");
                            } else {
                                Log.i(TAG, "onConnectionStateChange runAtMainUIThreadDelayed: ...抛弃上次的需清理重连接...!");
                            }
                        } else {
                            clearDevice("接收到断开连接,因没有保持连接而清理");
                            if (mCallBack != null)
                                mCallBack.onDeviceDisconnected();
                        }
                    }
                });
            } else if (newState == BluetoothGatt.STATE_CONNECTED && status == 133) {
                Log.i(TAG, "onConnectionStateChange: @@@@@@Start@@@@@@连接出错中断开连接,不正常状态让自动重连接");
                // closeDevice blocks the thread delivering this callback for 500 ms and then
                // reports onDeviceDisconnected.
                closeDevice("不正常连接状态断开连接");
            }

        }

        // Characteristics are matched only when at least one UUID is configured; otherwise
        // discovery is just marked done. The status is forwarded to onDeviceServicesDiscovered on
        // the UI thread in every case except an early return when getServices yields null.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Loads available GATT Services.  BLE发现服务
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onServicesDiscovered: 获取到全部服务");
                if (t.isHas(mCharaWriteUUID) || t.isHas(mCharaReadUUID)) {
                    List<BluetoothGattService> services = deviceGatt.getServices();
                    if (services == null) {
                        Log.i(TAG, "onServicesDiscovered: 接收到的全部服务为空!");
                        return;
                    }
                    // Every service and characteristic is visited, so if the same UUID appears in
                    // several services, the last match wins.
                    for (int i = 0; i < services.size(); i++) {
                        BluetoothGattService bluetoothgattservice = services.get(i);
                        Log.i(TAG, "onServicesDiscovered: 发现一个服务>>" + String.valueOf(i + 1) + "." + bluetoothgattservice.getUuid().toString());
                        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = bluetoothgattservice.getCharacteristics();
                        for (int j = 0; j < bluetoothGattCharacteristics.size(); j++) {
                            BluetoothGattCharacteristic mCharacter = bluetoothGattCharacteristics.get(j);
                            String UUID = mCharacter.getUuid().toString();
                            int isRead_int = mCharacter.getProperties();
                            String isRead = "";
                            // Pads single-digit property sets for aligned log columns. Example:
                            // properties 8 logs as " 8", and 26 logs as "26".
                            if (isRead_int < 10) {
                                isRead = " " + isRead_int;
                            } else {
                                isRead = String.valueOf(isRead_int);
                            }
                            Log.i(TAG, "onServicesDiscovered: 发现一个特征>>  (" + String.valueOf(j + 1) + ")" + "权限:" + mCharacter.getPermissions() + ",读写属性集:" + isRead + ",写类型:" + mCharacter.getWriteType() + ",UDID:" + UUID);
                            if (UUID.equals(mCharaWriteUUID)) {
                                Log.i(TAG, "onServicesDiscovered: 获取到写特征-->>" + mCharaWriteUUID);
                                mCharaWrite = mCharacter;
                            }
                            if (UUID.equals(mCharaReadUUID)) {
                                Log.i(TAG, "onServicesDiscovered: 获取到读特征>>" + mCharaReadUUID);
                                mCharaRead = mCharacter;
                                //连接后的监听 监听CharacterNotification
                                deviceGatt.setCharacteristicNotification(mCharaRead, true);
                                //设置回调，接收到设备返回的数据
                                for (BluetoothGattDescriptor descriptor : mCharaRead.getDescriptors()) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    deviceGatt.writeDescriptor(descriptor);
                                }
                            }
                        }
                    }
                    // Readiness depends only on the write characteristic. A missing read
                    // characteristic still lets the device become ready, just without
                    // notifications.
                    if (mCharaWrite != null) {
                        t.runAtMainUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFindNameDevice && mCallBack != null) {
                                    mCallBack.onDeviceConnected();//再次回调一下!
                                }
                                if (isScanning) {
                                    Log.i(TAG, "onServicesDiscovered run: stopScanForSendData发现设备服务而停止扫描");
                                    stopScan();
                                }
                                isConnecting = false;
                                mDeviceConnectTime = ShareTime.getTick();
                                // Setting the counter to 2 means the next connectDevice_Reconnect
                                // still shows its dialog (2 < 3). After one more timeout it
                                // becomes 3, and later attempts run without a dialog.
                                connectDevice_Reconnect_Count = 2;
                                t.cancelProgressDig(mFindDeviceProgressTag);
                                Log.i(TAG, "onServicesDiscovered run: 成功发现全部服务并设置写特征");
                                //延时500毫秒后进入准备就绪状态
                                t.runDelayMills(500, new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i(TAG, "onServicesDiscovered run: ---延迟执行500毫秒已经进入准备可用状态isConnectReady---");
                                        isConnectReady = true;
                                        if (null != mCallBack) {
                                            startTimer();
                                            mCallBack.onDeviceSendReady();
                                        }
                                    }
                                });
                            }
                        });

                    }
                }
                // Set for any successful status, even when no configured characteristic was found.
                isDeviceServicesDiscovered = true;
            } else if (status == 129) {
                Log.i(TAG, "onServicesDiscovered: 接收到设备发送的服务,严重的出错需要重连接的129");
            } else {
                Log.i(TAG, "onServicesDiscovered: 接收到设备发送的服务,接收到不正常服务状态");
            }

            // Example: a failed discovery with status 129 only logs above, but still reaches the
            // callback here as onDeviceServicesDiscovered(129).
            t.runAtMainUIThread(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onDeviceServicesDiscovered(status);
                }
            });
        }

        // Reports the outcome of a writeCharacteristic issued by sendBytes or sendText. Both
        // branches return early if the context is finishing, and check again on the UI thread
        // because it may finish between posting and running.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          final BluetoothGattCharacteristic characteristic, final int status) {
            //发送数据成功后触发--0为成功
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Reset on every successful write.
                ConnCount = 0;
                //发送数据成功
                Log.i(TAG, "onCharacteristicWrite: 发送数据成功,isConnectReady:" + (isConnectReady ? "1" : "0"));
                if (t.isFinishing()) return;
                t.runAtMainUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null && !t.isFinishing())
                            mCallBack.onDeviceSendResult(true, characteristic, status);
                    }
                });
            } else {
                //发送数据失败
                Log.i(TAG, "onCharacteristicWrite: 发送数据失败:status:" + status);
                if (t.isFinishing()) return;
                t.runAtMainUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null && !t.isFinishing()) {
                            mCallBack.onDeviceSendResult(false, characteristic, status);
                        }
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            //接收到设备发来的数据
            final byte[] value = characteristic.getValue();
            Log.i(TAG, "onCharacteristicChanged: 接收到数据" + ShareByte.BytesToHex_HasSpace(value));

            //执行回调，判断是否是返回的成功信息
            if (t.isFinishing()) return;
            t.runAtMainUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null && !t.isFinishing())
                        if (value != null) {
                            mCallBack.onDeviceRecvData(value);
                        } else {
                            mCallBack.onDeviceRecvNoti();
                        }
                }
            });

        }
    };

    //查找设备处理，会多次重复返回同一个名称的设备，因此要去重
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mBLEScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Each advertisement is parsed with ScanRecord.parseFromBytes. Only a record with a device
        // name, for a device not yet listed, is added, and the callback may then reject it. Any
        // exception from parsing or a null field is logged, and the advertisement is dropped.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            //scanRecord为广播数据包
            synchronized (Devices) {//这里触发很频繁

                //对广播包进行解析 得到设备名与UUID
                try {
                    ScanRecord sr = ScanRecord.parseFromBytes(scanRecord);
                    // TextUtils.join yields an empty string for an empty array, so a named record
                    // with no service UUIDs still passes the filter below.
                    final ParcelUuid[] pus = sr.getServiceUuids().toArray(new ParcelUuid[sr.getServiceUuids().size()]);
                    String sDeviceMac = device.getAddress().trim();
                    String sDeviceName = sr.getDeviceName();
                    String sDeviceShowName = device.getName();
                    String sServiceUUID = TextUtils.join(",", pus);

                    Log.i(TAG, "onLeScan: sDeviceMac:" + sDeviceMac + ",sServiceName:" + sDeviceName + ",sServiceUUID:" + sServiceUUID);
                    if (sDeviceName != null && sServiceUUID != null && !Devices.contains(device)) {
                        for (int i = 0; i < Devices.size(); i++) {
                            BluetoothDevice dev = Devices.get(i);
                            String adress = dev.getAddress().trim();
                            // A listed address that contains the new one counts as a duplicate;
                            // for two MAC strings of equal length this means equality. The return
                            // leaves the synchronized block and skips the callback.
                            if (adress.contains(sDeviceMac)) {
                                Log.i(TAG, "onLeScan: 已经包含Deivece0@@@" + sDeviceMac + "$$$" + sDeviceShowName);
                                return;
                            } else {
                                Log.i(TAG, "onLeScan: 没有包含Deivece1@@@" + adress + "@@@" + sDeviceMac + "@@@" + sDeviceShowName + "@@@" + Devices.size());
                            }
                        }

                        // Reentrant: this thread already holds the Devices monitor from the outer
                        // block.
                        synchronized (Devices) {
                            Devices.add(device);
                            DeviceRssi.add(rssi);
                        }
                        Log.i(TAG, "onLeScan: 设备个数" + Devices.size());

                        //回调返回false时移除刚加入的设备
                        t.runAtMainUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Returning false removes this device from both lists, even when
                                // another device was added after it.
                                if (!mCallBack.onScanDevice(device, sDeviceShowName, sDeviceMac, sServiceUUID, sDeviceName, rssi, scanRecord)) {
                                    synchronized (Devices) {
                                        // By the time this UI-thread Runnable runs, later devices
                                        // may already be appended, so the index is looked up with
                                        // indexOf rather than taken as the last position.
                                        int index = Devices.indexOf(device);
                                        if (index > -1) {
                                            Devices.remove(index);
                                            DeviceRssi.remove(index);
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onLeScan: ", e);
                }
            }
        }
    };
    /**
     * Tag of the single connecting progress dialog. connectDevice and connectDevice_Reconnect show
     * it; onServicesDiscovered, closeDevice and the reconnect failure path cancel it.
     */
    int mFindDeviceProgressTag = 78;
    /**
     * Counts reconnect timeouts. Reconnect dialogs appear only while it is below 3, and
     * onServicesDiscovered resets it to 2, not 0.
     */
    private int connectDevice_Reconnect_Count = 0;

    /**
     * 支持BLE时创建ShareBLE,否则提示后关闭界面
     */
    @Nullable
    public static ShareBLE getInstance(final ShareContext shareContext, int iSendTimerInterval, final CallBack aScanCallBack) {
        // Returns null when the system lacks the BLE feature, after showing a dialog whose OK
        // button finishes the activity, so callers must check for null.
        ShareBLE bluethooth = null;
        if (isSupporBLE()) {
            bluethooth = new ShareBLE(shareContext, iSendTimerInterval, aScanCallBack);
        } else {
            shareContext.alertOK("你的手机安卓版本低于4.3不支持“蓝牙4.0 BLE”功能!", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shareContext.finish();
                }
            });
        }
        return bluethooth;

    }

    public static boolean isSupporBLE() {
        // Checks the system feature flag through the application-wide PackageManager, regardless
        // of whether Bluetooth is switched on.
        return Share.application.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    /**
     * mBLEStatus becomes -2 when the BLE feature is missing and -1 when there is no adapter; the
     * latter is checked second and overrides the former. The SDK check only alerts and does not
     * stop construction. onInit is called only when an adapter exists.
     */
    @SuppressLint("NewApi")
    public ShareBLE(ShareContext shareContext, int iSendTimerInterval, CallBack aScanCallBack) {
        Log.e(TAG, "ShareBLE: 设置ShareBLE初始");
        this.t = shareContext;
        this.iSendTimerInterval = iSendTimerInterval;

        mCallBack = aScanCallBack;
        isFindNameDevice = false;

        if (mDeviceTimer != null) {//每次都已重新的初始化,所以要先销毁旧的
            mDeviceTimer.invalidate();
            mDeviceTimer = null;
        }

        if (Build.VERSION.SDK_INT < 18) {//安卓4.3以上才能支持蓝牙4.0BLE
            shareContext.alert("你的手机安卓版本低于4.3,因此不支持蓝牙4.0(BLE)功能!");
        }

        if (!isSupporBLE()) {
            mBLEStatus = -2;//表示不支持BLE
            shareContext.alert(ShareContext.isCN ? "你的手机不支持蓝牙BLE4.0" : "BLE is not supported.");
        }
        if (mBTMan == null) {
            // getAdapter can return null on hardware without Bluetooth, which is handled just
            // below.
            mBTMan = (BluetoothManager) shareContext.context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBTAdapter = mBTMan.getAdapter();
        }
        if (mBTAdapter == null) {// 获得BluetoothAdapter 不支持蓝牙4.0BLE
            mBLEStatus = -1;
            shareContext.alert(ShareContext.isCN ? "你的手机不支持蓝牙BLE4.0" : "Bluetooth not supported.");
        } else {
            aScanCallBack.onInit();
            if (isConnected) {
                mCallBack.onDeviceConnected();
            }

            if (isDeviceServicesDiscovered) {
                mCallBack.onDeviceServicesDiscovered(0);
            }
            if (isConnectReady) {
                mCallBack.onDeviceSendReady();
            }
        }
    }

    /**
     * Switches the adapter on without asking the user. mBTAdapter must not be null here.
     */
    public void setBluethoothEnable() {
        Log.i(TAG, "setBluethoothEnable: Start");

        mBTAdapter.enable();
    }

    public void setBluethoothDisable() {
        Log.e(TAG, "setBluethoothDisable: Stop");

        mBTAdapter.disable();

        // Blocks the caller for up to 50 × 10 = 500 ms after disable. An interrupt ends the wait
        // early.
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Blocks about 3 s in total: roughly 500 ms inside setBluethoothDisable plus 2500 ms here,
     * then enables again.
     */
    public void setBluethoothReOpen() {
        setBluethoothDisable();
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setBluethoothEnable();
    }

    /**
     * Swaps context, scan timeout and callback while keeping the current session, device lists and
     * connection flags.
     */
    public void setCallBack(final ShareContext shareContext, int iScanStopMills, CallBack aScanCallBack) {
        this.t = shareContext;
        mScanStopMills = iScanStopMills;
        mCallBack = aScanCallBack;
        isFindNameDevice = false;
    }

    /**
     * <pre>
     * 请求用户打开蓝牙后回调的处理方法
     * </pre>
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the enable request started by startScan, and the activity must forward its
        // results here. A cancel only shows an alert; the scan is not retried automatically.
        if (requestCode == mBlueEnableFlag1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                t.alert(ShareContext.isCN ? "你仍然没有打开蓝牙开关!" : "Please open bluetooth!");
            }
        }
    }

    /***
     * 是否开启蓝牙
     *
     * @return
     */
    public boolean isEnabled() {
        if (mBTAdapter != null && mBTAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 开始扫描
     */

    @SuppressLint("NewApi")
    public synchronized boolean startScan() {

        // Returns false without side effects when there is no adapter or a scan is running. Only
        // the enabled branch can return true, passing on the result of startLeScan.
        if (mBTAdapter == null || isScanning) {
            Log.i(TAG, "startScan: 无法开始扫描(正在扫描中或手机不支持State)");
            return false;
        }

        // A missing callback is treated as a programming error and throws, because scan results
        // and timeouts are delivered only through it.
        if (mBTAdapter == null || mCallBack == null) {
            throw new NullPointerException("The mCallBack is null,Please perform the function(ShareBLE(ShareContext aT,int iScanStopMills,CallBack aScanCallBack)) before running startScan()!");
        }
        // 判断是否已经打开蓝牙。若没有打开，直接调用开始函数会崩溃。
        if (!mBTAdapter.isEnabled()) {
            Log.i(TAG, "startScan: 没有打开蓝牙,请求用户打开");
            // 若没有打开，则打开蓝牙
            Intent ie = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//该intent 定义于android.bluetooth.adapter
            // The scan is not started here. The method falls through to return false and must be
            // called again once the user has enabled Bluetooth.
            t.getActivity().startActivityForResult(ie, mBlueEnableFlag1);//表示正在请求打开

        } else {
            // clear tears down any connection, forgets mDeviceMac and both UUIDs, and resets
            // isScanning, so isScanning has to be set after it.
            clear("开始扫描清理连接设备");
            isScanning = true;
            final int scanCount = ++mScanCount;
            // The scan stops after mScanStopMills (2000 ms by default) and reports onScanTimeout,
            // unless stopScan ran first. A later scan is left to its own timeout.
            t.runDelayMills(mScanStopMills, new Runnable() {
                @Override
                public void run() {
                    // Example: scan 1 is stopped early and scan 2 starts with mScanCount 2. When
                    // scan 1's timeout fires, its captured 1 != 2, so scan 2 keeps running.
                    if (isScanning && scanCount == mScanCount) {
                        Log.i(TAG, "startScan:run:TimeOutStop ");
                        stopScan();
                        mCallBack.onScanTimeout();
                    }
                }
            });
            Log.i(TAG, "startScan:清理Devices列表 ");
            Devices.clear();
            DeviceRssi.clear();

            Log.i(TAG, "startScan: startScan开始扫描");
            if (mCallBack != null) {
                mCallBack.onScanStart();
            }
            return mBTAdapter.startLeScan(mBLEScanCallback);//触发扫描发现


        }
        return false;
    }

    /**
     * 停止扫描
     */
    @SuppressLint("NewApi")
    public void stopScan() {
        // onScanStop is reported before the adapter is told to stop. A call while not scanning
        // only logs.
        if (isScanning) {
            Log.i(TAG, "stopScan: 开始停止扫描");
            isScanning = false;
            mCallBack.onScanStop();
            if (mBTAdapter != null && mBLEScanCallback != null) {
                mBTAdapter.stopLeScan(mBLEScanCallback);
            }
        } else {
            Log.i(TAG, "stopScan: 不需要停止扫描");
        }

    }

    /**
     * 扫描到服务UUID
     *
     * @return
     */
    private String getServiceUUID(byte[] scanRecord) {
        // Walks the raw advertisement as length-type-data segments. After the length byte is read,
        // index points at the type, so index += length lands on the next length byte. Example:
        // length 3 read at 0 leaves index 1, the data is at 2 and 3, and the next segment starts
        // at 4. A zero length ends the walk.
        if (scanRecord == null) {
            return null;
        }
        int index = 0;
        String serviceUUID = "";
        boolean isHad = false;
        while (index < scanRecord.length) {
            //在广播包中：第一个字节代表该段数据的长度n；第二个字节代表数据的类型标记，BLE中数据类型对照表
            // 可查到属于广播或响应包中的哪段数据；后面的n-1个字节是实质的数据。
            int length = scanRecord[index++] & 0xff;
            if (length == 0) break;
            int type = scanRecord[index];
            if (type == 0x06 || type == 0x07) {
                int uuid16 = length - 1;
                // For 16-byte segments the UUIDs are copied from the end of the data backwards.
                // Example: length 33 gives 32 data bytes; uuid16 drops to 16 and copies from
                // index+17, then to 0 and copies from index+1. The two UUIDs are therefore joined
                // in reverse order.
                while (uuid16 > 15) {
                    uuid16 = uuid16 - 16;
                    byte[] bt = new byte[16];
                    System.arraycopy(scanRecord, index + 1 + uuid16, bt, 0, 16);

                    String uuId = ShareByte.bytesToHex(ShareByte.getBigBytes(bt));
                    // Expects a 32-character hex string and splits it 8-4-4-4-12 into the usual
                    // UUID layout.
                    String uUID = uuId.substring(0, 8) + "-" + uuId.substring(8, 12) + "-" + uuId.substring(12, 16) + "-" + uuId.substring(16, 20) + "-" + uuId.substring(20, 32);
                    serviceUUID += ((isHad ? "," : "") + uUID);
                    isHad = true;
                }
            } else if (type == 0x02 || type == 0x03) {
                // Reads only the first two data bytes, in stored order, so a segment listing
                // several two-byte UUIDs contributes just one. The four-byte branch below does the
                // same with four bytes.
                String uuIdStr = ShareByte.byteToStr(scanRecord[index + 1]) + ShareByte.byteToStr(scanRecord[index + 2]);
                serviceUUID += ((isHad ? "," : "") + uuIdStr);
                isHad = true;
            } else if (type == 0x04 || type == 0x05) {
                String uuIdStr = ShareByte.byteToStr(scanRecord[index + 1]) + ShareByte.byteToStr(scanRecord[index + 2]) + ShareByte.byteToStr(scanRecord[index + 3]) + ShareByte.byteToStr(scanRecord[index + 4]);
                serviceUUID += ((isHad ? "," : "") + uuIdStr);
                isHad = true;
            }
            index += length; //跳到下一段数据
        }
        Log.e("scanRecord", "Value:" + ShareByte.bytesToHex(scanRecord));
        Log.e("serviceUUID", "Value:" + serviceUUID);
        return serviceUUID;
    }

    /**
     * 扫描到设备名
     *
     * @return
     */
    private String getDeviceName(byte[] scanRecord) {
        // Uses the same segment walk and returns the first type 0x08 or 0x09 segment, decoded with
        // the platform default charset. Returns null when there is no such segment or the input is
        // null.
        if (scanRecord == null) {
            return null;
        }
        int index = 0;
        String serviceName = null;
        while (index < scanRecord.length) {
            //在广播包中：第一个字节代表该段数据的长度n；第二个字节代表数据的类型标记，BLE中数据类型对照表
            // 可查到属于广播或响应包中的哪段数据；后面的n-1个字节是实质的数据。
            int length = scanRecord[index++] & 0xff;
            if (length == 0) break;
            int type = scanRecord[index];
            if (type == 0x08 || type == 0x09) {
                byte[] bt = new byte[length - 1];
                System.arraycopy(scanRecord, index + 1, bt, 0, bt.length);
                Log.e("scanRecord", "Value:" + ShareByte.bytesToHex(scanRecord));
                serviceName = new String(bt);
                Log.e("serviceName", "Value:" + serviceName);
                return serviceName;
            }
            index += length; //跳到下一段数据
        }
        return serviceName;
    }

    /**
     * Returns null only when the list is empty; otherwise position must be a valid index into
     * DeviceRssi.
     */
    public Integer getDeviceRssi(int position) {
        return DeviceRssi.count() > 0 ? DeviceRssi.getInt(position) : null;
    }

    public BluetoothDevice getDleDevice() {
        return dleDevice;
    }

    /**
     * Returns null only for an empty list; otherwise position must be a valid index into Devices.
     */
    public BluetoothDevice getDevice(int position) {
        return Devices.size() > 0 ? Devices.get(position) : null;
    }

    /**
     * 使用mac地址直接得到要连接的设备，一般只会用于设备连接
     *
     * @return
     */
    public BluetoothDevice getRemoteDevice(String mac) {
        // Resets isFindNameDevice as a side effect. Returns null for an empty MAC (after an alert)
        // or a missing BLE feature; otherwise returns the adapter's object for that address.
        isFindNameDevice = false;
        if (t.isEmpty(mac)) {
            t.alert(ShareContext.isCN ? "DeviceMac设备地址为空!" : "Unspecified address.");
            return null;
        }
        if (isSupporBLE()) {//怕有的系统直接getRemoteDevice出问题
            return mBTAdapter.getRemoteDevice(mac);
        } else {
            return null;
        }
    }

    /**
     * 开始定时发送
     */
    public void startTimer() {
        // Creates at most one timer, and only when iSendTimerInterval is positive. stopTimer must
        // run before a new timer can be created.
        if (iSendTimerInterval > 0 && mDeviceTimer == null)
            mDeviceTimer = new ShareTimer(iSendTimerInterval, new ShareTimer.Task() {

                @Override
                public void onTimer(int iCount) {
                    if (mCallBack != null && !t.isFinishing())
                        mCallBack.onDeviceSendTimer(iCount);
                    // Each tick refreshes mDeviceConnectTime, which keeps the 10000 checks
                    // counting from recent activity.
                    mDeviceConnectTime = ShareTime.getTick();//定时发送也表示连接正常
                }
            });
    }

    /**
     * 销毁timer
     */
    public void stopTimer() {
        if (mDeviceTimer != null) {
            mDeviceTimer.invalidate();
            mDeviceTimer = null;
        }
    }

    /**
     * <pre>
     * 手机蓝牙连接到指定的BLE设备
     * </pre>
     *
     * @param aDeviceMac 设备
     * @param aCharReadUUID
     * @param aCharWriteUUID
     */
    public boolean connectDevice(String aDeviceMac, String aCharReadUUID, String aCharWriteUUID) {
        // Must run on the UI thread; otherwise it throws after storing the new MAC and UUIDs. It
        // returns true when an existing session for the same target reconnects, or when
        // connectGatt returns a session. That only means an attempt started; readiness arrives
        // through the callbacks. It returns false for an empty MAC, a pending attempt younger than
        // 10000, no device or a null session.
        if (t.isEmpty(aDeviceMac)) {//很有可能外部没来得及连接导致连接地址为null
            Log.i(TAG, "connectDevice: 无法连接设备,发现sDeviceMac设备名称为空!");
            return false;
        }
        // The existing session is reused through connect() only when the MAC and both UUIDs equal
        // the stored ones.
        if (t.e(aDeviceMac, mDeviceMac)
                && t.e(aCharReadUUID, mCharaReadUUID)//必须读写都在且address还真实
                && t.e(aCharWriteUUID, mCharaWriteUUID)) {
            if (deviceGatt != null && deviceGatt.connect()) {
                Log.i(TAG, "connectDevice: 已经连接不需要再次连接");
                return true;
            }
        }

        mDeviceMac = aDeviceMac;
        mCharaReadUUID = aCharReadUUID;
        mCharaWriteUUID = aCharWriteUUID;

        if (!t.isUIThread()) {
            throw new NullPointerException("connectDevice只能在UI线程运行!");
        }

        long ctime = ShareTime.getTick();
        // Example: isConnecting with mDeviceConnectTime 1000. At 8000 the difference 7000 is under
        // 10000, so the call is refused. At 12000 the stale attempt is closed below and a new one
        // starts.
        if (isConnecting && (ctime - mDeviceConnectTime < 10000)) {
            Log.i(TAG, "connectDevice: 多次重复连接:" + mDeviceMac);
            return false;
        }
        Log.i(TAG, "connectDevice: 开始准备连接:" + mDeviceMac);

        // closeDevice clears isConnecting and blocks 500 ms before the new attempt proceeds.
        if (isConnecting) {
            mDeviceConnectTime = ctime;
            closeDevice("尝试连接发现设备已在连接中");
        }

        isConnecting = true;
        mDeviceConnectTime = ctime;

        mCharaRead = null;//再次置空
        mCharaWrite = null;

        // Makes the delayed disconnect handler reconnect instead of clearing.
        isConnectKeep = true;//默认连接后自动重连接
        dleDevice = getRemoteDevice(mDeviceMac);
        if (dleDevice == null) {
            Log.i(TAG, "connectDevice: 没有找到设备");
            closeDevice("连接时getRemoteDevice没有找到远程设备");
            return false;

        } else {
            // On dialog timeout, if the device is not yet ready, this alerts, closes the session
            // and hands over to connectDevice_Reconnect. The dialog's button runs a full clear
            // instead.
            t.showProgressDig(mFindDeviceProgressTag, "正在尝试连接" + dleDevice.getName() + "...", 15, new Runnable() {
                @Override
                public void run() {
                    isConnecting = false;
                    if (isConnectReady) {
                        Log.i(TAG, "connectDevice run: 超时时发现实际已连接上");
                    } else {//设备连接不上提示重连接
                        t.alert("未能找到设备(可能设备断电或其它手机占用或请稍等20秒还未连接尝试重启APP)!");
                        closeDevice("连接超时关闭连接");
                        connectDevice_Reconnect("超时尝试重后台重连接"+connectDevice_Reconnect_Count);
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clear("用户强制关闭连接");
                }
            }, 3);
            // Raised before connectGatt so a disconnect from the previous session no longer
            // matches in its delayed handler.
            mDeviceConnectCount++;//每次连接计数加一
            // autoConnect is false here, unlike the reconnect path.
            deviceGatt = dleDevice.connectGatt(t.getContext(), false, mGattCallback);
            if (deviceGatt != null) {
                Log.i(TAG, "connectDevice: 尝试连接设备");
                return true;
            } else {
                Log.i(TAG, "connectDevice:尝试连接设备失败 ");
                return false;
            }
        }
    }

    int ConnCount = 0;

    /**
     * Rebuilds the session for the stored mDeviceMac and keeps the UUIDs. It does nothing without
     * a MAC or while an attempt younger than 10000 is in flight. Failing to find the device or
     * open a session ends with a tip, not a retry.
     */
    public void connectDevice_Reconnect(String aTag) {
        if (!t.isHas(mDeviceMac)) {
            Log.i(TAG, "connectDevice_Reconnect: 因mDeviceMac为空取消重新连接设备(" + aTag + ")");
            return;
        }
        long ctime = ShareTime.getTick();
        if (isConnecting && (ctime - mDeviceConnectTime < 10000)) {
            Log.i(TAG, "connectDevice_Reconnect: 因正在连接中取消重新连接设备(" + aTag + ")");
            return;
        }

        // clearDevice closes the old session and resets readiness but leaves isConnecting alone,
        // so it is set explicitly below.
        clearDevice(aTag + "->重连接设备");
        isConnected = false;
        Log.i(TAG, "connectDevice_Reconnect: 开始重新连接设备:" + mDeviceMac + "(" + aTag + ")");


        isConnecting = true;
        mDeviceConnectTime = ctime;

        dleDevice = getRemoteDevice(mDeviceMac);
        if (dleDevice != null) {
            // With the counter at 0, 1 or 2, a dialog appears unless one with the same tag is
            // already showing. At 3 or more the attempt runs without a dialog, so no timeout
            // handler schedules a further retry.
            if (connectDevice_Reconnect_Count < 3) {//尝试的次数较多就不再提示了
                if (!t.isProgressDigShowing(mFindDeviceProgressTag)) {
                    t.showProgressDig(mFindDeviceProgressTag, "连接中断，正在尝试重连" + dleDevice.getName() + "...", 15, new Runnable() {
                        @Override
                        public void run() {
                            isConnecting = false;
                            if (!isConnectReady) {
                                t.alert("未能找到设备(可能设备断电或其它手机占用或请稍等20秒还未连接尝试重启APP)!");
                                closeDevice("重连接超时关闭连接");
                                // Raised before the retry, so each timed-out attempt moves one
                                // step toward the silent phase.
                                connectDevice_Reconnect_Count++;
                                connectDevice_Reconnect("后台多次重连接尝试" + connectDevice_Reconnect_Count);
                            } else {
                                if (mCallBack != null)
                                    mCallBack.onDeviceDisconnected();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clear("用户强制清理连接设备");
                        }
                    });
                }
            }

            mDeviceConnectCount++;//每次连接计数加一
            // Uses the application context and isDeviceReconect as autoConnect, so after clear()
            // reconnects run without autoConnect.
            deviceGatt = dleDevice.connectGatt(t.getActivity().getApplicationContext(), isDeviceReconect, mGattCallback);
        }
        // deviceGatt is null here whenever clearDevice ran and then no device was found or
        // connectGatt returned null.
        if (dleDevice == null || deviceGatt == null) {
            isConnecting = false;
            t.cancelProgressDig(mFindDeviceProgressTag);
            t.tip("未能发现设备!");
        }
    }

    /**
     * 往设备特征中写入数据，这里使用线程同步，以免多线程发送产生问题
     *
     * @param aUUID
     * @param array
     */
    @SuppressLint("NewApi")
    synchronized public void sendBytes(String aUUID, byte[] array) {
        // Checks run in order: a bound MAC and non-null data; then a connect attempt older than
        // 10000, which triggers a reconnect and drops this data without a result callback; then
        // readiness; then the write characteristic. Local failures report
        // onDeviceSendResult(false, ..., 0) on the caller's thread. An accepted write is confirmed
        // later by onCharacteristicWrite.
        if (!t.isHas(mDeviceMac)) {
            Log.i(TAG, "sendBytes: 发送失败,未绑定设备(" + aUUID + ")");
            return;
        } else if (array == null) {
            Log.i(TAG, "sendBytes:发送失败,发送数据为空(" + aUUID + ")!");
            return;
        }
        long ctime = ShareTime.getTick();
        if (isConnecting && (ctime - mDeviceConnectTime > 10000)) {
            Log.i(TAG, "sendBytes: 检测到连接超时...!");
            // The reconnect checks the old timestamp, so it is refreshed only afterwards.
            connectDevice_Reconnect("连接超时执行断开连接!");
            mDeviceConnectTime = ctime;
        } else if (!isConnectReady) {
            Log.i(TAG, "sendBytes: 发送失败,还未连接到设备(" + aUUID + ")!");
            if (mCallBack != null)
                mCallBack.onDeviceSendResult(false, mCharaWrite, 0);
        } else if (mCharaWrite == null) {
            Log.i(TAG, "sendBytes: 发送数据失败,写特征丢失(" + aUUID + ")!");
            if (mCallBack != null)
                mCallBack.onDeviceSendResult(false, mCharaWrite, 0);
            // Being ready without a write characteristic is treated as a broken session, so it is
            // closed.
            closeDevice("发送数据发现特征为空");
        } else {
            boolean ok = mCharaWrite.setValue(array) && deviceGatt != null && mCharaWrite != null;
            //写入特征
            if (ok ? !deviceGatt.writeCharacteristic(mCharaWrite) : !ok) {
                Log.i(TAG, "sendBytes: 发送数据尝试失败(" + aUUID + "):" + ShareByte.BytesToHex_HasSpace(array));
                if (mCallBack != null)
                    mCallBack.onDeviceSendResult(false, mCharaWrite, 0);
            } else {
                Log.i(TAG, "sendBytes: 发送数据(" + aUUID + "):" + ShareByte.BytesToHex_HasSpace(array));
            }
        }
    }

    synchronized public void sendHex(String aUUID, String sHex) {
        // Invalid hex returns without any result callback. Valid input goes through sendBytes,
        // which reenters the same monitor.
        if (!ShareByte.isHex(sHex)) {
            Log.i(TAG, "sendHex: 输入的字符串不符合16进制要求!");
            return;
        }
        sendBytes(aUUID, ShareByte.HexString2Bytes(sHex));
    }

    /**
     * 发送文本数据
     */
    @SuppressLint("NewApi")
    synchronized public void sendText(String aUUID, String mesc) {
        // Unlike sendBytes, it has no MAC check and no timeout-driven reconnect, rejects any
        // attempt in progress whatever its age, and only logs failures without calling
        // onDeviceSendResult.
        if (mesc == null || mesc.length() < 1) {
            Log.i(TAG, "sendText:发送数据为空(" + aUUID + ")!");
            return;
        }
        if (isConnecting) {
            Log.e("sendText", "正在连接中,丢弃(" + aUUID + ")");
        } else if (!isConnectReady) {
            Log.e("sendText", "发送数据失败,未连接到设备(" + aUUID + ")!");
        } else if (mCharaWrite == null) {
            Log.e("sendText", "发送数据失败,写特征丢失(" + aUUID + ")!");
        } else {
            boolean ok = mCharaWrite.setValue(mesc);
            //写入特征
            if (ok ? !deviceGatt.writeCharacteristic(mCharaWrite) : !ok) {
                Log.e("sendText", "发送数据失败(" + aUUID + "):" + mesc);
            } else {
                Log.e("sendText", "发送数据(" + aUUID + "):" + mesc);
            }
        }
    }

    /**
     * 清空连接会话，刷新并关闭蓝牙连接
     *
     * @param aTag 清理原因
     */
    synchronized public void clearDevice(String aTag) {

        // Ends the session locally but leaves isConnected, isConnecting, mDeviceMac and the UUIDs
        // untouched; callers reset those themselves.
        Log.i(TAG, "clearDevice: " + aTag);
        mDeviceConnectTime = ShareTime.getTick();
        isGetService = false;
        // The session is gone: no timer ticks and no sends until the next one is ready.
        stopTimer();
        isConnectReady = false;
        mCharaRead = null;
        mCharaWrite = null;

        if (deviceGatt != null) {
            try {
                Log.i(TAG, "clearDevice: 清空蓝牙栈!");
                //通过反射调用隐藏的refresh方法清空缓存
                Method refresh = deviceGatt.getClass().getMethod("refresh");
                if (refresh != null)
                    refresh.invoke(deviceGatt);

            } catch (Exception e) {
                Log.i(TAG, "clearDevice:清空蓝牙栈出错!");
                e.printStackTrace();
            }
            deviceGatt.close();
            // Nulled so the reuse check in connectDevice and the write path in sendBytes see no
            // session.
            deviceGatt = null;
        }

    }

    /**
     * 断开连接
     */
    @SuppressLint("NewApi")
    public void closeDevice(String aTag) {
        // Disconnects, clears and then reports onDeviceDisconnected, even when no session existed.
        // It blocks the calling thread 500 ms when a session is present. isConnecting still holds
        // its old value while the callback runs.
        Log.i(TAG, "closeDevice: ShareBLE开始关闭设备连接(" + aTag + ")");
        dleDevice = null;
        try {
            if (deviceGatt != null) {
                deviceGatt.disconnect();
                Thread.sleep(500);//等待一会会走onConnectionStateChange
                Log.i(TAG, "closeDevice: 尝试发送断开连接命令");
                if (isConnected) {
                    isConnected = false;
                }
            }
            isConnected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearDevice("closeDevice关闭设备连接_清理连接状态");
        Log.i(TAG, "closeDevice: 关闭设备连接_最后清理");
        if (mCallBack != null)
            mCallBack.onDeviceDisconnected();
        isConnecting = false;
        if (t != null)
            t.cancelProgressDig(mFindDeviceProgressTag);
        isDeviceServicesDiscovered = false;

        isConnectReady = false;
        isConnected = false;

        mDeviceName = null;

        mCharaRead = null;
        mCharaWrite = null;
    }

    /**
     * <pre>
     * 清空所有，包含置空
     * </pre>
     */
    public void clear(String aTag) {
        // Full reset. isConnectKeep is cleared before closeDevice, so a pending delayed disconnect
        // handler takes its clearing branch. mDeviceMac becomes null, so connectDevice_Reconnect
        // returns early until a new connectDevice.
        Log.i(TAG, "clear:完全清理连接(" + aTag + ")");
        stopTimer();
        isConnectKeep = false;
        closeDevice("清理设备clear执行关闭连接");
        isDeviceReconect = false;
        isScanning = false;
        mDeviceMac = null;
        mCharaReadUUID = null;
        mCharaWriteUUID = null;
        isFindNameDevice = false;

        synchronized (Devices) {
            Devices.clear();

            DeviceRssi.clear();

        }
    }


    /**
     * 蓝牙回调
     */

    public abstract static class CallBack {

        //绑定状态
        public abstract void onBond(boolean isBond);

        //初始化
        public void onInit() {

        }

        //开始扫描
        public void onScanStart() {

        }

        /**
         * Runs on the UI thread from onLeScan. Returning false removes the device again, while the
         * default keeps every device.
         */
        public boolean onScanDevice(BluetoothDevice aBluetoothDevice, String aDeviceName, String aDeviceMac, String aServiceUUID, String aServiceName, int aDbm, byte[] advertisedData) {
            return true;//返回false则不加入设备列表
        }

        //停止扫描
        public void onScanStop() {

        }

        //扫描超时
        public void onScanTimeout() {

        }

        //连接成功
        public void onDeviceConnected() {

        }

        //设备服务发现
        public void onDeviceServicesDiscovered(int aStatus) {
        }

        //准备就绪
        public void onDeviceSendReady() {

        }

        //定时
        public void onDeviceSendTimer(int aCount) {

        }

        //发送结果
        public void onDeviceSendResult(boolean isSuccess, BluetoothGattCharacteristic characteristic, final int status) {

        }

        //收到通知但没有数据
        public void onDeviceRecvNoti() {

        }

        //接收到数据
        public void onDeviceRecvData(byte[] aData) {

        }

        //断开连接
        public void onDeviceDisconnected() {

        }
    }

}
