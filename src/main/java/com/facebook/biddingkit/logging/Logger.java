/*
 * Wraps android.util.Log. Debug output is written only while Debug is enabled, and messages over
 * 4000 characters are split into tagged pieces. Error calls always send the message to a new
 * ErrorReporter, whether or not Debug is enabled, and write to logcat only when it is.
 */
package com.facebook.biddingkit.logging;

import android.util.Log;

public class Logger {
  public static void debug(String tag, String msg) {
    if (Debug.isEnabled()) {
      // messages longer than 4000 characters are logged in chunks
      if (msg.length() > 4000) {
        logChunks(tag, msg);
      } else {
        Log.d(tag, msg);
      }
    }
  }

  /**
   * Unlike the two-argument debug, this one never splits long messages.
   */
  public static void debug(String tag, String msg, Throwable tr) {
    if (Debug.isEnabled()) {
      Log.d(tag, msg, tr);
    }
  }

  public static void error(String tag, String msg, Throwable tr) {
    // A new reporter on every call; reporting happens even with Debug off, and only logcat output
    // depends on it.
    ErrorReporter reporter = new ErrorReporter();
    // The stack trace is appended directly after msg, with no separator.
    String errorMsg = tag+": "+msg+ Throwables.getStackTrace(tr);
    reporter.addMessage(errorMsg);
    reporter.report();
    if (Debug.isEnabled()) {
      Log.e(tag, msg, tr);
    }
  }

  public static void error(String tag, String msg) {
    ErrorReporter reporter = new ErrorReporter();
    String errorMsg = tag+": "+msg;
    reporter.addMessage(errorMsg);
    reporter.report();
    if (Debug.isEnabled()) {
      Log.e(tag, msg);
    }
  }

  private static void logChunks(String tag, String text) {
    // logs the text in 4000-character pieces, each tagged with "i/n"
    int msgLength = text.length();
    int chunkSize = 4000;
    // Example: 9000 characters give 9000/4000 + 1 = 3 chunks, covering 0–4000, 4000–8000 and
    // 8000–9000 and tagged "tag 1/3" to "tag 3/3".
    int chunks = (msgLength / chunkSize) + 1;
    for (int i = 1; i <= chunks; i++) {
      String chunkTag = tag + " " + i + "/" + chunks;
      int beginIdx = (i - 1) * chunkSize;
      // Clamps the last chunk to the end of the text so substring stays in range.
      int endIdx = Math.min(beginIdx + chunkSize, msgLength);
      String chunk = text.substring(beginIdx, endIdx);
      Log.d(chunkTag, chunk);
    }
  }
}
