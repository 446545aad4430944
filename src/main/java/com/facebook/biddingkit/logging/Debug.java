package com.facebook.biddingkit.logging;

import android.content.Context;

/**
 * Whether debug output is on (in test mode), and the facts about the app and the kit that every
 * report carries.
 */
public class Debug {

  /**
   * Volatile so values set on one thread are seen by reports built on others.
   */
  private static volatile boolean enabled = false;
  /**
   * Empty until init, so reports made before it carry blanks.
   */
  private static volatile String packageName = "";
  private static volatile String advertisingId = "";
  private static volatile String sdkVersion = "";

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setTestMode(boolean testMode) {
    enabled = testMode;
  }

  /**
   * Keeps what a report carries and installs the crash handler that reports the kit's crashes.
   */
  public static void init(Context context, String advertisingId, String sdkVersion,
      String config) {
    // Calling init again overwrites these values for all later reports.
    Debug.packageName = context.getPackageName();
    Debug.advertisingId = advertisingId;
    Debug.sdkVersion = sdkVersion;
    CrashReportHandler.install();
  }

  static String getPackageName() {
    return packageName;
  }

  static String getAdvertisingId() {
    return advertisingId;
  }

  static String getSdkVersion() {
    return sdkVersion;
  }
}
