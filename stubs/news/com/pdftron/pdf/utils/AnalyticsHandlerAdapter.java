// Stand-in for PDFTron's AnalyticsHandlerAdapter (com.pdftron:pdftron-tools), which no registry
// serves: the process-wide handler of the library's exceptions. The stand-in library reports none,
// so the handler set is not kept.
package com.pdftron.pdf.utils;

public class AnalyticsHandlerAdapter {
    public static void setInstance(AnalyticsHandlerAdapter instance) {}

    public void sendException(Exception e) {}

    public void sendException(Exception e, String message) {}
}
