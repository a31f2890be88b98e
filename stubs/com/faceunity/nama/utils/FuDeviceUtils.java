/** Stand-in for the FaceUnity module's FuDeviceUtils: there is no GPU to judge here. */
package com.faceunity.nama.utils;

public class FuDeviceUtils {

    private static final int DEVICE_LEVEL_UNKNOWN = -1;

    public static int judgeDeviceLevelGPU() {
        return DEVICE_LEVEL_UNKNOWN;
    }
}
