// Stand-in for the TikTok ad SDK, an ad service that is not rebuilt here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    static final String TAG = "TTAdSdk";

    private static volatile TTAdConfig config;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
        Log.i(TAG, "init: app id " + config.appId + ", app name " + config.appName);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static TTAdConfig getConfig() {
        return config;
    }
}
