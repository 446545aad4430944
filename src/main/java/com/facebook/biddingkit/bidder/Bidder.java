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
   * @param placementId the placement of the auction whose results are being reported.
   * @param waterfall the waterfall with the auction's bids, may be null
   * @param auctionId the auction whose results are being reported.
   */
  void notifyResult(String placementId, @Nullable Waterfall waterfall, String auctionId);

  /**
   * Called to notify bidder of the result of an impression.
   *
   * @param placementId the placement of the auction whose results are being reported.
   * @param winner the displayed winner entry, may be null
   * @param auctionId the auction whose results are being reported.
   */
  void notifyResult(String placementId, @Nullable WaterfallEntry winner, String auctionId);
}
