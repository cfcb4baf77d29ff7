/*
 * Checks advertisement parsing and the hex helpers that scanning and frames rely on. The bytes
 * helper builds raw records from ints, and ScanRecord.parseFromBytes reads them as Bluetooth
 * length-type-data structures. Malformed lengths must throw IllegalArgumentException. ShareByte's
 * conversions are checked in both directions on one frame.
 */
package com.lorrivex.sharedll;

import android.os.ParcelUuid;

import com.lorrivex.sharedll.scanner.ScanRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The advertisement parsing and the hex text that the scan and the frames rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordAndHexTest {
    /**
     * Each int is cast to byte, keeping its low 8 bits, so 0xFF becomes -1.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void serviceUuidListsOfEachWidthAndTheName() {
        // Each structure is a length counting the type byte plus data, then the type: 0x01 flags,
        // 0x03, 0x05 and 0x07 complete 16, 32 and 128-bit UUID lists, 0x09 the name. Values are
        // little-endian, so A0 FF reads as 0xFFA0. The zero length at the end stops parsing.
        ScanRecord record = ScanRecord.parseFromBytes(bytes(
                2, 0x01, 0x06,
                5, 0x03, 0xA0, 0xFF, 0x0D, 0x18,
                5, 0x05, 0x78, 0x56, 0x34, 0x12,
                17, 0x07, 0xFB, 0x34, 0x9B, 0x5F, 0x80, 0x00, 0x00, 0x80, 0x00, 0x10, 0x00, 0x00, 0xA0, 0xFF, 0x00, 0x00,
                4, 0x09, 'M', 'S', 'G',
                0, 0, 0));
        // The UUIDs come in order of appearance with duplicates kept; short ones expand into the
        // Bluetooth base UUID, as ffa0 becomes 0000ffa0-0000-1000-8000-00805f9b34fb.
        assertEquals(Arrays.asList(
                ParcelUuid.fromString("0000ffa0-0000-1000-8000-00805f9b34fb"),
                ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb"),
                ParcelUuid.fromString("12345678-0000-1000-8000-00805f9b34fb"),
                ParcelUuid.fromString("0000ffa0-0000-1000-8000-00805f9b34fb")), record.getServiceUuids());
        assertEquals("MSG", record.getDeviceName());
    }

    @Test
    public void anAdvertisementWithoutServicesOrNameHasNone() {
        ScanRecord record = ScanRecord.parseFromBytes(bytes(2, 0x01, 0x06));
        assertTrue(record.getServiceUuids().isEmpty());
        assertNull(record.getDeviceName());
    }

    @Test
    public void aTruncatedStructureIsRefused() {
        // Each length claims more bytes than follow: 5 with only 2 left, and 4 with only 3 left.
        for (byte[] malformed : new byte[][]{bytes(5, 0x09, 'M'), bytes(4, 0x03, 0xA0, 0xFF, 0x0D)}) {
            try {
                ScanRecord.parseFromBytes(malformed);
                fail(Arrays.toString(malformed));
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void hexTextBothWays() {
        byte[] frame = bytes(0x0A, 0x03, 0x01, 0x00, 0xFF, 0x80);
        // Each byte becomes two uppercase digits, space-separated in the first form and joined in
        // the second.
        assertEquals("0A 03 01 00 FF 80", ShareByte.BytesToHex_HasSpace(frame));
        assertEquals("0A030100FF80", ShareByte.bytesToHex(frame));
        assertTrue(ShareByte.isHex("0a 03 01 00 ff 80"));
        assertArrayEquals(frame, ShareByte.HexString2Bytes("0a 03 01 00 ff 80"));
        // An odd digit count, a non-hex character or empty text is refused.
        assertFalse(ShareByte.isHex("0A3"));
        assertFalse(ShareByte.isHex("0G"));
        assertFalse(ShareByte.isHex(""));
        assertEquals("0x9A", ShareByte.Byte_IntToHex((byte) 0x9A));
        // getBigBytes returns the bytes in reverse order.
        assertArrayEquals(bytes(3, 2, 1), ShareByte.getBigBytes(bytes(1, 2, 3)));
    }
}
