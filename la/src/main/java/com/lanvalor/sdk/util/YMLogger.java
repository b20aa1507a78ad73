/*
 * Sends messages to android.util.Log only when a single static level, shared by all callers,
 * allows it. Each method logs only if the current level's number is at least that of its own level
 * and the message is non-null. The level starts at None (0), so nothing is logged until
 * setLogLevel raises it.
 */
package com.lanvalor.sdk.util;

import android.util.Log;

public class YMLogger {

  public enum LogLevel {
    None(0),
    Error(1),
    Warn(2),
    Info(3),
    Debug(4),
    Verbose(5);

    private int value;

    LogLevel(int value) {
      this.value = value;
    }

    protected int getValue() {
      return value;
    }
  }

  private static LogLevel level = LogLevel.None;

  public static void d(String tag, String msg){
    // Example: with the level at Info (3), Debug needs 4, so this call is dropped while i, w and e
    // still log.
    if (level.getValue() >= LogLevel.Debug.getValue() && msg != null) {
      Log.d(tag, msg);
    }
  }

  public static void e(String tag, String msg){
    if (level.getValue() >= LogLevel.Error.getValue() && msg != null) {
      Log.e(tag, msg);
    }
  }

  /**
   * Besides logging through Log.e, also prints the stack trace to standard error, so the exception
   * shows up twice.
   */
  public static void e(String tag, String msg, Exception exception) {
    if (level.getValue() >= LogLevel.Error.getValue() && msg != null) {
      Log.e(tag, msg, exception);
      exception.printStackTrace();
    }
  }

  public static LogLevel getLogLevel() {
    return level;
  }

  public static void i(String tag, String msg){
    if (level.getValue() >= LogLevel.Info.getValue() && msg != null) {
      Log.i(tag, msg);
    }
  }

  public static void setLogLevel(LogLevel logLevel) {
    synchronized (YMLogger.class) {
      level = logLevel;
    }
  }

  public static void v(String tag, String msg){
    if (level.getValue() >= LogLevel.Verbose.getValue() && msg != null) {
      Log.v(tag, msg);
    }
  }

  public static void w(String tag, String msg){
    if (level.getValue() >= LogLevel.Warn.getValue() && msg != null) {
      Log.w(tag, msg);
    }
  }

}
