/*
 * Checks that ApplovinConfig reads bid_url from the applovin section of a JSON config, and that it
 * falls back to DEFAULT_BID_URL instead of throwing when the config is cut off or null.
 */
package com.facebook.biddingkit.applovin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinConfigTest {

  @Test
  public void bidUrlComesFromItsSectionAndMalformedConfigKeepsTheDefault() {
    assertEquals("http://127.0.0.1/bid",
        new ApplovinConfig("{\"applovin\":{\"bid_url\":\"http://127.0.0.1/bid\"}}").getBidUrl());
    assertEquals(ApplovinConfig.DEFAULT_BID_URL, new ApplovinConfig("{\"applovin\":").getBidUrl());
    assertEquals(ApplovinConfig.DEFAULT_BID_URL, new ApplovinConfig(null).getBidUrl());
  }
}
