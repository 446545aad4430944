/*
 * Sits in front of the process-wide default uncaught exception handler. install keeps whatever
 * handler was set before and puts itself in its place. On each crash it reports stack traces that
 * mention the SDK package through Logger.error. It then passes the crash on to the kept handler,
 * or ends the process if there was none.
 */
package com.facebook.biddingkit.logging;

import android.annotation.SuppressLint;
import android.text.TextUtils;

class CrashReportHandler implements Thread.UncaughtExceptionHandler {
  private static final String TAG = "CrashReportHandler";
  private static final String SDK_PACKAGE = "com.facebook.biddingkit";

  /**
   * The handler installed before this one, possibly null; every crash is passed to it after
   * reporting.
   */
  private final Thread.UncaughtExceptionHandler defaultHandler;

  public CrashReportHandler(Thread.UncaughtExceptionHandler defaultHandler) {
    this.defaultHandler = defaultHandler;
  }

  @SuppressLint("CatchGeneralException")
  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    // Any exception thrown while building or reporting the trace is swallowed, so the crash still
    // reaches forward.
    try {
      String stackTrace = Throwables.getStackTrace(throwable);
      if (!TextUtils.isEmpty(stackTrace)) {
        // Only crashes whose trace mentions the SDK package are reported; the rest pass straight
        // through.
        if (stackTrace.contains(SDK_PACKAGE)) {
          Logger.error(TAG, stackTrace);
        }
      }
    } catch (Exception e) {
    }
    forward(thread, throwable);
  }

  private void forward(Thread thread, Throwable throwable) {
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, throwable);
    } else {
      // With no earlier handler to finish the crash, the process is ended here instead.
      killProcess();
    }

  }

  @SuppressLint("CatchGeneralException")
  private static void killProcess() {
    try {
      android.os.Process.killProcess(android.os.Process.myPid());
    } catch (Throwable t) {
      // nothing to do
    }
    // Reached only if killProcess returned or threw; the exit is the fallback.
    try {
      System.exit(10);
    } catch (Throwable t) {
      // nothing to do
    }
  }

  static void install() {
    // Calling install again also wraps the previous CrashReportHandler, so an SDK crash would be
    // reported once per layer.
    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.UncaughtExceptionHandler myHandler = new CrashReportHandler(defaultHandler);
    Thread.setDefaultUncaughtExceptionHandler(myHandler);
  }
}
