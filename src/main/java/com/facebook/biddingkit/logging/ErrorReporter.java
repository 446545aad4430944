package com.facebook.biddingkit.logging;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gathers what happened in an auction, per bidder, and error messages, and reports them as one
 * JSON line in the log, whether debugging is on or not.
 */
public class ErrorReporter {

  private static final String TAG = "BiddingKitReport";

  private final JSONObject bidders = new JSONObject();
  private final JSONArray messages = new JSONArray();
  /**
   * Starts as "" so that a report carries an auction_id key.
   */
  private String auctionId = "";

  public void setAuctionId(String auctionId) {
    this.auctionId = auctionId;
  }

  /** The bidder's CPM in cents. */
  public void putDouble(String bidderName, double cpm) {
    // Stored under "cpm", for example {"BIDDER":{"cpm":150.0}}.
    put(bidderName, "cpm", cpm);
  }

  /** The bidder's latency in milliseconds. */
  public void putLong(String bidderName, long latencyMs) {
    put(bidderName, "latency_ms", latencyMs);
  }

  /** The bidder's error. */
  public void putString(String bidderName, String error) {
    put(bidderName, "error", error);
  }

  public void putStatus(String bidderName, String status) {
    put(bidderName, "status", status);
  }

  public void addMessage(String message) {
    messages.put(message);
  }

  /**
   * Can be called more than once; each call logs everything gathered so far.
   */
  public void report() {
    JSONObject report = new JSONObject();
    try {
      report.put("auction_id", auctionId)
          .put("bidders", bidders)
          .put("messages", messages)
          .put("package", Debug.getPackageName())
          .put("advertising_id", Debug.getAdvertisingId())
          .put("sdk_version", Debug.getSdkVersion());
    } catch (JSONException e) {
      // The fields put before the failure are still logged.
      Log.e(TAG, "Failed to build report", e);
    }
    // Logged at info level whatever Debug.isEnabled says.
    Log.i(TAG, report.toString());
  }

  private void put(String bidderName, String key, Object value) {
    try {
      JSONObject bidder = bidders.optJSONObject(bidderName);
      if (bidder == null) {
        bidder = new JSONObject();
        // String.valueOf turns a null name into the key "null", since org.json rejects null keys.
        bidders.put(String.valueOf(bidderName), bidder);
      }
      // A later value for the same key replaces the earlier one.
      bidder.put(key, value);
    } catch (JSONException e) {
      Log.e(TAG, "Failed to record " + key + " of " + bidderName, e);
    }
  }
}
