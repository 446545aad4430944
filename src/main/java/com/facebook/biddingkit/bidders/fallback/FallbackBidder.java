/*
 * Reports auction outcomes to the log without bidding. Each notifyResult call builds a fresh
 * ErrorReporter tagged with the auction id given at creation and with the placement. The reporter
 * is filled either with the waterfall's top bids, as picked by DeviceUtils.selectTopBids, or with
 * the displayed winner, and is then written out as one report.
 */
package com.facebook.biddingkit.bidders.fallback;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.logging.ErrorReporter;
import com.facebook.biddingkit.util.DeviceUtils;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import org.json.JSONObject;

/**
 * A bidder without bids of its own: it reports an auction's two top bids and its displayed
 * winner. An auction runs one itself when none is among its bidders.
 */
public class FallbackBidder implements Bidder {

  public static final String NAME = "FALLBACK_BIDDER";

  private final String auctionId;

  private FallbackBidder(String auctionId) {
    this.auctionId = auctionId;
  }

  public static FallbackBidder forAuction(String auctionId) {
    return new FallbackBidder(auctionId);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public JSONObject buildPayload(String requestId) {
    // An empty payload, since the fallback has nothing to add to a bid request.
    return new JSONObject();
  }

  /** No bid of its own. */
  @Override
  public BidAd getBid(String requestId) {
    return null;
  }

  @Override
  public void notifyResult(String placementId, @Nullable Waterfall waterfall, String auctionId) {
    // The auctionId argument is not used; the report carries the id given to forAuction.
    runFallback(placementId, waterfall);
  }

  @Override
  public void notifyResult(String placementId, @Nullable WaterfallEntry winner, String auctionId) {
    runFallback(placementId, winner);
  }

  /** Reports the two top bids of the waterfall. */
  public void runFallback(String placementId, @Nullable Waterfall waterfall) {
    ErrorReporter reporter = newReporter(placementId);
    for (WaterfallEntry entry : DeviceUtils.selectTopBids(waterfall)) {
      // Null entries from the selection are skipped, and the report is still written when none
      // remain.
      if (entry != null) {
        reporter.putDouble(entry.getEntryName(), entry.getCPMCents());
        reporter.putStatus(entry.getEntryName(), "top_bid");
      }
    }
    reporter.report();
  }

  /** Reports the displayed winner. */
  public void runFallback(String placementId, @Nullable WaterfallEntry winner) {
    ErrorReporter reporter = newReporter(placementId);
    // With no winner the report still goes out, carrying only the auction id and the placement
    // message.
    if (winner != null) {
      reporter.putDouble(winner.getEntryName(), winner.getCPMCents());
      reporter.putStatus(winner.getEntryName(), "displayed");
    }
    reporter.report();
  }

  private ErrorReporter newReporter(String placementId) {
    ErrorReporter reporter = new ErrorReporter();
    reporter.setAuctionId(auctionId);
    // Every report carries this line, e.g. "Fallback for placement p1" for placement id p1.
    reporter.addMessage("Fallback for placement " + placementId);
    return reporter;
  }
}
