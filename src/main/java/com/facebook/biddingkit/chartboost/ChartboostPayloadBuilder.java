/*
 * Assembles the JSON body of a Chartboost bid request in the OpenRTB style: one impression with a
 * banner and an optional video object, plus app, device, user and regs objects. Per-placement
 * values come from the bidder's Builder, while device values are read from the Android context
 * held by BiddingKit, so BiddingKit.init must have run. Booleans are sent as 1 or 0.
 */
package com.facebook.biddingkit.chartboost;

import android.os.Build;
import android.util.DisplayMetrics;

import com.facebook.biddingkit.bid.AdSize;
import com.facebook.biddingkit.bid.AuctionType;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON payload of a Chartboost bid request */
class ChartboostPayloadBuilder {
    private static final String TAG = "ChartboostBidderPayloadBuilder";

    /**
     * Builds the base payload for the bidder.
     *
     * @param builder for the chartboost bidder with values set by the caller.
     * @param startTime The start time for the request.
     * @return The base payload, mimicked from the values passed in the builder.
     */
    protected static JSONObject buildPayload(ChartboostBidder.Builder builder, long startTime) {
        JSONObject bidPayload = new JSONObject();

        try {
            // Each value is built just before its put, so a JSONException from a helper leaves the
            // keys already added; e.g. if buildApp throws, only id and imp are sent.
            bidPayload
                    .put("id", builder.getRequestId())
                    .put("imp", buildImpressions(builder))
                    .put("app", buildApp(builder))
                    .put("device", buildDevice())
                    .put("user", buildUser(builder))
                    .put("test", builder.isTestMode() ? 1 : 0)
                    .put("at", AuctionType.FIRST_PRICE.getValue())
                    .put("tmax", builder.getMaxTimeout())
                    .put("regs", buildRegs(builder));
        } catch (JSONException je) {
            // Only JSONException is caught here; other exceptions from the helpers propagate to
            // the caller.
            Logger.error(TAG, "Creating Chartboost Bidder Payload failed", je);
        }

        // Logs the payload whether or not building failed, so a partial object shows up in the
        // log.
        Logger.debug(TAG, "Bid request for Chartboost: " + bidPayload.toString());
        return bidPayload;
    }

    private static JSONArray buildImpressions(ChartboostBidder.Builder builder) throws JSONException {
        // putOpt leaves out a key whose value is null, so video is absent for non-video sizes and
        // displaymanagerver when no version was given.
        return new JSONArray()
                .put(
                        new JSONObject()
                                .put("id", "Fb Ad Impression")
                                .putOpt("banner", buildBanner(builder))
                                .putOpt("video", buildVideo(builder))
                                .put("displaymanager", "Chartboost-Android-SDK")
                                .putOpt("displaymanagerver", builder.getDisplayManagerVersion())
                                .put("instl", builder.getAdSize().getInterstitial())
                                .put("tagid", builder.getPlacementId())
                                .put("bidfloor", 0.1f)
                                .put("bidfloorcur", "USD")
                                .put("secure", 1));
    }

    private static JSONObject buildBanner(ChartboostBidder.Builder builder) throws JSONException {
        // The banner object is always sent, including for video sizes, with width, height and
        // placement type taken from the same AdSize.
        AdSize adSize = builder.getAdSize();
        return new JSONObject()
                .put("w", adSize.getWidth())
                .put("h", adSize.getHeight())
                .put("pos", adSize.getPosition())
                .put("topframe", 1)
                .put("api", new JSONArray().put(3))
                .put("ext", new JSONObject()
                        .put("placementtype", adSize.getPlacementType()));
    }

    /** Returns null when the ad size is not a video one. */
    private static JSONObject buildVideo(ChartboostBidder.Builder builder) throws JSONException {
        AdSize adSize = builder.getAdSize();
        if (!adSize.isVideo()) {
            return null;
        }

        // Width, height and placement type match the banner's; only durations and skip vary with
        // the Builder.
        return new JSONObject()
                .put("mimes", new JSONArray().put("video/mp4"))
                .put("minduration", builder.getMinDuration())
                .put("maxduration", builder.getMaxDuration())
                .put("protocols", new JSONArray().put(1).put(2).put(3).put(5).put(6))
                .put("w", adSize.getWidth())
                .put("h", adSize.getHeight())
                .put("placement", 5)
                .put("linearity", 1)
                .put("skip", builder.isSkippable() ? 1 : 0)
                .put("delivery", new JSONArray().put(1).put(2))
                .put("pos", 7)
                .put("companiontype", new JSONArray().put(1).put(2))
                .put("ext", new JSONObject()
                        .put("placementtype", adSize.getPlacementType()));
    }

    private static JSONObject buildApp(ChartboostBidder.Builder builder) throws JSONException {
        JSONArray cat = new JSONArray();
        // Each category becomes one entry of cat in order; a null array throws
        // NullPointerException, which buildPayload does not catch.
        for (String category : builder.getCategories()) {
            cat.put(category);
        }

        return new JSONObject()
                .put("id", builder.getAppId())
                .put("name", DeviceUtils.getAppName(BiddingKit.getContext()))
                .put("bundle", DeviceUtils.getAppPackageName(BiddingKit.getContext()))
                .put("storeurl", builder.getStoreUrl())
                .put("cat", cat)
                .put(
                        "publisher",
                        new JSONObject().put("id", builder.getPublisherId()).put("name", builder.getPublisherName()));
    }

    private static JSONObject buildDevice() throws JSONException {
        // Reported height and width are the display's pixel size, not the ad size.
        DisplayMetrics dm = BiddingKit.getContext().getResources().getDisplayMetrics();

        return new JSONObject()
                .put("ua", System.getProperty("http.agent"))
                .put("lmt", DeviceUtils.isLimitAdTrackingEnabled(BiddingKit.getContext()) ? 1 : 0)
                .put("devicetype", 1)
                .put("make", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("os", "Android")
                .put("osv", Build.VERSION.RELEASE)
                .put("h", dm.heightPixels)
                .put("w", dm.widthPixels)
                .put("language", BiddingKit.getContext().getResources().getConfiguration().locale.getLanguage())
                .put("carrier", DeviceUtils.getNetworkOperatorName(BiddingKit.getContext()))
                .put("connectiontype", DeviceUtils.getConnectionType(BiddingKit.getContext()))
                .put("ifa", DeviceUtils.getAdvertisingId(BiddingKit.getContext()));
    }

    private static JSONObject buildUser(ChartboostBidder.Builder builder) throws JSONException {
        // Consent goes under user.ext, separately from the GDPR flag in regs.ext.
        return new JSONObject().put("ext", new JSONObject().put("consent", builder.isConsentGiven() ? 1 : 0));
    }

    private static JSONObject buildRegs(ChartboostBidder.Builder builder) throws JSONException {
        return new JSONObject()
                .put("coppa", builder.isCoppa() ? 1 : 0)
                .put("ext", new JSONObject()
                        .put("gdpr", builder.isGdprApplies() ? 1 : 0));
    }
}
