package com.sollario.utilities;

public class Consts {
    /** Follows the reader SDK's debug flag. */
    public static boolean isDebug = false;
}
