package com.facebook.biddingkit.applovin;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.request.BidRequester;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.model.AdSlot2;
import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.bid.AuctionType;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bidder that requests bids from AppLovin and notifies AppLovin of the auction result.
 */
public class ApplovinBidder implements Bidder {

  protected final BidderRequestBuilder config;
  private static final String LOG_TAG = "AppLovinBidder";
  public static String BIDDER_NAME = "APPLOVIN_BIDDER";
  private final ApplovinConfig bidUrlConfig;
  private Map<String, ApplovinNotifier> notifiers;

  /**
   * Private constructor used by ApplovinBidder.BidderRequestBuilder.build().
   *
   * @param builder the ApplovinBidder.BidderRequestBuilder used to populate this class
   */
  private ApplovinBidder(BidderRequestBuilder builder) {
    this.config = builder;
    // Shared by getBid and notifyResult; one notifier per auction id, and each map call is
    // synchronized.
    notifiers = Collections.synchronizedMap(new HashMap<String, ApplovinNotifier>());
    // The bid URL is read once from the BiddingKit config when the bidder is built.
    bidUrlConfig = new ApplovinConfig(BiddingKit.getConfig());
  }

  @Override
  public String getName() {
    return BIDDER_NAME;
  }

  /**
   * Performs the Bid operation synchronously.
   *
   * @return the AppLovin bid, or null if no response was received
   */
  @Override
  public BidAd getBid(String auctionId) {
    // Instantiate an ApplovinNotifier.
    notifiers.put(auctionId, new ApplovinNotifier());
    // Taken before the payload is built, so the logged time includes payload building as well as
    // the request.
    long requestStartMillis = System.currentTimeMillis(); // Profile bid time
    String payload = buildPayload(auctionId).toString();
    // buildBid returns null for no response or an empty body, and then this method returns null
    // too.
    ApplovinBid bid = ApplovinBidBuilder.buildBid(
        BidRequester.postJson(bidUrlConfig.getBidUrl(), this.config.getTmax(), payload),
        requestStartMillis);

    // The notifier was put before the request, so notifyResult finds it even if no bid came back;
    // the bid, null or not, is attached here.
    if (notifiers.containsKey(auctionId)) {
      notifiers.get(auctionId).setBid(bid);
    } else {
      Logger.debug(LOG_TAG, "Failed to find bidder in notifiers list");
    }
    return bid;
  }

  /**
   * Performs the payload building operation synchronously.
   *
   * @param auctionId the auction id, used as the request id
   * @return the bid request payload
   */
  @Override
  public JSONObject buildPayload(String auctionId) {
    // Writes the auction id into the builder shared by this bidder, and builds the payload under
    // the builder's lock so that a concurrent auction can't put its id in between.
    synchronized (this.config) {
      this.config.setRequestId(auctionId);
      return ApplovinPayloadBuilder.buildPayload(this.config);
    }
  }

  /**
   * Hands the winner entry to the notifier of the given auction.
   */
  @Override
  public void notifyResult(String placementId, @Nullable WaterfallEntry winner,
      String auctionId) {
    // A null entry sends no notification for this request.
    if (winner == null) {
      Logger.error(LOG_TAG, "Received null winner entry to notify in display winner");
      return;
    }

    // There is no notifier when getBid never ran for this auctionId.
    ApplovinNotifier auctionNotifier = this.notifiers.get(auctionId);
    if (auctionNotifier != null) {
      auctionNotifier.addListener(placementId, winner);
    } else {
      Logger.error(LOG_TAG, "Applovin Bidder did not get to initialize notifier", new Throwable());
    }
  }

  /**
   * Load results are not reported to AppLovin.
   */
  @Override
  public void notifyResult(String placementId, @Nullable Waterfall waterfall,
      String auctionId) {
  }

  /**
   * Holds the request settings of an ApplovinBidder and builds the bidder.
   */
  public static class BidderRequestBuilder {

    protected static final String AD_IMPRESSION_TYPE = "AppLovin Ad Impression";

    private String publisherId, buyerUid;
    private AdSlot2 adSlot;
    private String platformId;
    /**
     * Read once when the builder is created; setTmax overrides it.
     */
    private int tmax = BiddingKit.getTimeoutMs();
    private boolean coppa;
    /**
     * Bids are always requested as first price.
     */
    private final AuctionType priceType = AuctionType.FIRST_PRICE;
    private String requestId;

    public BidderRequestBuilder(String publisherId, String platformId, AdSlot2 adSlot,
        String buyerUid) {
      this.publisherId = publisherId;
      this.platformId = platformId;
      this.adSlot = adSlot;
      this.buyerUid = buyerUid;
    }

    /**
     * Returns a new ApplovinBidder instance based on this BidderConfig.
     *
     * @return an AppLovin bidder
     */
    public NamedBidder build() {
      // The bidder keeps this builder, not a copy, so setter calls after build change its later
      // payloads.
      return new ApplovinBidder(this);
    }

    // Used for JSON serialization
    protected String getPublisherId() {
      return publisherId;
    }

    protected AdSlot2 getAdSlot() {
      return adSlot;
    }

    /**
     * Read from the device each time a payload is built.
     */
    protected boolean isLimitAdTracking() {
      return DeviceUtils.isLimitAdTrackingEnabled(BiddingKit.getContext());
    }

    protected boolean isCoppa() {
      return coppa;
    }

    protected String getPlatformId() {
      return platformId;
    }

    protected AuctionType getPriceType() {
      return priceType;
    }

    protected String getBuyerUid() {
      return buyerUid;
    }

    /**
     * Every request uses this same constant as the impression id.
     */
    protected String getImpressionId() {
      return AD_IMPRESSION_TYPE;
    }

    protected int getTmax() {
      return tmax;
    }

    protected String getRequestId() {
      return requestId;
    }

    // Setters

    /**
     * Sets the timeout used for the bid request and sent as tmax. If not set, the timeout
     * from BiddingKit is used.
     *
     * @param tmax the timeout to use for the bid request
     * @return this Builder object for the bidder
     */
    public BidderRequestBuilder setTmax(int tmax) {
      this.tmax = tmax;
      return this;
    }

    /**
     * Sets the COPPA value sent in the bid request.
     *
     * @param coppa the value for the COPPA field
     * @return this Builder object for the bidder
     */
    public BidderRequestBuilder setCoppa(boolean coppa) {
      this.coppa = coppa;
      return this;
    }

    /**
     * Sets the id of the bid request. The bidder sets it to the auction id.
     *
     * @param requestId the request ID to use for this bid.
     * @return this Builder object for the bidder
     */
    public BidderRequestBuilder setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

  }
}
