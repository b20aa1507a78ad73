package com.sollario.downloads.components;

public class DownloadConsts {
    /**
     * Whether big downloads show in the system's downloads list.
     */
    public static boolean SHOW_IN_DOWNLOADS_UI = false;
}
