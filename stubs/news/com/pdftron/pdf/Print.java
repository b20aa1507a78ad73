// Stand-in for PDFTron's Print (com.pdftron:pdftron), which no registry serves: the stand-in has no
// print path, so starting a print job fails.
package com.pdftron.pdf;

import android.content.Context;

public class Print {
    private Print() {}

    public static void startPrintJob(Context context, String jobName, PDFDoc doc, int flags, boolean printAnnotations) {
        throw new UnsupportedOperationException("Printing is not available in the stand-in PDF renderer");
    }
}
