/*
 * Checks selectTopBids, which always returns two slots: a null waterfall gives two nulls, and a
 * single bidder leaves the second slot null.
 */
package com.facebook.biddingkit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.mopub.mobileads.FBBKWaterfallEntryImpl;
import com.mopub.mobileads.FBBKWaterfallImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

  @Test
  public void selectTopBidsTakesTheTwoHighestBiddersOnly() {
    assertArrayEquals(new WaterfallEntry[2], DeviceUtils.selectTopBids(null));

    FBBKWaterfallImpl waterfall = new FBBKWaterfallImpl();
    waterfall.insert(new FBBKWaterfallEntryImpl(null, 500, "house"));
    waterfall.insert(new FBBKWaterfallEntryImpl(null, 150, "APPLOVIN_BIDDER"));
    waterfall.insert(new FBBKWaterfallEntryImpl(null, 300, "TAPJOY_BIDDER"));
    waterfall.insert(new FBBKWaterfallEntryImpl(null, 200, "FALLBACK_BIDDER"));
    // Of the 150, 300 and 200 bids, 300 and 200 come back highest first. The 500 entry named house
    // is not picked even though it bids most, and 150 is third, so it is cut.
    WaterfallEntry[] top = DeviceUtils.selectTopBids(waterfall);
    assertEquals("TAPJOY_BIDDER", top[0].getEntryName());
    assertEquals("FALLBACK_BIDDER", top[1].getEntryName());

    FBBKWaterfallImpl oneBidder = new FBBKWaterfallImpl();
    oneBidder.insert(new FBBKWaterfallEntryImpl(null, 90, "CHARTBOOST_BIDDER"));
    assertEquals("CHARTBOOST_BIDDER", DeviceUtils.selectTopBids(oneBidder)[0].getEntryName());
    // Each call builds a new array from the same waterfall, so this second call checks its own
    // second slot.
    assertNull(DeviceUtils.selectTopBids(oneBidder)[1]);
  }
}
