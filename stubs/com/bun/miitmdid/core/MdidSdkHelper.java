/**
 * Stand-in for the MSA OAID SDK (device id service): the certificate is checked as X.509, but no
 * device id service exists here, so InitSdk reports a supplier whose OAID is empty.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;

public class MdidSdkHelper {

    private static final int NO_ID_SERVICE = -1;

    /** true when pem holds a readable X.509 certificate. */
    public static boolean InitCert(Context context, String pem) {
        if (pem == null || pem.isEmpty()) {
            return false;
        }
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        listener.onSupport(() -> "");
        return NO_ID_SERVICE;
    }
}
