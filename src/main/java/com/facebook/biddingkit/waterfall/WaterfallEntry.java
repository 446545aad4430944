package com.facebook.biddingkit.waterfall;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.BidAd;

/**
 * One entry of a {@link Waterfall}: a bid, or an ad source of the app's own, with its CPM.
 */
public interface WaterfallEntry {

  /** The bid behind this entry; null for a source that did not bid. */
  @Nullable
  BidAd getBid();

  /**
   * In cents: a bid price of 3.0 USD shows as 300.0.
   */
  double getCPMCents();

  /** The bidder's name for a bid, so the bidders can tell whether they won. */
  String getEntryName();
}
