/*
 * Bids on Chartboost by building a JSON request from the settings held in a Builder, posting it to
 * the configured bid URL and parsing the reply into a ChartboostBid. getBid does all of this on
 * the calling thread: it takes one start time, builds the payload under the builder's lock, posts
 * it with the builder's timeout, then hands the response to ChartboostBidBuilder. The bid URL
 * comes from the SDK config at construction, so BiddingKit.init must run first for a configured
 * URL to take effect. Both notifyResult methods do nothing.
 */
package com.facebook.biddingkit.chartboost;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.AdSize;
import com.facebook.biddingkit.bid.BidAd;
import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.NamedBidder;
import com.facebook.biddingkit.request.BidRequester;
import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;

import org.json.JSONObject;

/** Top level class to support bidding with Chartboost network bidder */
public class ChartboostBidder implements Bidder {
    private final static String TAG = "ChartboostBidder";
    /**
     * Read once from BiddingKit.getConfig() in the constructor; later config changes do not reach
     * an existing bidder.
     */
    private final ChartboostConfig config;
    /**
     * Shared by every request on this bidder; it also carries the per-request id, which is why
     * payload building locks on it.
     */
    protected final Builder builder;

    public static String NAME = "CHARTBOOST_BIDDER";

    public ChartboostBidder(Builder builder) {
        this.builder = builder;
        this.config = new ChartboostConfig(BiddingKit.getConfig());
    }

    @Override
    public JSONObject buildPayload(String requestId) {
        return buildPayload(requestId, System.currentTimeMillis());
    }

    private JSONObject buildPayload(String requestId, long startTime) {
        // Stores the request id on the shared builder, under its lock so that concurrent requests
        // on one bidder can't overwrite each other's id.
        synchronized (builder) {
            builder.setRequestId(requestId);
            // The lock is held until the payload is built, so the id read back by
            // ChartboostPayloadBuilder is the one just set.
            return ChartboostPayloadBuilder.buildPayload(builder, startTime);
        }
    }

    @Override
    public BidAd getBid(String requestId) {
        // One start time serves both payload building and the response log, so the logged time
        // covers payload building and the HTTP round trip.
        long startTime = System.currentTimeMillis();
        // The post returns its response directly, so getBid blocks the calling thread; the same
        // timeout also goes into the payload as tmax.
        BidResponse bidResponse =
                BidRequester.postJson(
                        config.getBidUrl(),
                        builder.getMaxTimeout(),
                        buildPayload(requestId, startTime).toString());

        // May return null, when there is no response or the body is empty.
        return ChartboostBidBuilder.buildBid(bidResponse, startTime);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void notifyResult(String placementId, @Nullable Waterfall waterfall, String auctionId) {

    }

    @Override
    public void notifyResult(String placementId, @Nullable WaterfallEntry winner, String auctionId) {

    }

    /**
     * The Builder for the ChartboostBidder.
     */
    public static class Builder {

        protected static final String DEFAULT_IMPRESSION_NAME = "FB Ad Impression";

        private final String displayManagerVersion;
        private String appId;
        private String placementId;
        private AdSize adSize;
        private String publisherId;
        private String publisherName;
        private boolean testMode;
        /**
         * Copied from BiddingKit when the Builder is created, so a later BiddingKit.setTimeoutMs
         * does not change it; setMaxTimeout overrides it.
         */
        private int maxTimeoutMs = BiddingKit.getTimeoutMs();
        /**
         * Set only by the bidder while building each payload, under the builder's lock.
         */
        private String requestId;
        private String storeUrl;
        private String[] categories;
        private boolean coppa;

        // Video specific parameters
        private int minDurationSec = 5;
        private int maxDurationSec = 30;
        private boolean skippable = true;

        // Regs specific params
        private boolean consentGiven = true;
        private boolean gdprApplies = false;

        public Builder(
                String appId,
                String placementId,
                String publisherId,
                String publisherName,
                AdSize adSize,
                String storeUrl,
                String[] categories,
                String displayManagerVersion) {
            this.appId = appId;
            this.placementId = placementId;
            this.publisherId = publisherId;
            this.publisherName = publisherName;
            this.adSize = adSize;
            this.storeUrl = storeUrl;
            this.categories = categories;
            this.displayManagerVersion = displayManagerVersion;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setMaxTimeout(int maxTimeoutMs) {
            this.maxTimeoutMs = maxTimeoutMs;
            return this;
        }

        public Builder setCoppa(boolean coppa) {
            this.coppa = coppa;
            return this;
        }

        /**
         * Consent defaults to given and GDPR to not applying, so by default the payload carries
         * consent 1 and gdpr 0.
         */
        public Builder setConsent(boolean consentGiven) {
            this.consentGiven = consentGiven;
            return this;
        }

        public Builder setGdpr(boolean gdprApplies) {
            this.gdprApplies = gdprApplies;
            return this;
        }

        public Builder setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
        }

        /**
         * Only used when the ad size is a video one; otherwise the payload has no video object.
         */
        public Builder setMinDuration(int minDurationSec) {
            this.minDurationSec = minDurationSec;
            return this;
        }

        protected int getMinDuration() {
            return this.minDurationSec;
        }

        public Builder setMaxDuration(int maxDurationSec) {
            this.maxDurationSec = maxDurationSec;
            return this;
        }

        protected int getMaxDuration() {
            return this.maxDurationSec;
        }

        protected Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        protected boolean isSkippable() {
            return this.skippable;
        }

        protected boolean isConsentGiven() {
            return this.consentGiven;
        }

        protected boolean isGdprApplies() {
            return this.gdprApplies;
        }

        protected String getAppId() {
            return appId;
        }

        protected String getPlacementId() {
            return placementId;
        }

        @Nullable
        protected AdSize getAdSize() {
            return adSize;
        }

        /**
         * Queries the device on each call rather than caching.
         */
        protected boolean isLimitAdTracking() {
            return DeviceUtils.isLimitAdTrackingEnabled(BiddingKit.getContext());
        }

        protected boolean isTestMode() {
            return testMode;
        }

        protected boolean isCoppa() {
            return coppa;
        }

        protected String getPublisherId() {
            return publisherId;
        }

        protected String getImpressionName() {
            return Builder.DEFAULT_IMPRESSION_NAME;
        }

        protected int getMaxTimeout() {
            return maxTimeoutMs;
        }

        protected String getRequestId() {
            return requestId;
        }

        protected String getStoreUrl() {
            return storeUrl;
        }

        protected String[] getCategories() {
            return categories;
        }

        protected String getPublisherName() {
            return publisherName;
        }

        protected String getDisplayManagerVersion() {
            return displayManagerVersion;
        }

        /**
         * Returns the bidder typed as NamedBidder; callers needing buildPayload or getBid must
         * treat it as a Bidder.
         */
        public NamedBidder build() {
            return new ChartboostBidder(this);
        }
    }
}
