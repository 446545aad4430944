package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.bid.BidAd;

/**
 * The app's ordered list of ad sources. An auction inserts its bids into a copy of it.
 */
public interface Waterfall {

  /** A new waterfall holding the same entries, to insert the bids of one auction into. */
  Waterfall createWaterfallCopy();

  void insert(WaterfallEntry entry);

  /** Inserts an entry made from a bid, at its price. */
  void insert(BidAd bid);

  /**
   * In waterfall order; the tests read the first entry as the auction's winner.
   */
  Iterable<WaterfallEntry> entries();
}
