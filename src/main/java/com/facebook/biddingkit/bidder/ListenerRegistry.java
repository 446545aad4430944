package com.facebook.biddingkit.bidder;

import com.facebook.biddingkit.listener.ErrorListener;
import com.facebook.biddingkit.listener.LoadListener;

/** Registers listeners for an impression. */
public interface ListenerRegistry {
  /**
   * Registers a listener for a given impression, keyed by the impression id.
   */
  void addListener(String impressionId, LoadListener listener);

  /**
   * Overload for error listeners; the same impression id may carry both kinds of listener.
   */
  void addListener(String impressionId, ErrorListener listener);
}
