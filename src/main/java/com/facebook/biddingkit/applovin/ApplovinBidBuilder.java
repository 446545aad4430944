package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.http.request.RequestError;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;

/**
 * Provides logic for building an ApplovinBid from a BidResponse.
 */
class ApplovinBidBuilder {

  private static final String LOG_TAG = "ApplovinBidBuilder";

  /**
   * Only completes the Bid Operation given an HTTP Response
   *
   * @param httpResponse response object containing the contents of the HTTP response
   * @param requestStartTime the value of System.currentTimeMillis at the start of the
   * ApplovinBidder operation
   * @return the bid parsed from the response, or null if there was no response or the
   * response body is empty.
   */
  protected static ApplovinBid buildBid(BidResponse httpResponse, long requestStartTime) {
    // Handle invalid http responses.
    if (httpResponse == null) {
      Logger.debug(LOG_TAG, "Got empty http response");
      return null;
    }

    // The status is logged before the body is checked, so failed requests still show their status
    // and time.
    int status = httpResponse.getStatusCode();
    Logger.debug(LOG_TAG, describeResponse(status, requestStartTime));
    String content = httpResponse.getBody();
    // An empty body yields no bid, and the error message is chosen by the HTTP status.
    if (content == null || content.isEmpty()) {
      Logger.error(LOG_TAG, RequestError.fromHttpStatus(status).getErrorMessage());
      return null;
    }

    // Parse the HTTP response to construct an ApplovinBid
    Logger.debug(LOG_TAG, "Bid response from Applovin: " + content);
    // A body that is present but cannot be parsed still gives a bid, with empty fields and a price
    // of 0.
    return new ApplovinBid(httpResponse);
  }

  private static String describeResponse(int statusCode, long requestStartTime) {
    StringBuilder sb = new StringBuilder();
    sb.append("Bid request for Applovin" + " finished. ");
    sb.append("HTTP status: " + statusCode + ". ");
    // Elapsed time up to now, e.g. a start at 1000 and a current time of 1350 give 350ms.
    sb.append("Time taken: " + (System.currentTimeMillis() - requestStartTime) + "ms");
    return sb.toString();
  }
}
