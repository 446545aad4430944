package com.facebook.biddingkit.applovin;

import android.text.TextUtils;

import com.facebook.biddingkit.bidder.BidStatus;
import com.facebook.biddingkit.bidder.ListenerRegistry;
import com.facebook.biddingkit.request.BidRequester;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

/**
 * Notifies AppLovin of the auction result.
 */
class ApplovinNotifier implements ListenerRegistry {

  private static final String LOG_TAG = "ApplovinNotifier";
  private static final String AUCTION_LOSS_MACRO = "${AUCTION_LOSS}";
  private static final String AUCTION_PRICE_MACRO = "${AUCTION_PRICE}";
  private ApplovinBid bid;
  private final int timeoutMillis;

  /**
   * The same 2000 ms timeout is used for every notification request.
   */
  ApplovinNotifier() {
    // The timeout for notifying applovin is not set at this point,
    // so a default value is used.
    this.timeoutMillis = 2000;
  }

  protected void setBid(ApplovinBid bid) {
    this.bid = bid;
  }

  /**
   * Calls the notification URL built for the given winner entry, if there is one.
   *
   * @param winner the winner entry of the auction
   */
  @Override
  public void addListener(String placementId, WaterfallEntry winner) {
    // An empty URL, because there was no bid or the parsed bid had no URLs, sends no request.
    String url = buildNotifyUrl(winner);
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Runs the GET request synchronously on the calling thread.
    BidResponse response = BidRequester.getRequest(url, getTimeoutMillis());
    Logger.debug(LOG_TAG, "Applovin notified with http status "
        + ((response == null) ? "null" : String.valueOf(response.getStatusCode())));
  }

  /**
   * Builds the URL to call: the nurl when AppLovin won, else the lurl with the loss reason.
   * The winning price is filled in either way. Returns "" when there is no bid.
   */
  protected String buildNotifyUrl(WaterfallEntry winner) {
    if (this.bid == null) {
      return "";
    }

    String notifyUrl;
    // Only an entry named APPLOVIN_BIDDER counts as an AppLovin win; every other entry gets the
    // lurl with the OUTBID loss code.
    if (winner != null && ApplovinBidder.BIDDER_NAME.equals(winner.getEntryName())) {
      notifyUrl = bid.getNotifyUrl();
    } else {
      notifyUrl = bid.getLossUrl().replace(
          AUCTION_LOSS_MACRO,
          BidStatus.OUTBID.getCode());
    }
    // The winner's price goes in as dollars, e.g. 250 CPM cents become "2.5".
    return notifyUrl.replace(
        AUCTION_PRICE_MACRO,
        Double.toString(winner.getCPMCents() / 100.0));
  }

  private int getTimeoutMillis() {
    return this.timeoutMillis;
  }

  @Override
  public void addListener(String placementId, Waterfall waterfall) {
    // Do Nothing
  }
}
