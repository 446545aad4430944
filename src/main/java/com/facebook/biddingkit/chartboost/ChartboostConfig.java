/*
 * Holds the bid URL for Chartboost requests, starting from the built-in default and replacing it
 * from the SDK config string when that names one.
 */
package com.facebook.biddingkit.chartboost;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ChartboostConfig {

  private static final String TAG = "ChartboostConfig";
  static final String DEFAULT_BID_URL = "https://da.chartboost.com/auction/facebookbiddingkit";
  private static final String CONFIG_SECTION = "chartboost";
  private static final String BID_URL_KEY = "bid_url";

  private String bidUrl = DEFAULT_BID_URL;

  public ChartboostConfig(String config) {
    // A null or empty config, as from BiddingKit.init(context), keeps the default URL.
    if (TextUtils.isEmpty(config)) {
      Logger.debug(TAG, "Empty configuration");
      return;
    }

    try {
      // Only chartboost.bid_url is read from the SDK config.
      JSONObject configJson = new JSONObject(config);
      JSONObject chartboostConfig = configJson.optJSONObject(CONFIG_SECTION);
      if (chartboostConfig != null && chartboostConfig.has(BID_URL_KEY)) {
        this.bidUrl = chartboostConfig.getString(BID_URL_KEY);
      }
    } catch (JSONException e) {
      // Malformed JSON is logged and the default URL kept, since bidUrl is only assigned after a
      // successful read.
      Logger.error(TAG, "Failed to parse configuration.", e);
    }
  }

  public String getBidUrl() {
    return bidUrl;
  }
}
