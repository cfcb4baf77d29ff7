/*
 * Parses raw BLE advertising bytes into service UUIDs and a device name. parseFromBytes walks the
 * length-type-data structures and passes each UUID list to parseServiceUuids. That method cuts the
 * list into UUID-sized slices, converts each with BleUuidUtils.uuidFromBytes and adds it to one
 * shared list in order. The name comes from a short or complete local-name structure, and the last
 * one wins when several appear; other types are skipped.
 */
package com.lorrivex.sharedll.scanner;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

/**
 * The service UUIDs and local name of a BLE advertisement.
 */
public final class ScanRecord {
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;

    private final List<ParcelUuid> serviceUuids;
    private final String deviceName;

    private ScanRecord(List<ParcelUuid> serviceUuids, String deviceName) {
        this.serviceUuids = serviceUuids;
        this.deviceName = deviceName;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Parses the advertising structures (length, type, data). A zero length ends the data; a
     * structure running past the end throws IllegalArgumentException.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            throw new IllegalArgumentException("scanRecord cannot be null");
        }
        List<ParcelUuid> uuids = new ArrayList<ParcelUuid>();
        String name = null;
        int pos = 0;
        while (pos < scanRecord.length) {
            // The length byte counts the type byte plus the data, not itself; 03 03 0D 18 is
            // length 3, type 0x03 and two data bytes, so one 16-bit UUID.
            int length = scanRecord[pos++] & 0xFF;
            // A zero length ends parsing, so zero bytes after the last structure are ignored.
            if (length == 0) break;
            // pos already points past the length byte, so the structure needs length more bytes
            // from pos.
            if (pos + length > scanRecord.length) {
                throw new IllegalArgumentException("advertising structure at " + (pos - 1) + " is truncated");
            }
            int type = scanRecord[pos] & 0xFF;
            int dataPos = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                    parseServiceUuids(scanRecord, dataPos, dataLength, 2, uuids);
                    break;
                case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                    parseServiceUuids(scanRecord, dataPos, dataLength, 4, uuids);
                    break;
                case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                    parseServiceUuids(scanRecord, dataPos, dataLength, 16, uuids);
                    break;
                case DATA_TYPE_LOCAL_NAME_SHORT:
                case DATA_TYPE_LOCAL_NAME_COMPLETE:
                    // Uses the platform default charset; a structure of length 1 gives an empty
                    // name.
                    name = new String(scanRecord, dataPos, dataLength);
                    break;
                default:
                    break;
            }
            // Skips the type byte and the data together, landing on the next length byte.
            pos += length;
        }
        return new ScanRecord(uuids, name);
    }

    private static void parseServiceUuids(byte[] data, int pos, int length, int uuidLength, List<ParcelUuid> uuids) {
        // A 16-bit list of 3 data bytes throws; an empty list adds nothing.
        if (length % uuidLength != 0) {
            throw new IllegalArgumentException("service UUID list of " + length + " bytes is not a multiple of " + uuidLength);
        }
        for (int i = pos; i < pos + length; i += uuidLength) {
            byte[] uuidBytes = new byte[uuidLength];
            System.arraycopy(data, i, uuidBytes, 0, uuidLength);
            uuids.add(BleUuidUtils.uuidFromBytes(uuidBytes));
        }
    }
}
