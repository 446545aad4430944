package com.facebook.biddingkit.bidder;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

import org.json.JSONObject;

/** Facilitates a header bidding network request. */
public interface Bidder extends NamedBidder {
  /**
   * Build payload for bidder.
   *
   * @param requestId the transaction requestId of the payload builder request
   * @return JSON content that will be included with Bid request.
   */
  JSONObject buildPayload(String requestId);

  /**
   * Get the Bid for the given requestId for this Bidder.
   *
   * @param requestId the transaction requestId of the ad we want to bid on.
   * @return null if there's no bid, or a Bid object if there's a bid
   */
  BidAd getBid(String requestId);

  /**
   * Called to notify bidder of the result of an impression.
   *
   * @param impressionId the transaction id for the transaction whose results are being reported.
   * @param listener the load listener, may be null
   * @param result the reported result.
   */
  void notifyResult(String impressionId, @Nullable Waterfall listener, String result);

  /**
   * Called to notify bidder of the result of an impression.
   *
   * @param impressionId the transaction id for the transaction whose results are being reported.
   * @param listener the error listener, may be null
   * @param result the reported result.
   */
  void notifyResult(String impressionId, @Nullable WaterfallEntry listener, String result);
}
