// Stand-in for PDFTron's PDFNet (com.pdftron:pdftron), which no registry serves. Only the members
// the reader calls: process-wide initialization and the version.
package com.pdftron.pdf;

import android.content.Context;

public class PDFNet {
    private static boolean sInitialized;

    private PDFNet() {}

    /** Marks the library initialized; the stand-in renderer needs no licence or resource. */
    public static synchronized void initialize(Context context, int resourceId, String licenseKey) {
        if (context == null) throw new IllegalArgumentException("context");
        sInitialized = true;
    }

    public static synchronized boolean hasBeenInitialized() {
        return sInitialized;
    }

    public static double getVersion() {
        return 0.0;
    }
}
