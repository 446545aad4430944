/*
 * Builds IronSource bid request payloads from a set of configured parameters. Params gathers the
 * application key, instance id, ad format, token, test flag and timeout through chained setters,
 * and build() wraps it in a bidder. Each buildPayload call writes a new request id into that one
 * Params object and hands it, with the current time, to PayloadBuilder, which returns the JSON
 * request. Every payload a bidder builds reads the same Params, and only the request id changes
 * between builds.
 */
package com.facebook.biddingkit.ironsource;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;

import org.json.JSONObject;

public class IronSourceBidder implements Bidder {
  /**
   * Public and non-final, so any code can reassign it; getName returns whatever value it holds at
   * the time of the call.
   */
  public static String BIDDER_NAME = "IRONSOURCE_BIDDER";

  /**
   * Shared by every payload build of this bidder; buildPayload changes its request id while
   * holding the lock on this same object.
   */
  protected final Params params;

  private static final String TAG = "IronSourceBidder";

    public IronSourceBidder(Params params){
      this.params = params;
    }

  @Override
  public String getName() {
    return BIDDER_NAME;
  }

  @Override
  public BidAd getBid(String requestId) {
    return null;
  }

  @Override
  public void notifyResult(String placementId, @Nullable Waterfall waterfall, String auctionId) {

  }

  @Override
  public void notifyResult(String placementId, @Nullable WaterfallEntry winner, String auctionId) {

  }

  @Override
  public JSONObject buildPayload(String requestId) {
    // Stamps the build with the current wall-clock time in milliseconds.
    return buildPayload(requestId, System.currentTimeMillis());
  }

  /**
   * Writes the request id into params before building, so the payload's "id" always matches the
   * argument. params is shared, so building holds its lock and threads building at once can't mix
   * ids.
   */
  private JSONObject buildPayload(String requestId, long startTime) {
    synchronized (params) {
      params.setRequestId(requestId);
      return PayloadBuilder.buildRequest(params, startTime);
    }
  }

  public static class Params {
    protected static final String AD_TYPE = "IronSource Ad Impression";

    private String applicationKey;
    private String instanceId;
    private AdFormat adFormat;
    private String requestId;
    /**
     * Read from BiddingKit when each Params is constructed and copied as an int, so a later change
     * there reaches an existing Params only through setTimeout.
     */
    private int timeout = BiddingKit.getTimeoutMs();
    private boolean test;
    private String token;

    public Params(String applicationKey, String instanceId, AdFormat adFormat, String token) {
      this.applicationKey = applicationKey;
      this.instanceId = instanceId;
      this.adFormat = adFormat;
      this.token = token;
    }

    /**
     * Setters return this so calls chain, e.g. new Params(key, id, format,
     * token).setTest(true).setTimeout(500).build().
     */
    public Params setTest(boolean test) {
      this.test = test;
      return this;
    }

    public Params setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    /**
     * buildPayload overwrites this on every build, so a value set here lasts only until the next
     * payload is built.
     */
    public Params setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }


    protected String getToken(){
      return token;
    }

    protected void setToken(String token){
        this.token = token;
    }

    /**
     * Used by the payload builder as {@code tmax}
     */
    protected int getTimeout() {
      return timeout;
    }

    /**
     * Each call makes a new bidder around this same Params object, so bidders built from one
     * Params share its settings and its lock.
     */
    public NamedBidder build() {
      return new IronSourceBidder(this);
    }

    protected String getApplicationKey() {
      return applicationKey;
    }

    protected String getInstanceId() {
      return instanceId;
    }

    @Nullable
    protected AdFormat getAdFormat() {
      return adFormat;
    }

    /**
     * Read from the device on every call rather than stored.
     */
    protected boolean isLimitAdTracking() {
      return DeviceUtils.isLimitAdTrackingEnabled(BiddingKit.getContext());
    }

    protected boolean isTest() {
      return test;
    }

    protected String getRequestId() {
      return requestId;
    }

    /**
     * The same constant for every instance; PayloadBuilder sends it as the impression id.
     */
    protected String getAdType() {
      return AD_TYPE;
    }
  }
}
