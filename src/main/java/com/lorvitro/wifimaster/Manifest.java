/*
 * Holds this package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.lorvitro.wifimaster;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvitro.wifimaster.permission.C2D_MESSAGE";
    }
}
