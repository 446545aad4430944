/*
 * Builds the JSON bid request sent to Tapjoy from an impression. The app object carries the
 * package plus the impression's SDK key, placement name and token, and the device object carries
 * the advertising ID and hardware values. The top level adds the impression id, a one-entry imp
 * array, the COPPA flag, the first-price auction type, the test flag and the timeout. The static
 * disabled flag is set by disable() and never cleared here; once set, it blanks the device and
 * package values for all later payloads.
 */
package com.facebook.biddingkit.tapjoy;

import android.os.Build;

import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.AuctionType;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructs the tapjoy bid request payload containing app, device, and ad impression information.
 */
class TapjoyBidderPayloadBuilder {
  private static final String TAG = "TapjoyBidderPayloadBuilder";

  /**
   * Static, so it affects every call to buildPayload in the process.
   */
  private static boolean disabled;

  protected static JSONObject buildPayload(TapjoyBidder.ImpressionBuilder impression) {
    JSONObject json = new JSONObject();
    try {
      JSONObject appext = new JSONObject();
      appext.put("sdk_key", impression.getSdkKey());
      appext.put("placement_name", impression.getPlacementName());
      appext.put("token", impression.getToken());
      JSONObject app = new JSONObject().put("bundle", getPackageName()).put("ext", appext);

      // Limit-ad-tracking is read outside the disabled checks, so after disable() it is still
      // queried and sent as 1 or 0.
      Integer adtracking = impression.isAdTrackingLimited() ? 1 : 0;
      JSONObject device = new JSONObject().put("ifa", getAdvertisingId())
          .put("lmt", adtracking)
          .put("make", getManufacturer())
          .put("model", getModel())
          .put("os", "Android")
          .put("osv", getOsVersion());

      JSONObject regs = new JSONObject().put("coppa", impression.isCoppa() ? 1 : 0);

      json.put("id", impression.getImpressionId())
          .put("imp", buildImpressions(impression))
          .put("app", app)
          .put("device", device)
          .put("regs", regs)
          .put("at", AuctionType.FIRST_PRICE.getValue())
          .put("test", impression.isTest() ? 1 : 0)
          .put("tmax", impression.getTimeout());
    } catch (JSONException e) {
      // Keys put before the failing one remain, so a partial payload is still logged and returned
      // rather than null.
      Logger.error(TAG, "Creating Tapjoy Bidder Payload failed", e);
    }

    Logger.debug(TAG, "Bid request for Tapjoy: " + json.toString());

    return json;
  }

  private static JSONArray buildImpressions(TapjoyBidder.ImpressionBuilder impression)
      throws JSONException {
    AdFormat placement = impression.getPlacement();
    // The format's own key names the nested object, so the impression holds one entry of the form
    // key -> {ext: {rewarded, skippable}}.
    JSONObject placementBody = new JSONObject().put("id", impression.getImpressionName())
        .put("displaymanager", "facebook")
        .put(placement.getKey(), buildImpressionExt(placement));

    return new JSONArray().put(placementBody);
  }

  private static JSONObject buildImpressionExt(AdFormat placement) throws JSONException {
    JSONObject ext = new JSONObject().put("rewarded", placement.isRewarded())
        .put("skippable", placement.isSkippable());

    return new JSONObject().put("ext", ext);
  }

  private static String getAdvertisingId() {
    // Once disabled, returns an empty string instead of doing a Play Services lookup.
    if (disabled) {
      return "";
    }
    return DeviceUtils.getAdvertisingId(BiddingKit.getContext());
  }

  private static String getManufacturer() {
    if (disabled) {
      return "";
    }
    return Build.MANUFACTURER;
  }

  private static String getModel() {
    if (disabled) {
      return "";
    }
    return Build.MODEL;
  }

  private static String getOsVersion() {
    if (disabled) {
      return "";
    }
    return Build.VERSION.RELEASE;
  }

  private static String getPackageName() {
    if (disabled) {
      return "";
    }
    return BiddingKit.getContext().getPackageName();
  }

  static void disable() {
    disabled = true;
  }
}
