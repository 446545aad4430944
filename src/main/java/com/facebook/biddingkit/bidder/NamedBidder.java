package com.facebook.biddingkit.bidder;

/** An interface for a class which is capable of identifying itself to Bidding Kit. */
public interface NamedBidder {
  /**
   * Retrieve a String that uniquely identifies this bidder.
   *
   * @return Bidder name.
   */
  String getName();
}
