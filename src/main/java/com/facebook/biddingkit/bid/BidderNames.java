package com.facebook.biddingkit.bid;

import com.facebook.biddingkit.applovin.ApplovinBidder;
import com.facebook.biddingkit.bidders.fallback.FallbackBidder;
import com.facebook.biddingkit.chartboost.ChartboostBidder;
import com.facebook.biddingkit.ironsource.IronSourceBidder;
import com.facebook.biddingkit.tapjoy.TapjoyBidder;

/** The names of this kit's bidders. */
public class BidderNames {

  /** Whether the name is one of this kit's bidders, as opposed to an app's own ad source. */
  public static boolean isBidder(String name) {
    // The constant comes first, so a null name gives false. Matching is exact and case-sensitive.
    return ApplovinBidder.BIDDER_NAME.equals(name)
        || ChartboostBidder.NAME.equals(name)
        || TapjoyBidder.BIDDER_NAME.equals(name)
        || IronSourceBidder.BIDDER_NAME.equals(name)
        || FallbackBidder.NAME.equals(name);
  }
}
