/*
 * Turns the settings held by an ApplovinBidder.BidderRequestBuilder into the JSON body of a bid
 * request. The body holds top-level request fields and a one-element impression array that gives
 * the slot size for the primary ad type and an optional secondary one. On a JSONException the
 * error is logged and the partly filled payload is still returned.
 */
package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.model.AdSlot2;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for creating correctly formatted JSON payloads for the ApplovinBidder
 */
class ApplovinPayloadBuilder {

  private static final String LOG_TAG = "ApplovinBidderPayloadBuilder";

  protected static JSONObject buildPayload(ApplovinBidder.BidderRequestBuilder config) {
    JSONObject payload = new JSONObject();
    try {
      // This is the auction id that ApplovinBidder.buildPayload writes into the shared builder
      // just before calling here.
      payload.put("id", config.getRequestId());
      payload.put("imp", buildImpressions(config));
      payload.put("app", new JSONObject().put(
          "publisher", new JSONObject().put("id", config.getPublisherId())));
      // Booleans are sent as 1 or 0; for example, limited ad tracking being on gives "lmt":1.
      payload.put("device", new JSONObject().put("lmt",
          config.isLimitAdTracking() ? 1 : 0));
      payload.put("regs", new JSONObject().put("coppa", config.isCoppa() ? 1 : 0));
      // The builder's price type is fixed at FIRST_PRICE, so this always sends that type's value.
      payload.put("at", config.getPriceType().getValue());
      payload.put("tmax", config.getTmax());
      payload.put("ext", new JSONObject().put("platformid", config.getPlatformId()));
      payload.put("user", new JSONObject().put("buyeruid", config.getBuyerUid()));
    } catch (JSONException ex) {
      Logger.error(LOG_TAG, "Creating Applovin Bidder Payload failed", ex);
    }
    Logger.debug(LOG_TAG, "Bid request for Applovin: " + payload.toString());
    return payload;
  }

  private static JSONArray buildImpressions(ApplovinBidder.BidderRequestBuilder config)
      throws JSONException {
    AdSlot2 adSlot = config.getAdSlot();
    // Each ad type string becomes the key of its own size object; for example, type "banner" gives
    // "banner":{"h":...,"w":...}.
    JSONObject impression = new JSONObject()
        .put("id", config.getImpressionId())
        .put("instl", adSlot.getInstl())
        // Put the primary type. Ensures at least one is set.
        .put(adSlot.getPrimaryType(),
            buildBanner(adSlot, adSlot.getPrimaryType()));

    // Add secondary type if set.
    if (!adSlot.getSecondaryType().isEmpty()) {
      impression
          .put(adSlot.getSecondaryType(),
              buildBanner(adSlot, adSlot.getSecondaryType()));
    }

    // Return the impression object.
    return new JSONArray().put(impression);
  }

  private static JSONObject buildBanner(AdSlot2 adSlot, String type) throws JSONException {
    JSONObject bannerObject = new JSONObject();
    // Height and width both depend on the current device orientation, which is read separately for
    // each.
    bannerObject.put("h", adSlot.getHeight(
        DeviceUtils.isLandscape(BiddingKit.getContext())));
    bannerObject.put("w", adSlot.getWidth(
        DeviceUtils.isLandscape(BiddingKit.getContext())));

    if (!adSlot.getExtension().isEmpty()) {
      // The key is the type name with "type" appended; for example, type "video" gives
      // "videotype".
      bannerObject.put("ext", new JSONObject().put(type + "type", adSlot.getExtension()));
    }

    return bannerObject;
  }
}
