package com.facebook.biddingkit.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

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
    List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("BiddingKitReport");
    assertEquals(1, reports.size());
    assertTrue(reports.get(0).msg, reports.get(0).msg.contains(
        "Tag: failedjava.lang.IllegalStateException: boom"));
  }
}
