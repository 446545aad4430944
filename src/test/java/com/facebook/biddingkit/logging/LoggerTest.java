/*
 * Checks that with test mode off a debug line is dropped and nothing is logged under the caller's
 * tag. An error must reach BiddingKitReport exactly once, with the throwable's text directly after
 * "Tag: failed" and no separator between them.
 */
package com.facebook.biddingkit.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

  @Test
  public void errorsAreReportedWithTheirStackTraceEvenWithDebugOff() {
    Debug.setTestMode(false);
    ShadowLog.clear();

    Logger.debug("Tag", "not shown");
    Logger.error("Tag", "failed", new IllegalStateException("boom"));

    assertTrue(ShadowLog.getLogsForTag("Tag").isEmpty());
    int reports = 0;
    for (ShadowLog.LogItem report : ShadowLog.getLogsForTag("BiddingKitReport")) {
      if (report.msg.contains("Tag: failedjava.lang.IllegalStateException: boom")) {
        reports++;
      }
    }
    assertEquals(1, reports);
  }
}
