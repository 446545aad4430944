package com.facebook.biddingkit.remote;

import java.util.List;

/** The bids that the bidding server returned, and the time it took. */
public class RemoteResponse {

  private final List<RemoteBid> bids;
  private final long timeMs;

  /**
   * Keeps the given list itself, so later changes to that list show through bids().
   */
  RemoteResponse(List<RemoteBid> bids, long timeMs) {
    this.bids = bids;
    this.timeMs = timeMs;
  }

  public List<RemoteBid> bids() {
    return bids;
  }

  public long timeMs() {
    return timeMs;
  }
}
