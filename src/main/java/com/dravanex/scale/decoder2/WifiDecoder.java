/*
 * Adds Wi-Fi provisioning to ScaleDecoder. sendWifiConfig checks and splits the SSID and password,
 * then sendRetryTask writes command 96 with the SSID chunk count. Reply 97 stops the retries and
 * sends the first SSID chunk, and each 99 sends the next. Once all are acknowledged, command 100
 * announces the password chunks, which 101 and 103 send in turn; 104 gives the result and is
 * echoed with 105. chunkIndex is shared by both phases and reset to 0 before each.
 */
package com.dravanex.scale.decoder2;

import android.text.TextUtils;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.constant.ScaleUuids;
import com.dravanex.scale.decoder.WspCommandBuilder;
import com.dravanex.scale.decoder.WifiConfigDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.util.BleByteUtils;

import java.util.ArrayList;
import java.util.UUID;

public class WifiDecoder extends ScaleDecoder implements WifiConfigDecoder {

    private ArrayList<byte[]> wifiSsidChunks;
    private ArrayList<byte[]> wifiPasswordChunks;
    private int wifiParamK;
    private int wifiParamL;
    /**
     * Number of chunks of the current list already sent. sendWifiChunk sends the chunk at this
     * index and numbers it with the incremented value, so chunks are numbered from 1.
     */
    private int chunkIndex;
    /**
     * Reset to 3 when an attempt starts and when reply 97 arrives, so the start command goes out
     * at most three times per attempt.
     */
    private int remainingSends = 3;
    private Runnable sendRetryTask = new Runnable() {
        @Override
        public void run() {
            // Writes are spaced 400 ms apart. With three sends left, the writes happen at 0, 400
            // and 800 ms, and the run at 1200 ms sets state 21 unless reply 97 has removed the
            // task.
            if (WifiDecoder.this.remainingSends <= 0) {
                BleLogger.logError("已经发送了三次启动wifi配网的命令了");
                WifiDecoder.this.setState(21);
                return;
            }

            // Each attempt restarts from the first SSID chunk.
            WifiDecoder.this.chunkIndex = 0;
            byte[] buf = WspCommandBuilder.buildCommand(96, WifiDecoder.this.wifiSsidChunks.size(), new int[0]);
            WifiDecoder.this.listener.writeData(null, buf);
            WifiDecoder.this.remainingSends--;
            WifiDecoder.this.handler.postDelayed(WifiDecoder.this.sendRetryTask, 400L);
        }
    };

    public WifiDecoder(BleScale scale, BleUser user, WifiCallback callback) {
        super(scale, user, callback);
    }

    private void sendWifiChunk(UUID uuid, boolean isSsid) {
        int type = isSsid ? 98 : 102;
        // Type 98 carries SSID chunks and 102 password chunks.
        ArrayList buf = isSsid ? this.wifiSsidChunks : wifiPasswordChunks;
        if (buf != null && !buf.isEmpty()) {
            // An index past the last chunk is logged and nothing is written.
            if (this.chunkIndex > buf.size() - 1) {
                BleLogger.logAndWrite("DoubleDecoderImpl", "构建WIFI配网命令条数异常");
                return;
            }

            int[] value = BleByteUtils.bytesToInts((byte[]) buf.get(this.chunkIndex));
            byte[] buf1 = WspCommandBuilder.buildCommand(type, ++this.chunkIndex, value);
            this.listener.writeData(uuid, buf1);
        } else {
            BleLogger.logAndWrite("DoubleDecoderImpl", "构建WIFI配网命令数据异常");
        }
    }

    @Override
    public void onData(UUID uuid, byte[] data) {
        // The base class handles every frame first, including frame 18 and the weight frames, and
        // the cases below only add provisioning behaviour. Frames shorter than 3 bytes stop here
        // because byte 2 is read as the result code.
        super.onData(uuid, data);
        if (data == null || data.length < 3) {
            return;
        }

        if (uuid.equals(ScaleUuids.STATUS_UUID) && data.length == 1) {
            return;
        }

        byte cmd = data[0];
        switch (cmd) {
            case 18:
                if (data.length < 15) {
                    return;
                }

                // Frame 18 with bit 7 of byte 10 clear moves to state 23 after the base handling;
                // with the bit set, the base state stands.
                boolean isUtc = (data[10] >> 7 & 1) == 1;
                if (isUtc) {
                    return;
                }

                this.setState(23);
                return;
            case 97:
                // The reply ends the retry loop whether it reports success or not; any result
                // other than 1 ends provisioning in state 21.
                this.remainingSends = 3;
                this.handler.removeCallbacks(this.sendRetryTask);
                if (data[2] != 1) {
                    this.setState(21);
                    return;
                }

                this.sendWifiChunk(uuid, true);
                return;
            case 99:
                if (data[2] != 1) {
                    this.setState(21);
                    return;
                }

                if (this.wifiSsidChunks == null) {
                    return;
                }

                // A chunkIndex of 0 means no SSID chunk is outstanding, for instance after the
                // password phase has begun, so the acknowledgement is ignored.
                if (this.chunkIndex == 0) {
                    return;
                }

                // When the count sent equals the chunk count, every SSID chunk has been
                // acknowledged. With a non-empty password list, command 100 announces its size
                // along with wifiParamK and wifiParamL; without one, the attempt fails with state
                // 21.
                if (this.chunkIndex == this.wifiSsidChunks.size()) {
                    BleLogger.logDebug("DoubleDecoderImpl", "发送所有设置wifi名字的命令");
                    if (this.wifiPasswordChunks != null && !this.wifiPasswordChunks.isEmpty()) {
                        this.chunkIndex = 0;
                        byte[] buf = WspCommandBuilder.buildCommand(100, this.wifiPasswordChunks.size(), this.wifiParamK, this.wifiParamL);
                        this.listener.writeData(uuid, buf);
                        return;
                    }

                    this.setState(21);
                    return;
                }

                this.sendWifiChunk(uuid, true);
                return;
            case 101:
                if (data[2] != 1) {
                    this.setState(21);
                    return;
                }

                this.sendWifiChunk(uuid, false);
                return;
            case 103:
                if (data[2] != 1) {
                    this.setState(21);
                    return;
                }

                if (this.wifiPasswordChunks == null) {
                    return;
                }

                if (this.chunkIndex == 0) {
                    return;
                }

                // After the last password chunk nothing more is sent; the result arrives with
                // frame 104.
                if (this.chunkIndex == this.wifiPasswordChunks.size()) {
                    BleLogger.logDebug("DoubleDecoderImpl", "发送所有设置wifi秘钥的命令");
                    return;
                }

                this.sendWifiChunk(uuid, false);
                return;
            case 104:
                if (data[2] != 1) {
                    this.setState(21);
                } else {
                    this.setState(22);
                }

                // The result byte is echoed back in command 105, whether it was success or
                // failure.
                byte[] buf = WspCommandBuilder.buildCommand(105, data[2], new int[0]);
                this.listener.writeData(uuid, buf);
                return;
            case 108:
                // Result 1 gives state 24, anything else 25.
                this.setState(data[2] != 1 ? 25 : 24);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean sendWifiConfig(String ssid, String pwd, int wifiParamK, int wifiParamL) {
        // A null SSID and an SSID over 32 bytes both give state 201, and a password outside 8-64
        // bytes gives 202. Lengths are counted in bytes from String.getBytes with the platform
        // default charset, so multi-byte characters count as several bytes.
        if(ssid == null) {
            this.setState(201);
            return false;
        }

        if (TextUtils.isEmpty(pwd)) {
            pwd = "12345678";
        }

        byte[] ssidByte = ssid.getBytes();
        byte[] pwdBytes = pwd.getBytes();
        if (ssidByte.length <= 32) {
            if (pwdBytes.length >= 8 && pwdBytes.length <= 64) {
                ArrayList sList = BleByteUtils.splitArray(ssidByte, 16, 16);
                ArrayList pList = BleByteUtils.splitArray(pwdBytes, 16, 16);
                // On success, the chunk lists and parameters are stored for the reply handlers,
                // state 20 is set, and a fresh attempt of up to three start commands is posted.
                this.wifiSsidChunks = sList;
                this.wifiPasswordChunks = pList;
                this.wifiParamK = wifiParamK;
                this.wifiParamL = wifiParamL;
                this.setState(20);
                this.remainingSends = 3;
                this.handler.post(this.sendRetryTask);
                return true;
            }

            this.setState(202);
            return false;
        }

        this.setState(201);
        return false;
    }
}
