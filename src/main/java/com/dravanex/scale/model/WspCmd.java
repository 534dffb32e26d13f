package com.dravanex.scale.model;

/**
 * One GATT operation for a wsp scale: the characteristic's UUID, the bytes to write (none for a read
 * or an enable), and the user index it concerns (-1: keep the current one).
 */
public class WspCmd {

    private String uuid;
    private byte[] data;
    private int userIndex = -1;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }
}
