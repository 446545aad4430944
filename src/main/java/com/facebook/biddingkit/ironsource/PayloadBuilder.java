/*
 * Turns IronSourceBidder.Params into the JSON bid request: app details, request id, an empty
 * device object, a 0/1 test flag, a single impression and tmax. A static initialized flag, shared
 * across the process and set by markInitialized, decides whether the bundle is looked up. A
 * JSONException is logged, and the partly filled payload is still returned.
 */
package com.facebook.biddingkit.ironsource;

import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.sdk.BiddingKit;
import com.facebook.biddingkit.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayloadBuilder {
  private static final String TAG = "IronSourceBidderPayloadBuilder";
  /**
   * Process-wide flag, false until markInitialized is called; getBundleId reads it on every build.
   */
  private static boolean initialized = false;

  protected static JSONObject buildRequest(IronSourceBidder.Params params, long startDate) {
      JSONObject payload = new JSONObject();
    try {
      // A JSONException at any step stops the filling; keys already put stay, and the partial
      // object is returned.
      payload.put("app", buildApp(params));
      payload.put("id", params.getRequestId());
      payload.put("device", new JSONObject());
      // The boolean is sent as an integer, 1 for test and 0 otherwise.
      payload.put("test", params.isTest() ? 1 : 0);
      payload.put("imp", buildImpressions(params));
      payload.put("tmax", params.getTimeout());
    } catch (JSONException e) {
      Logger.error(TAG, "Creating IronSource Bidder Payload failed", e);
    }
      Logger.debug(TAG, "Bid request for IronSource: " + payload.toString());
    return payload;
  }

  private static JSONArray buildImpressions(IronSourceBidder.Params params) throws JSONException {
    return new JSONArray()
        .put(new JSONObject().put("instl", params.getAdFormat().getInstl()).put("id", params.getAdType()));
  }

  private static JSONObject buildApp(IronSourceBidder.Params params) throws JSONException {
    // The instance id must be a decimal integer string; otherwise parseInt throws
    // NumberFormatException, which the JSONException catch in buildRequest does not handle.
    return new JSONObject().put("ext", new JSONObject().put("instanceId", Integer.parseInt(params.getInstanceId())).put("applicationKey", params.getApplicationKey() ).put("token", params.getToken())   ).put("bundle", getBundleId());


  }

  private static String getBundleId() {
    // The package name is looked up from the BiddingKit context only while initialized is false.
    return initialized ? "" : DeviceUtils.getAppPackageName(BiddingKit.getContext());
  }

  /**
   * One-way switch; nothing here sets the flag back to false.
   */
  static void markInitialized() {
    initialized = true;
  }

}
