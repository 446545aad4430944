/*
 * Turns the HTTP response of a Chartboost bid request into a ChartboostBid, logging the status and
 * elapsed time, and returns null when there is no response or no body.
 */
package com.facebook.biddingkit.chartboost;

import com.facebook.biddingkit.http.request.RequestError;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;

/** Builds a ChartboostBid from the HTTP response of a Chartboost bid request */
class ChartboostBidBuilder {
    private static final String TAG = "ChartboostBidBuilder";

    /** @param response The http response from Chartboost bid requester */
    protected static ChartboostBid buildBid(BidResponse response, long startTime) {

        if (response == null) {
            Logger.debug(TAG, "Got empty http response");
            return null;
        }

        Logger.debug(TAG, describeRequest(response.getStatusCode(), startTime));
        String responseBody = response.getBody();
        ChartboostBid bid = null;
        // A null or empty body gives null, with the error text chosen from the HTTP status; any
        // non-empty body yields a bid even if it fails to parse.
        if (responseBody == null || responseBody.isEmpty()) {
            Logger.error(TAG, RequestError.fromHttpStatus(response.getStatusCode()).getErrorMessage());
        } else {
            Logger.debug(TAG, "Bid response from Chartboost: " + responseBody);
            bid = new ChartboostBid(response);
        }
        return bid;
    }

    private static String describeRequest(int httpResponseCode, long startTime) {
        StringBuilder s = new StringBuilder();
        s.append("Bid request for Chartboost finished. ");
        s.append("HTTP status: " + httpResponseCode + ". ");
        // Elapsed time runs from the caller's start, e.g. started at 1000 and finished at 1250
        // gives 250ms.
        s.append("Time taken: " + (System.currentTimeMillis() - startTime) + "ms");
        return s.toString();
    }
}
