package com.facebook.biddingkit.tapjoy;

import android.text.TextUtils;

import com.facebook.biddingkit.bidder.BidStatus;
import com.facebook.biddingkit.bidder.ListenerRegistry;
import com.facebook.biddingkit.request.BidRequester;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

/**
 * Reports one auction's outcome to Tapjoy. The bidder creates a notifier per auction id and hands
 * it the parsed bid through setBid. Later, addListener receives the winning entry, builds the win
 * or loss URL and sends a GET to it.
 */
class TapjoyNotifier implements ListenerRegistry {
  private static final String TAG = "TapjoyNotifier";
  private static final String AUCTION_LOSS_MACRO = "${AUCTION_LOSS}";
  private static final String AUCTION_PRICE_MACRO = "${AUCTION_PRICE}";
  private static final String AUCTION_ID_MACRO = "${AUCTION_ID}";

  /**
   * Notification requests wait at most 2000 ms, separate from the bid timeout.
   */
  private final int timeoutMs = 2000;
  private TapjoyBid bid;
  private String auctionId;

  public TapjoyNotifier(String auctionId) {
    this.auctionId = auctionId;
  }

  protected void setBid(TapjoyBid bid) {
    this.bid = bid;
  }

  @Override
  public void addListener(String placementId, WaterfallEntry entry) {
    String url = buildNotifyUrl(entry);
    // Skips the request when there was no bid or when the chosen URL was absent from the response.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    BidResponse response = BidRequester.getRequest(url, getTimeoutMs());
    Logger.debug(TAG, "Tapjoy notified with http status "
        + (response == null ? "null" : String.valueOf(response.getStatusCode())));
  }

  @Override
  public void addListener(String placementId, Waterfall waterfall) {
  }

  protected String buildNotifyUrl(WaterfallEntry entry) {
    if (bid == null) {
      return "";
    }

    String url = bid.getLossUrl();
    // Counts as a win only when the winning entry is this bidder; any other winner means Tapjoy
    // was outbid.
    if (entry != null && TapjoyBidder.BIDDER_NAME.equals(entry.getEntryName())) {
      url = bid.getWinUrl();
    } else {
      url = url.replace(AUCTION_LOSS_MACRO, BidStatus.OUTBID.getCode());
    }

    // Converts the winning CPM from cents to units (250 cents gives "2.5"), then fills in the
    // auction id macro.
    return url.replace(AUCTION_PRICE_MACRO,
        Double.toString(entry.getCPMCents() / 100.0))
        .replace(AUCTION_ID_MACRO, auctionId);
  }

  private int getTimeoutMs() {
    return timeoutMs;
  }
}
