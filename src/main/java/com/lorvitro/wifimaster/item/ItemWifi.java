/*
 * Immutable pair of strings, a name and a status, for one Wi-Fi list row; either may be null.
 */
package com.lorvitro.wifimaster.item;

public class ItemWifi {
    private String name, status;

    public ItemWifi(String name, String status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
