/*
 * Adds massager-specific handling on top of the shared BLE base class. The getInstance factory
 * returns null after showing an alert when the phone lacks BLE support. On Android 6.0 and above,
 * startScan scans only when location and storage permissions are all granted. Otherwise it
 * requests them with MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION and returns false. The activity
 * is then expected to call onRequestAccessCoarseLocation after the user grants them. The remaining
 * methods forward enable, disable, state and send calls to the adapter or to the base class.
 */
package cn.garvevio.zhijunmassagerble;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lorrivex.sharedll.ShareBLE;
import com.lorrivex.sharedll.ShareContext;

public class MassagerShareBLE extends ShareBLE {

    /**
     * Callers must check for null. The alert's button listener does nothing, so the app keeps
     * running without BLE.
     */
    @Nullable
    public static MassagerShareBLE getInstance(ShareContext shareContext, CallBack scanCallBack){
        MassagerShareBLE shareBLE;
        if (isSupporBLE()){
            shareBLE = new MassagerShareBLE( shareContext, scanCallBack );
        }else {
            shareContext.alertOK("你的手机不支持“蓝牙4.0 BLE”功能,因此程序无法正常启动!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            shareBLE = null;
        }

        return shareBLE;
    }

    /**
     * Package-private constructor, so outside code goes through getInstance and its BLE-support
     * check.
     */
    MassagerShareBLE(ShareContext shareContext, CallBack scanCallBack){
        super( shareContext, 5000, scanCallBack );
    }

    @Override
    public boolean isEnabled() {
        return mBTAdapter.isEnabled();
    }

    public boolean disable() {
        return mBTAdapter.disable();
    }

    public boolean enable() {
        return mBTAdapter.enable();
    }

    /**
     * isConnectKeep is cleared before closeDevice is called.
     */
    public void stop(){
        isConnectKeep = false;
        closeDevice("完全关闭！");
    }

    @Override
    public synchronized boolean startScan(){
        boolean isScaning = false;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){//6.0以上，进行权限判断
            int hasLocationPermission = ContextCompat.checkSelfPermission(t.context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(t.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(t.context, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED && hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                // Ongoing Bluetooth discovery is cancelled before the base scan starts.
                mBTAdapter.cancelDiscovery();
                isScaning = super.startScan();
            }else {
                // The explanatory tip depends only on the location permission's rationale flag.
                if (ActivityCompat.shouldShowRequestPermissionRationale(t.getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    t.tip("扫描蓝牙设备需要申请位置权限、访问存储空间权限");
                }
                // All three permissions are requested in one dialog. The result reaches the
                // activity with request code 2.
                ActivityCompat.requestPermissions(t.getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MassagerShareBLE.MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        }else {
            // Below Android 6.0 the permissions are granted at install time, so the scan starts
            // directly.
            mBTAdapter.cancelDiscovery();
            isScaning = super.startScan();
        }

        return isScaning;

    }

    public void requestEnable(){
        // The user's answer comes back to the activity's onActivityResult with mBlueEnableFlag1.
        Intent BtIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        t.getActivity().startActivityForResult(BtIntent, mBlueEnableFlag1);
    }

    /**
     * The activity matches this code in its permission callback before calling
     * onRequestAccessCoarseLocation.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 2;
    /**
     * Skips this class's permission check by calling the base startScan directly, and its return
     * value is discarded.
     */
    public void onRequestAccessCoarseLocation(){
        mBTAdapter.cancelDiscovery();
        super.startScan();
    }

    /**
     * Reports the base class's isConnected flag as it currently stands.
     */
    public boolean isDeviceConnected(){
        return isConnected;
    }

    //发送数据包
    public void sendBytes(byte[] bytes) {
        super.sendBytes("", bytes);
    }

}
