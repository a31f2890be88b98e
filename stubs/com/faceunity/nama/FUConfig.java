/** Stand-in for the FaceUnity module's FUConfig: the device level the app records. */
package com.faceunity.nama;

public class FUConfig {
    public static int DEVICE_LEVEL;
}
