package com.facebook.biddingkit.bidder;

import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

/** Registers listeners for an impression. */
public interface ListenerRegistry {
  /**
   * Registers a listener for a given impression, keyed by the impression id.
   */
  void addListener(String impressionId, Waterfall listener);

  /**
   * Overload for error listeners; the same impression id may carry both kinds of listener.
   */
  void addListener(String impressionId, WaterfallEntry listener);
}
