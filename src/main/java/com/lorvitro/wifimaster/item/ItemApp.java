package com.lorvitro.wifimaster.item;

import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * A running app of the boost grid. It starts checked, and index is its share of the boost in
 * percent, picked once when the item is made.
 */
public class ItemApp {
    private Drawable icon;
    private String pack;
    private boolean check = true;
    private int index = 1 + new Random().nextInt(10);

    public ItemApp(Drawable icon, String pack) {
        this.icon = icon;
        this.pack = pack;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPack() {
        return pack;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getIndex() {
        return index;
    }
}
