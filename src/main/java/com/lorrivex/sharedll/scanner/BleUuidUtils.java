/*
 * Expands a BLE service UUID given as 2, 4 or 16 little-endian bytes into a full 128-bit
 * ParcelUuid, placing the short forms onto the Bluetooth base UUID.
 */
package com.lorrivex.sharedll.scanner;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Uuid utils for BLE record data
 */
final class BleUuidUtils {

    /**
     * Bluetooth base UUID; a 16- or 32-bit short UUID fills the top 32 bits of its most
     * significant half.
     */
    static final ParcelUuid baseUuid = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    static ParcelUuid uuidFromBytes(byte[] uuidBytes) {

        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int uuidLength = uuidBytes.length;
        if (uuidLength != 2 &&
                uuidLength != 4 &&
                uuidLength != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + uuidLength);
        }
        if (uuidLength == 16) {
            // Bytes arrive least significant first, so the little-endian long at offset 8 is the
            // high half and the one at offset 0 is the low half.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long mostSigBits = buf.getLong(8);
            long leastSigBits = buf.getLong(0);
            return new ParcelUuid(new UUID(mostSigBits, leastSigBits));
        } else {
            long shortUuid;
            if (uuidLength == 2) {
                shortUuid = uuidBytes[0] & 0xFF;
                shortUuid += (uuidBytes[1] & 0xFF) << 8;
            } else {
                shortUuid = uuidBytes[0] & 0xFF ;
                shortUuid += (uuidBytes[1] & 0xFF) << 8 ;
                shortUuid += (uuidBytes[2] & 0xFF) << 16 ;
                shortUuid += (uuidBytes[3] & 0xFF) << 24 ;
            }
            // For bytes {0x0D, 0x18}, shortUuid is 0x180D and the result is
            // 0000180D-0000-1000-8000-00805F9B34FB.
            long mostSigBits = baseUuid.getUuid().getMostSignificantBits() + (shortUuid << 32);
            long leastSigBits = baseUuid.getUuid().getLeastSignificantBits();
            return new ParcelUuid(new UUID(mostSigBits, leastSigBits));
        }
    }
}
