package com.facebook.biddingkit.request;

import com.facebook.biddingkit.http.client.BidClient;

/** Makes a new HTTP client for each request. */
public class BidClientFactory {

  /**
   * Every call gives a fresh client; nothing is shared or cached here.
   */
  public static BidClient newClient() {
    return new BidClient();
  }
}
