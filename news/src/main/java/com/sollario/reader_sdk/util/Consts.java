package com.sollario.reader_sdk.util;

public class Consts {

    /** Set from the psutils_isdebug resource when the reader manager is created. */
    public static boolean isDebug = false;

    /** How long, in ms, a link tapped on a page blocks further link taps. */
    public static final int ACTION_DELAY = 500;

    public enum ThemeMode {
        LIGHT, DARK, SYSTEM
    }
}
