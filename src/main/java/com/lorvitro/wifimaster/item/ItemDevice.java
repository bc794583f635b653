package com.lorvitro.wifimaster.item;

/**
 * A device of the ARP table. type is 0 for other, 1 for Apple and 2 for Android.
 */
public class ItemDevice {
    private String ipAdd;
    private int type;

    public ItemDevice(String ipAdd, int type) {
        this.ipAdd = ipAdd;
        this.type = type;
    }

    public String getIpAdd() {
        return ipAdd;
    }

    public int getType() {
        return type;
    }
}
