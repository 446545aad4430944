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

  public ChartboostConfig(String bidUrl) {
    // Null or empty config keeps the default URL.
    if (TextUtils.isEmpty(bidUrl)) {
      Logger.debug(TAG, "Empty configuration");
      return;
    }

    try {
      // The argument is the whole SDK config JSON, not a URL; only chartboost.bid_url is read from
      // it.
      JSONObject object = new JSONObject(bidUrl);
      JSONObject incentivizedConfig = object.optJSONObject(CONFIG_SECTION);
      if (incentivizedConfig != null && incentivizedConfig.has(BID_URL_KEY)) {
        this.bidUrl = incentivizedConfig.getString(BID_URL_KEY);
      }
    } catch (JSONException e) {
      // Malformed JSON keeps the default URL.
      Logger.error(TAG, "Failed to parse configuration.", e);
    }
  }

  public String getBidUrl() {
    return bidUrl;
  }
}
