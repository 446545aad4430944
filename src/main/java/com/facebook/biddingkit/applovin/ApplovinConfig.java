/*
 * Reads the AppLovin bid URL from the BiddingKit configuration JSON. The default URL is kept when
 * the config is empty, has no "applovin" object or "bid_url" key, or fails to parse.
 */
package com.facebook.biddingkit.applovin;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches configuration parameter for applovin
 */
class ApplovinConfig {

  private static final String LOG_TAG = "ApplovinConfig";
  private static final String CONFIG_KEY = "applovin";
  private static final String BID_URL_KEY = "bid_url";
  static final String DEFAULT_BID_URL = "https://bid.applovin.com/header_facebook";
  private String bidUrl = DEFAULT_BID_URL;

  public ApplovinConfig(String config) {
    if (TextUtils.isEmpty(config)) {
      // Applovin config is optional, so logging at debug level here
      Logger.debug(LOG_TAG, "Empty configuration");
      return;
    }
    try {
      JSONObject configJson = new JSONObject(config);
      // optJSONObject returns null instead of throwing when the key is missing or not an object,
      // so a config without this section keeps the default.
      JSONObject applovinConfig = configJson.optJSONObject(CONFIG_KEY);
      if (applovinConfig != null) {
        if (applovinConfig.has(BID_URL_KEY)) {
          bidUrl = applovinConfig.getString(BID_URL_KEY);
        }
      }
    } catch (JSONException ex) {
      // bidUrl is assigned only as the last step, so after a parse error it still holds the
      // default.
      Logger.error(LOG_TAG, "Failed to parse configuration.", ex);
    }
  }

  public String getBidUrl() {
    return bidUrl;
  }
}
