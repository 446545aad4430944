/*
 * Parses a Chartboost bid response, taking the price from the first bid of the first seat and the
 * currency from the top-level cur field.
 */
package com.facebook.biddingkit.chartboost;

import android.annotation.SuppressLint;

import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 Bid parsed from a Chartboost bid response.
 */
class ChartboostBid implements BidAd {

    private final static String TAG = "ChartboostBid";

    private double price;
    private String responseBody = "";
    private String adMarkup = "";
    private String currency = "";

    /**
     * Parse failures are logged and swallowed, leaving price 0 and empty strings, so a malformed
     * body still gives a bid object.
     */
    @SuppressLint("CatchGeneralException")
    protected ChartboostBid(BidResponse response) {
        try {
            JSONObject root = new JSONObject(response.getBody());
            JSONArray seatbid = root.getJSONArray("seatbid");
            JSONObject firstBid = seatbid.getJSONObject(0).getJSONArray("bid").getJSONObject(0);
            // The body is stored only after both array lookups succeed; a missing cur still leaves
            // body and price set.
            this.responseBody = response.getBody();
            // Scales the raw price by 100, e.g. 1.25 becomes 125.0.
            this.price = firstBid.getDouble("price") * 100;
            this.adMarkup = "";
            this.currency = root.getString("cur");

        } catch (Exception e) {
            Logger.error(TAG, "Failed to parse response body", e);
        }
    }

    @Override
    public double getPrice() {
        return this.price;
    }

    @Override
    public String getBidderName() {
        return ChartboostBidder.NAME;
    }

    @Override
    public String getAdMarkup() {
        return this.adMarkup;
    }

    @Override
    public String getResponseBody() {
        return this.responseBody;
    }

    @Override
    public String getCurrency() {
        return this.currency;
    }
}
