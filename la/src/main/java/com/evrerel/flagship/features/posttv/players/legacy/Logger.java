package com.evrerel.flagship.features.posttv.players.legacy;

import android.util.Log;

import java.util.Locale;

/**
 * Handles log printing.
 */
public class Logger {
    /**
     * Shared by all callers. While false, d and i print nothing and skip formatting, but e always
     * logs.
     */
    public static boolean debug = false;
    public static String tag = "MediaPlayer-Wapo";

    /**
     * Builds "[threadId] Caller.method: message". For example, a call from com.x.Foo$Bar.run logs
     * "[12] Bar.run: ready". A null message returns "invalid_message" with no prefix.
     */
    private static String buildMessage(String message,
                                       Object... arguments) {
        if (message == null) {
            return "invalid_message";
        }

        if (arguments != null) {
            // Varargs with no arguments arrive as an empty array, so the message still goes
            // through String.format and a literal '%' must be written as '%%'.
            message = String.format(Locale.US, message, arguments);
        }

        // Get the name of the method that invoked Logger's methods by getting the stack trace at
        // runtime.
        StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";

        // Start at index "2" as 0, 1 are used to invoke this method, so we'll eventually jump
        // there on the first iteration if we don't start at "2".
        for (int i = 2; i < stackTraceElements.length; i++) {
            if (stackTraceElements[i].getClass().equals(Logger.class)) {
                continue;
            }

            String classname = stackTraceElements[i].getClassName();
            // Keeps only the simple class name, so "com.x.Foo$Bar" becomes "Foo$Bar" and then
            // "Bar".
            classname = classname.substring(classname.lastIndexOf('.') + 1);
            classname = classname.substring(classname.lastIndexOf('$') + 1);
            caller = classname + "." + stackTraceElements[i].getMethodName();
            break;
        }

        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller,
                message);
    }

    /**
     * Prints a message at DEBUG priority.
     *
     * @param message   The message you would like logged.
     * @param arguments Arguments referenced by format specifiers in the message, similar to using
     *                  String's {@code String.format} method.
     */
    public static void d(String message, Object... arguments) {
        if (debug) {
            Log.d(tag, buildMessage(message, arguments));
        }
    }

    /**
     * Prints a message at ERROR priority.
     *
     * @param message   The message you would like logged.
     * @param arguments Arguments referenced by format specifiers in the message, similar to using
     *                  String's {@code String.format} method.
     */
    public static void e(String message, Object... arguments) {
        Log.e(tag, buildMessage(message, arguments));
    }

    /**
     * Prints a message at ERROR priority, including the stack trace of any given Throwable.
     *
     * @param tr        The Throwable to be logged.
     * @param message   The message you would like logged.
     * @param arguments Arguments referenced by format specifiers in the message, similar to using
     *                  String's {@code String.format} method.
     */
    public static void e(Throwable tr, String message,
                         Object... arguments) {
        Log.e(tag, buildMessage(message, arguments), tr);
    }

    /**
     * Prints a message at INFO priority.
     *
     * @param message   The message you would like logged.
     * @param arguments Arguments referenced by format specifiers in the message, similar to using
     *                  String's {@code String.format} method.
     */
    public static void i(String message, Object... arguments) {
        if (debug) {
            Log.i(tag, buildMessage(message, arguments));
        }
    }
}
