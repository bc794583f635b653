package com.lorvitro.wifimaster.until;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.lorvitro.wifimaster.item.ItemDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

public class OtherUntil {
    /**
     * The ARP table: a header line, then one row per neighbour, the IP first and the hardware
     * address fourth. A row whose address is all zeros is an incomplete entry.
     */
    public static String arpPath = "/proc/net/arp";

    /**
     * An endless, linear full turn about the view's own centre, one turn per duration ms.
     */
    public static Animation animRotate(long duration) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /**
     * Counts the devices of the ARP table. It only reads the file, so the UI thread may call it.
     */
    public static int countNumMac() {
        return readArpIps().size();
    }

    /**
     * Lists the devices of the ARP table with a type from a reverse lookup of each IP, so it
     * must run off the UI thread.
     */
    public static ArrayList<ItemDevice> getClientList() {
        ArrayList<ItemDevice> arrDevice = new ArrayList<>();
        for (String ip : readArpIps()) {
            String name;
            try {
                name = InetAddress.getByName(ip).getCanonicalHostName().toLowerCase(Locale.US);
            } catch (IOException e) {
                name = "";
            }
            int type = 0;
            if (name.contains("android")) {
                type = 2;
            } else if (name.contains("iphone") || name.contains("ipad") || name.contains("mac") || name.contains("apple")) {
                type = 1;
            }
            arrDevice.add(new ItemDevice(ip, type));
        }
        return arrDevice;
    }

    private static ArrayList<String> readArpIps() {
        ArrayList<String> arrIp = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpPath))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] split = line.trim().split("\\s+");
                if (split.length >= 4 && split[3].matches("..:..:..:..:..:..") && !split[3].equals("00:00:00:00:00:00")) {
                    arrIp.add(split[0]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrIp;
    }

    public static boolean checkMobile(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected();
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
