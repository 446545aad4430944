package com.facebook.biddingkit.bidder;

/** A bidder that sends its bid results back through a listener. */
public interface AsyncBidder extends NamedBidder {
  /**
   * Set an interface for the Bidder to send internal bid results back to the SDK.
   *
   * @param listener a BidListener to receive Bid results.
   */
  void setListener(BidListener listener);
}
