package com.facebook.biddingkit.bidder;

import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

/** Tells a bidder's server the result of one auction. */
public interface ListenerRegistry {
  /**
   * Hands over the waterfall with the auction's bids, for the given placement.
   */
  void addListener(String placementId, Waterfall waterfall);

  /**
   * Hands over the displayed winner entry, for the given placement.
   */
  void addListener(String placementId, WaterfallEntry winner);
}
