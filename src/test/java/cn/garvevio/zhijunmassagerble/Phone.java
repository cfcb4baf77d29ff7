/*
 * Prepares the Robolectric phone so that screens find Bluetooth LE present, Bluetooth on and the
 * location and storage permissions granted; tests call prepare before building an activity.
 */
package cn.garvevio.zhijunmassagerble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: a phone with Bluetooth LE, Bluetooth on and the permissions granted.
 */
public class Phone {
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature is declared by its string name on the shadow package manager.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }
}
