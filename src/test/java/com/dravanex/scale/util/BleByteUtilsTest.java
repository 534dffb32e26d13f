package com.dravanex.scale.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleByteUtilsTest {

    @Test
    public void readsBigEndianValuesWithoutSignExtension() {
        assertEquals(0xFF12, BleByteUtils.bytesToUnsignedShort((byte) 0xFF, (byte) 0x12));
        assertEquals(0xFFFFFFFEL, BleByteUtils.bytesToLong((byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE));
    }

    @Test
    public void splitsAFrameIntoAFirstChunkAndTheRest() {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        ArrayList<byte[]> chunks = BleByteUtils.splitArray(data, 4, 4);
        assertEquals(3, chunks.size());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, chunks.get(0));
        assertArrayEquals(new byte[] {5, 6, 7, 8}, chunks.get(1));
        assertArrayEquals(new byte[] {9, 10}, chunks.get(2));
    }

    @Test
    public void buildsTheScaleUuidFromTheMacAndRejectsABadMac() {
        UUID uuid = BleByteUtils.buildUuid("01:02:03:04:05:06", "abcd", 1);
        assertEquals(UUID.fromString("fefe0605-0403-0201-abcd-010000000000"), uuid);
        assertNull(BleByteUtils.buildUuid("01:02:03", "abcd", 1));
    }
}
