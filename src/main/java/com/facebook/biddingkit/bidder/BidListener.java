package com.facebook.biddingkit.bidder;

import com.facebook.biddingkit.bid.BidAd;

/**
 * Implemented by callers of an AsyncBidder to receive its results, either a completed bid or an
 * error message.
 */
public interface BidListener {
  /** @param bid a new Bid that just completed. */
  void onBid(BidAd bid);

  /**
   * Called when the Bidder encounters an error.
   *
   * @param message description of the problem.
   */
  void onError(String message);
}
