/*
 * Reads the "auction" object's "timeout_ms" from the SDK's JSON configuration into the global
 * BiddingKit timeout; getTimeoutMs reads that global each time, so every instance sees the latest
 * value set.
 */
package com.facebook.biddingkit.auction;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.sdk.BiddingKit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In case there is some configuration that is specific to the auction, put it here
 */
class AuctionConfig {

    private static final String TAG = "AuctionConfig";
    private static final String AUCTION_KEY = "auction";
    private static final String TIMEOUT_MS_KEY = "timeout_ms";

    public AuctionConfig(String configJson) {
        // A null or empty config leaves the current global timeout unchanged.
        if (TextUtils.isEmpty(configJson)) {
            Logger.debug(TAG, "Empty configuration");
            return;
        }

        try {
            JSONObject config = new JSONObject(configJson);
            JSONObject auctionConfig = config.optJSONObject(AUCTION_KEY);
            if (auctionConfig != null){
                if (auctionConfig.has(TIMEOUT_MS_KEY)) {
                    BiddingKit.setTimeoutMs(auctionConfig.getInt(TIMEOUT_MS_KEY));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a timeout_ms that is not an int, is only logged and the earlier
            // timeout stays in force.
            Logger.error(TAG, "Failed to parse configuration.", e);
        }
    }

    public int getTimeoutMs() {
        return BiddingKit.getTimeoutMs();
    }
}
