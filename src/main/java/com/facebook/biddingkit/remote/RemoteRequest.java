/*
 * Runs an auction through the app's bidding server. send builds one JSON request holding the
 * auction id and, for each bidder, its name plus a payload when it is a Bidder. It posts this
 * through BidRequester with the kit's timeout and parses the answer's "bids" array into RemoteBid
 * objects inside a RemoteResponse. notifyResult later posts the displayed winner to the same base
 * URL with "/notify" appended. The base URL and bidder list both come from the Builder.
 */
package com.facebook.biddingkit.remote;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.request.BidRequester;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs an auction on the app's bidding server: sends it the bidders' payloads, reads its bids
 * and tells it the displayed winner. The format is in the README.
 */
public class RemoteRequest {

  private static final String TAG = "RemoteRequest";
  private static final String NAME = "REMOTE_BIDDER";

  private final String baseUrl;
  private final List<NamedBidder> bidders;

  private RemoteRequest(Builder builder) {
    this.baseUrl = builder.baseUrl;
    this.bidders = builder.bidders;
  }

  public String getName() {
    return NAME;
  }

  /** @return the server's bids, or null when it gave none that could be read */
  @Nullable
  public RemoteResponse send(String auctionId) {
    try {
      JSONArray payloads = new JSONArray();
      for (NamedBidder bidder : bidders) {
        JSONObject payload = new JSONObject().put("name", bidder.getName());
        // Named bidders that are not Bidder implementations are listed by name only, without a
        // payload.
        if (bidder instanceof Bidder) {
          payload.put("payload", ((Bidder) bidder).buildPayload(auctionId));
        }
        payloads.put(payload);
      }
      JSONObject request = new JSONObject().put("auction_id", auctionId).put("bidders", payloads);
      BidResponse response =
          BidRequester.postJson(baseUrl, BiddingKit.getTimeoutMs(), request.toString());
      // Any status other than 200, including 204, counts as no bids.
      if (response == null || response.getStatusCode() != 200) {
        Logger.debug(TAG, "No bids from the bidding server for auction " + auctionId);
        return null;
      }
      JSONObject body = new JSONObject(response.getBody());
      // A body without a "bids" array, or a bid without "bidder" or a numeric "price", throws
      // JSONException, so the whole answer is dropped rather than partly read; "pricing_type" and
      // "adm" default to empty strings.
      JSONArray bidsJson = body.getJSONArray("bids");
      List<RemoteBid> bids = new ArrayList<>();
      for (int i = 0; i < bidsJson.length(); i++) {
        JSONObject bid = bidsJson.getJSONObject(i);
        bids.add(new RemoteBid(bid.getString("bidder"), bid.getDouble("price"),
            bid.optString("pricing_type"), bid.optString("adm")));
      }
      // "time_ms" defaults to 0 when missing.
      return new RemoteResponse(bids, body.optLong("time_ms"));
    } catch (JSONException e) {
      Logger.error(TAG, "Failed to read the bidding server's bids", e);
      return null;
    }
  }

  /** Tells the bidding server which entry was displayed. */
  public void notifyResult(String placementId, @Nullable WaterfallEntry winner,
      String auctionId) {
    if (winner == null) {
      Logger.error(TAG, "Received null winner entry to notify in display winner");
      return;
    }
    try {
      // For auction a1, placement p1 and a winner named X at 150 cents, the notice carries
      // auction_id a1, placement_id p1, winner X and cpm 150; the server's answer is only logged.
      JSONObject notice = new JSONObject()
          .put("auction_id", auctionId)
          .put("placement_id", placementId)
          .put("winner", winner.getEntryName())
          .put("cpm", winner.getCPMCents());
      BidResponse response =
          BidRequester.postJson(baseUrl + "/notify", BiddingKit.getTimeoutMs(), notice.toString());
      Logger.debug(TAG, "Bidding server notified with http status "
          + (response == null ? "null" : String.valueOf(response.getStatusCode())));
    } catch (JSONException e) {
      Logger.error(TAG, "Failed to build the winner notice", e);
    }
  }

  /** Builds a RemoteRequest. */
  public static class Builder {

    private String baseUrl;
    /**
     * Starts empty, so a request built without setBidders sends an empty "bidders" array.
     */
    private List<NamedBidder> bidders = new ArrayList<>();

    public Builder setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public Builder setBidders(List<NamedBidder> bidders) {
      this.bidders = bidders;
      return this;
    }

    public RemoteRequest build() {
      return new RemoteRequest(this);
    }
  }
}
