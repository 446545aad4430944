package com.facebook.biddingkit.tapjoy;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.request.BidRequester;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bidder to request price from Tapjoy.
 */
public class TapjoyBidder implements Bidder {
  private static final String TAG = "TapjoyBidder";

  protected final TapjoyConfig config;
  protected final ImpressionBuilder impression;
  private Map<String, TapjoyNotifier> notifiers;

  public static String BIDDER_NAME = "TAPJOY_BIDDER";

  /**
   * Initialize a Bidder that represents Tapjoy in the auction.
   *
   * @param impressionBuilder
   *     The container that has data about the ad impression.
   */
  private TapjoyBidder(ImpressionBuilder impressionBuilder) {
    impression = impressionBuilder;
    // Synchronized because getBid and notifyResult may run on different threads for different
    // auctions.
    notifiers = Collections.synchronizedMap(new HashMap<>());
    config = new TapjoyConfig(BiddingKit.getConfig());
  }

  /**
   * Bidder name
   *
   * @return Bidder name
   */
  @Override
  public String getName() {
    return BIDDER_NAME;
  }

  @Override
  public BidAd getBid(String auctionId) {
    // The notifier is registered before the blocking request so notifyResult can find it even if
    // the bid turns out null.
    notifiers.put(auctionId, new TapjoyNotifier(auctionId));

    long startTimeMs = System.currentTimeMillis();
    BidResponse response = BidRequester.postJson(
        config.getBidUrl(), impression.getTimeout(), buildPayload(auctionId).toString());
    // The placement name is passed as the bid id, so every bid from this bidder carries the same
    // id.
    TapjoyBid bid = TapjoyBidBuilder.buildBid(response, startTimeMs, impression.placementName);

    // The entry is re-checked because the map can change between the put above and this lookup.
    if (notifiers.containsKey(auctionId)) {
      notifiers.get(auctionId).setBid(bid);
    } else {
      Logger.debug(TAG, "Failed to find bidder in notifiers list");
    }

    return bid;
  }

  @Override
  public JSONObject buildPayload(String auctionId) {
    // Mutates the shared impression, under its lock so that concurrent auctions on one bidder
    // can't overwrite each other's impression id.
    synchronized (impression) {
      impression.setImpressionId(auctionId);
      return TapjoyBidderPayloadBuilder.buildPayload(impression);
    }
  }

  @Override
  public void notifyResult(String placementId, @Nullable WaterfallEntry entry,
                           String auctionId) {
    if (entry == null) {
      Logger.error(TAG, "Received null winner entry to notify in display winner");
      return;
    }

    TapjoyNotifier notifier = notifiers.get(auctionId);
    if (notifier != null) {
      notifier.addListener(placementId, entry);
    } else {
      Logger.error(TAG, "Tapjoy Bidder did not get to initialize notifier", new Throwable());
    }
  }

  // Not used by this bidder.
  @Override
  public void notifyResult(String placementId, @Nullable Waterfall waterfall,
                           String auctionId) {
  }

  /**
   * Holds information that is needed to make an Tapjoy request.
   */
  public static class ImpressionBuilder {
    /**
     * Read once when the builder is created, so a later change to the global timeout does not
     * affect it.
     */
    private int timeout = BiddingKit.getTimeoutMs();
    private String impressionId;
    private boolean test;
    private String placementName;
    private String sdkKey;
    private String token;
    private boolean coppa;
    private AdFormat placement;

    /**
     * Initialize an {@link TapjoyBidder.ImpressionBuilder} for use by an {@link TapjoyBidder}.
     *
     * @param sdkKey
     *     SDK key in the Tapjoy website
     * @param placementName
     *     Placement name in the Tapjoy website
     * @param placement
     *     {@link AdFormat} for the Tapjoy ad.
     * @param token
     *     Token in the Tapjoy website
     */
    public ImpressionBuilder(String sdkKey, String placementName,
                             AdFormat placement, String token) {
      this.sdkKey = sdkKey;
      this.placementName = placementName;
      this.placement = placement;
      this.token = token;
    }

    /**
     * Set whether this is a test request.
     *
     * @param test
     *       True if this is a test request, false otherwise.
     * @return The impression builder.
     */
    public ImpressionBuilder setTest(boolean test) {
      this.test = test;
      return this;
    }

    /**
     * Set the timeout for this ad impression.
     *
     * @param timeout
     *     The timeout in milliseconds.
     * @return The impression builder.
     */
    public ImpressionBuilder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public ImpressionBuilder setCoppa(boolean coppa) {
      this.coppa = coppa;
      return this;
    }

    /**
     * Set the impression id for this ad impression.
     *
     * @param impressionId
     *     The impression id.
     * @return The impression builder.
     */
    public ImpressionBuilder setImpressionId(String impressionId) {
      this.impressionId = impressionId;
      return this;
    }

    /**
     * Fetch the Tapjoy sdk key used to make the bid request.
     *
     * @return Tapjoy sdk key.
     */
    protected String getSdkKey() {
      return sdkKey;
    }

    /**
     * Fetch the Tapjoy placement name used to make the bid request.
     *
     * @return Tapjoy placement name.
     */
    protected String getPlacementName() {
      return placementName;
    }

    /**
     * Fetch the Tapjoy placement used to make the bid request.
     *
     * @return Tapjoy placement.
     */
    protected AdFormat getPlacement() {
      return placement;
    }

    /**
     * Whether the Ad tracking is limited for this device.
     *
     * @return True if limit ad tracking is enabled.
     */
    protected boolean isAdTrackingLimited() {
      // Queries Play Services on every call, so this can block and should not run on the main
      // thread.
      return DeviceUtils.isLimitAdTrackingEnabled(BiddingKit.getContext());
    }

    /**
     * Whether Test flag is enabled.
     *
     * @return True if Test flag is enabled.
     */
    protected boolean isTest() {
      return test;
    }

    /**
     * Whether COPPA is required.
     *
     * @return True if COPPA is required.
     */
    protected boolean isCoppa() {
      return coppa;
    }

    /**
     * Fetch Tapjoy token.
     *
     * @return The Tapjoy token.
     */
    protected String getToken() {
      return token;
    }

    /**
     * Fetch the bid timeout.
     *
     * @return The bid timeout in milliseconds.
     */
    protected int getTimeout() {
      return timeout;
    }

    /**
     * Fetch impressionId.
     *
     * @return The impression id.
     */
    protected String getImpressionId() {
      return impressionId;
    }

    /**
     * Builds an {@link NamedBidder} with the current configuration.
     *
     * @return An initialized {@link TapjoyBidder}.
     */
    public NamedBidder build() {
      // Each call creates a new bidder that shares this builder instance, including its impression
      // id.
      return new TapjoyBidder(this);
    }

    /**
     * Fetch the name of the ad impression.
     *
     * @return The ad impression name.
     */
    protected String getImpressionName() {
      return "Tapjoy Ad Impression";
    }
  }// ImpressionBuilder
}
