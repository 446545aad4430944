/*
 * Static helpers for single HTTP calls. Each one gets a new client from BidClientFactory, sets its
 * timeout and sends a POST with a JSON body or a GET, then returns the BidResponse.
 */
package com.facebook.biddingkit.request;

import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.http.client.BidClient;

import java.nio.charset.Charset;

public class BidRequester {


  public static BidResponse postJson(String url, int timeout, String json) {
    // A new client for each call, so the timeout set here affects only this request.
    BidClient client = BidClientFactory.newClient();
    client.setTimeout(timeout);
    return client.post(
        url,
        "application/json",
        json.getBytes(Charset.forName("UTF-8")));
  }

  public static BidResponse getRequest(String url, int timeout) {
    BidClient client = BidClientFactory.newClient();
    client.setTimeout(timeout);
    return client.get(url, null);
  }
}
