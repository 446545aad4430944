/*
 * Resolves the Tapjoy bid URL from the SDK's JSON configuration string and falls back to the
 * default. An empty config, a missing "tapjoy" object, a missing "bid_url" key or a parse error
 * each leave the default in place.
 */
package com.facebook.biddingkit.tapjoy;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides configuration to control the connection to Tapjoy services.
 */
class TapjoyConfig {

    private static final String TAG = "TapjoyConfig";

    // Tapjoy json keys
    private static final String TAPJOY_KEY = "tapjoy";
    private static final String BID_URL_KEY = "bid_url";

    static final String DEFAULT_BID_URL = "https://bid.tapjoy.com/facebook/request";

    private String bidUrl;

    public TapjoyConfig(String config) {
        // Set first so that both early returns and the catch below still leave a usable URL.
        bidUrl = DEFAULT_BID_URL;

        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(config);
            JSONObject tapjoyJson = json.optJSONObject(TAPJOY_KEY);
            if (tapjoyJson == null) {
                return;
            }

            if (tapjoyJson.has(BID_URL_KEY)) {
                bidUrl = tapjoyJson.getString(BID_URL_KEY);
            }

        } catch (JSONException e) {
            Logger.error(TAG, "Failed to parse configuration.", e);
        }
    }

    public String getBidUrl() {
        return bidUrl;
    }

}
