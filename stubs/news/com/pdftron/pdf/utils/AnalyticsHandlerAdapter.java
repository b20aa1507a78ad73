// Stand-in for PDFTron's AnalyticsHandlerAdapter (com.pdftron:pdftron-tools), which no registry
// serves: a process-wide handler that receives the library's exceptions.
package com.pdftron.pdf.utils;

public class AnalyticsHandlerAdapter {
    private static AnalyticsHandlerAdapter sInstance = new AnalyticsHandlerAdapter();

    public static AnalyticsHandlerAdapter getInstance() { return sInstance; }

    public static void setInstance(AnalyticsHandlerAdapter instance) { sInstance = instance; }

    public void sendException(Exception e) {}

    public void sendException(Exception e, String message) {}
}
