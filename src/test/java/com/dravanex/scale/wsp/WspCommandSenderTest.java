package com.dravanex.scale.wsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravanex.scale.decoder.WspCommandBuilder;
import com.dravanex.scale.model.WspCmd;
import com.dravanex.scale.wsp.command.WspCommandSender;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bytes written to a scale: wsp commands on their characteristics, and the checksummed frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WspCommandSenderTest {

    private final List<WspCmd> sent = new ArrayList<>();

    @Test
    public void commandsGoToTheirCharacteristicWithTheirBytes() {
        WspCommandSender sender = new WspCommandSender(sent::add);

        sender.sendRegisterUser(1234);
        sender.setWeightUnit(1);
        sender.deleteUsers(new ArrayList<>(Arrays.asList(new VisitUser(2, 77))));

        assertCmd(0, "00002a9f", 0x01, 0xD2, 0x04);
        assertCmd(1, "0000ffe2", 0x03, 0x00, 0x01, 0x04);
        // a user is visited, then deleted
        assertCmd(2, "00002a9f", 0x02, 0x02, 77, 0x00);
        assertCmd(3, "00002a9f", 0x03);
        assertEquals(2, sent.get(3).getUserIndex());
    }

    @Test
    public void framesCarryTheirLengthAndChecksum() {
        assertArrayEquals(bytes(0x60, 0x04, 0x02, 0x66), WspCommandBuilder.buildCommand(0x60, 2));
        assertArrayEquals(bytes(0x1F, 0x05, 0x05, 0x10, 0x39), WspCommandBuilder.buildAck(5, 16));
        // 2000-01-02 00:00 in UTC+8 is one day, 86400 s, after the scale's epoch
        byte[] sync = WspCommandBuilder.buildSyncCommand(5, (946656000L + 86400) * 1000);
        assertArrayEquals(bytes(0x20, 0x08, 0x05, 0x80, 0x51, 0x01, 0x00, 0xFF), sync);
    }

    private void assertCmd(int index, String shortUuid, int... data) {
        assertEquals(shortUuid + "-0000-1000-8000-00805f9b34fb", sent.get(index).getUuid());
        assertArrayEquals(bytes(data), sent.get(index).getData());
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
