package cn.garvevio.zhijunmassagerble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.garvevio.zhijunmassagerble.activitys.TabMain;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The massager, a device played through Robolectric's Bluetooth shadows (the host's part).
 */
public class Massager {
    public static final String SERVICE = "0000ffa0-0000-1000-8000-00805f9b34fb";
    static final UUID CHAR = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    BluetoothGattCharacteristic characteristic;
    public final ArrayList<byte[]> received = new ArrayList<>();

    public Massager(String mac, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
    }

    /** Advertising data: the 128-bit service list (little-endian) and the complete local name. */
    public static byte[] advertisement(String service, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (service != null) {
            UUID uuid = UUID.fromString(service);
            out.write(17);
            out.write(0x07);
            for (int i = 0; i < 8; i++) out.write((int) (uuid.getLeastSignificantBits() >>> (8 * i)));
            for (int i = 0; i < 8; i++) out.write((int) (uuid.getMostSignificantBits() >>> (8 * i)));
        }
        if (name != null) {
            byte[] bytes = name.getBytes();
            out.write(bytes.length + 1);
            out.write(0x09);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    public void advertise(byte[] advertisement) {
        found(advertisement);
        idle(0);
    }

    /** Reported by the scan, without idling the main looper. */
    public void found(byte[] advertisement) {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, advertisement);
        }
    }

    /** Accepts the phone's connection and offers the write/notify characteristic. */
    public void acceptConnection() {
        gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        idle(600);
    }

    /** The last frame the phone wrote, once the handler has sent it. */
    public byte[] lastWritten() {
        idle(0);
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    /** A frame from the device: length, command, status, 0, then the body. */
    public void notify(int... frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) bytes[i] = (byte) frame[i];
        characteristic.setValue(bytes);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        idle(0);
    }

    /** Starts the app on the host phone. */
    public static TabMain startApp() {
        Phone.prepare();
        return Robolectric.buildActivity(TabMain.class).setup().get();
    }

    /** Found by the scan, chosen from the list and connected: the app has sent its login. */
    public static Massager connected() {
        Massager massager = new Massager("AA:BB:CC:DD:EE:FF", "Massager");
        massager.advertise(advertisement(SERVICE, "Massager"));
        return massager.chosenAndConnected(0);
    }

    /** Chosen as the given item of the scan's choice list and connected: the app has sent its login. */
    public Massager chosenAndConnected(int item) {
        idle(2100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(600);
        acceptConnection();
        idle(1100);
        return this;
    }

    /** Connected and logged in with the default password; the firmware version answered. */
    public static Massager loggedIn() {
        Massager massager = connected();
        massager.notify(4, 0x03, 0x05, 0);
        massager.notify(8, 0x07, 0x05, 0, 20, 3, 15, 2);
        return massager;
    }

    /** Logged in and running program 1 with vibration. */
    public static Massager working() {
        Massager massager = loggedIn();
        massager.status(1, 2, 0, 0, 0, 1, 2, 3, 0, 0);
        idle(1100);
        return massager;
    }

    /** The work status reply: program, time, pulse on, mode, strength, vibration on, mode, strength, heat on, level. */
    public void status(int... status) {
        int[] frame = new int[14];
        frame[0] = 14;
        frame[1] = 0x04;
        frame[2] = 0x05;
        System.arraycopy(status, 0, frame, 4, status.length);
        notify(frame);
    }

    public static String latestAlertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper while wall-clock work (timers, threads) goes on, until done or 5 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle(0);
        }
    }
}
