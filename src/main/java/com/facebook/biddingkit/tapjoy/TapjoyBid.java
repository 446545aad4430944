/*
 * Turns a Tapjoy bid response body into the values the auction reads. The constructor takes price,
 * bid data, currency and the win and loss notification URLs from the first bid of the first
 * seatbid, and the getters return what it stored. A parse failure is logged, not thrown.
 */
package com.facebook.biddingkit.tapjoy;

import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A {@link BidAd} parsed from a Tapjoy bid response.
 */
class TapjoyBid implements BidAd {
  private static final String TAG = "TapjoyBid";

  private double price;
  private String bidData = "";
  private String bidId = "";
  private String currency = "";
  private String lossUrl = "";
  private String winUrl = "";

  protected TapjoyBid(BidResponse response, String bidId) {
    try {
      JSONObject ret = new JSONObject(response.getBody());
      JSONArray seatbid = ret.getJSONArray("seatbid");
      JSONObject bid = seatbid.getJSONObject(0).getJSONArray("bid").getJSONObject(0);
      bidData = bid.getJSONObject("ext").getString("tj_data");
      // The response price is scaled by 100, so 1.25 becomes 125.0.
      price = bid.getDouble("price") * 100.0;
      currency = ret.getString("cur");
      this.bidId = bidId;
      lossUrl = bid.optString("lurl");
      winUrl = bid.optString("nurl");
    } catch (Exception e) {
      // Fields assigned before the failure stay set: a missing "cur" leaves price and data filled,
      // but bidId and both URLs stay empty.
      Logger.error(TAG, "Failed to parse response body", e);
    }
  }

  @Override
  public double getPrice() {
    return price;
  }

  @Override
  public String getBidId() {
    return bidId;
  }

  @Override
  public String getBidData() {
    return bidData;
  }

  @Override
  public String getCurrency() {
    return currency;
  }

  protected String getLossUrl() {
    return lossUrl;
  }

  protected String getWinUrl() { return winUrl; }

  @Override
  public String getBidderName() {
    return "TAPJOY_BIDDER";
  }
}
