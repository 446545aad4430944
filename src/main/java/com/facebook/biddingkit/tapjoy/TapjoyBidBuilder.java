/*
 * Turns a bidder's HTTP response into a TapjoyBid, logging the request's status and elapsed time
 * on the way. A null response yields null, and a response without a body yields null after logging
 * the error matched to its HTTP status.
 */
package com.facebook.biddingkit.tapjoy;

import com.facebook.biddingkit.http.request.RequestError;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;

/**
 * Parse a Tapjoy Bid response.
 */
class TapjoyBidBuilder {
  private static final String TAG = "TapjoyBidBuilder";

  protected static TapjoyBid buildBid(BidResponse response, long startTimeMs,
                                      String bidID) {
    if (response == null) {
      Logger.debug(TAG, "Got empty bid response");
      return null;
    }

    Logger.debug(TAG, buildLogMessage(response.getStatusCode(), startTimeMs));

    String body = response.getBody();
    TapjoyBid bid = null;
    if (body != null && !body.isEmpty()) {
      Logger.debug(TAG, "Bid response from Tapjoy: " + body);
      bid = new TapjoyBid(response, bidID);
    } else {
      Logger.error(TAG, RequestError.fromHttpStatus(response.getStatusCode()).getErrorMessage());
    }
    return bid;
  }

  private static String buildLogMessage(int httpStatusCode, long startTimeMs) {
    String msg = "Bid request for Tapjoy finished. HTTP status: " + httpStatusCode + ". ";
    // Elapsed time is measured from startTimeMs, taken when the request was sent; for example,
    // 1000 to 1250 gives 250ms.
    msg += "Time taken: " + (System.currentTimeMillis() - startTimeMs) + "ms";

    return msg;
  }
}
