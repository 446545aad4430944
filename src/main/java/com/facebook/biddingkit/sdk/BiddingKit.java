/*
 * Keeps process-wide SDK state in static fields: the application context and config string set by
 * init, a test-mode flag and the default bid timeout. Only the first init call takes effect.
 * context and config are volatile so their unlocked getters see init's writes.
 */
package com.facebook.biddingkit.sdk;

import android.content.Context;

import com.facebook.biddingkit.logging.Debug;
import com.facebook.biddingkit.util.ThreadPools;
import com.facebook.biddingkit.util.DeviceUtils;

/** A set of methods related to the overall SDK. */
public class BiddingKit {
  static final int DEFAULT_TIMEOUT_MS = 10000;

  private static volatile Context context;

  private static volatile String config;

  private static boolean initialized = false;

  private static boolean testMode = false;

  private static int timeoutMs = DEFAULT_TIMEOUT_MS;

  public static synchronized void init(final Context context) {
    init(context, "");
  }

  public static synchronized void init(final Context context, final String config) {
    if (!initialized) {
      // The null check only runs on the first call; once initialized, a null context is accepted
      // and ignored.
      if (context == null) {
        throw new IllegalArgumentException("Missing Context");
      }
      // Keeps the application context rather than the one passed in, so the static field does not
      // hold a shorter-lived context.
      BiddingKit.context = context.getApplicationContext();
      initialized = true;
      BiddingKit.config = config;

      // initialize `Debug`
      ThreadPools.backgroundExecutor.execute(
          new Runnable() {
            @Override
            public void run() {
              // Runs on a background thread, so init can return before Debug is set up.
              Debug.init(
                  context, DeviceUtils.getAdvertisingId(context), SdkVersion.VERSION, config);
            }
          });
    }
  }

  public static synchronized void setTestMode(boolean testModeOn) {
    testMode = testModeOn;
    Debug.setTestMode(testModeOn);
  }

  public static synchronized boolean isTestMode() {
    return testMode;
  }

  /**
   * Sets the timeout used for bid requests.
   *
   * @param timeoutMs timeout in milliseconds
   */
  public static synchronized void setTimeoutMs(int timeoutMs) {
    BiddingKit.timeoutMs = timeoutMs;
  }

  /**
   * Returns the timeout used for bid requests.
   *
   * @return timeout in milliseconds
   */
  public static synchronized int getTimeoutMs() {
    return BiddingKit.timeoutMs;
  }

  public static Context getContext() {
    return context;
  }

  public static String getConfig() {
    return config;
  }
}
