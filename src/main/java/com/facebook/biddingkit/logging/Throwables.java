package com.facebook.biddingkit.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

class Throwables {

  /** The throwable's stack trace as text; "" for null. */
  static String getStackTrace(Throwable throwable) {
    if (throwable == null) {
      return "";
    }
    StringWriter writer = new StringWriter();
    throwable.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }
}
