package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.bid.BidAd;

import org.json.JSONObject;

/**
 * A wrapper class to transform the appLovin response into a BidAd
 */
class ApplovinBid implements BidAd {

  private String adMarkup = "";
  private String bidId = "";
  private double price;
  private String currency = "";
  private String lossUrl = "";
  private String notifyUrl = "";
  private static final String LOG_TAG = "ApplovinBid";

  /**
   * parses the response from the HttpRequest and create the local variables
   *
   * @param response An AppLovin response to be parsed for the responses
   */
  protected ApplovinBid(BidResponse response) {
    // Only the first bid of the first seatbid is read; a missing field or malformed body leaves
    // the defaults: empty strings and a price of 0.0.
    try {
      JSONObject bidJson = new JSONObject(response.getBody()).getJSONArray("seatbid")
          .getJSONObject(0)
          .getJSONArray("bid").getJSONObject(0);
      this.lossUrl = bidJson.getString("lurl");
      this.notifyUrl = bidJson.getString("nurl");
      this.adMarkup = bidJson.getString("adm");
      // Converts dollars to cents, e.g. a price of 1.25 becomes 125.0.
      this.price = bidJson.getDouble("price") * 100; //AppLovin's value is in dollars
      // The bid id is always empty for AppLovin bids.
      this.bidId = "";
      this.currency = "USD";
    } catch (Exception ex) {
      Logger.error(LOG_TAG, "Failed to parse response body", ex);
    }
  }

  public String getLossUrl() {
    return lossUrl;
  }

  public String getNotifyUrl() {
    return notifyUrl;
  }

  @Override
  public double getPrice() {
    return price;
  }

  @Override
  public String getBidderName() {
    return ApplovinBidder.BIDDER_NAME;
  }

  @Override
  public String getBidId() {
    return this.bidId;
  }

  @Override
  public String getAdMarkup() {
    return this.adMarkup;
  }

  @Override
  public String getCurrency() {
    return this.currency;
  }
}
